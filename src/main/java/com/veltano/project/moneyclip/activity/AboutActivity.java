/*
 * Shows the about screen: onCreate inflates the layout, then initViews sets the top bar title and
 * routes taps on the back button and the app link to one AboutClickListener built with this
 * activity. Each onResume registers the activity as the application's current one.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	private TextView appLinkView;
	private View.OnClickListener clickListener = new AboutClickListener(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(clickListener);

		titleText = (TextView) findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.setting_about);

		appLinkView = (TextView) findViewById(R.id.appLink);
		appLinkView.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		// initViews must follow setContentView, because findViewById only finds views of a layout
		// that has already been inflated and would otherwise return null.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
}
