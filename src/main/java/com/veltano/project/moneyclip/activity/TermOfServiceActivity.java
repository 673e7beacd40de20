/*
 * Screen that shows the terms-of-service text, read from the term_of_service.txt asset, under a
 * top bar whose left button gets a FinishActivityClickListener.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.tool.StorageHelper;

/**
 * <p>
 * 服务条款
 *
 */
public class TermOfServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_of_service);
        ImageView topBarLeftBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
        topBarLeftBtn.setOnClickListener(new FinishActivityClickListener(this));
        topBarLeftBtn.setVisibility(View.VISIBLE);
        TextView topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
        topBarTitle.setText(R.string.agreement);
        TextView serviceTV = (TextView) findViewById(R.id.serviceTV);
        // The whole asset is read on the main thread during onCreate, before the page is first
        // shown.
        String serviceText = StorageHelper.readAsset("term_of_service.txt");
        serviceTV.setText(serviceText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this page as the application's current activity on each resume.
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
}
