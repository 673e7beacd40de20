/*
 * Help screen that sets its layout, a title, and a TutorialClickListener on the top bar's left
 * button.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

/**
 * <p>
 * 使用教程
 *
 */
public class TutorialActivity extends BaseActivity {

    private ImageView topBarLeftBtn;
    private TextView topBarTitle;

    private View.OnClickListener clickListener = new TutorialClickListener(this);

    private void initViews() {

        topBarLeftBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
        // Unlike the other pages, this one does not change the left button's visibility, so it
        // keeps whatever the layout defines.
        topBarLeftBtn.setOnClickListener(clickListener);

        topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
        topBarTitle.setText(R.string.setting_user_tutorial);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_tutorial);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this page as the application's current activity on each resume.
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
}
