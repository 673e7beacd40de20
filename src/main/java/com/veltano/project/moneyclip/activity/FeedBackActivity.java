/*
 * Shows a feedback form with message, email and name fields, a cancel and a send button, and a
 * top-bar back button. All three buttons share one FeedbackClickListener built with this activity,
 * and onResume registers the activity as the application's current one.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

public class FeedBackActivity extends BaseActivity {

	private ImageView leftButton;
	private TextView titleText;
	private EditText feedText;
	private EditText emailText;
	private EditText nameText;
	private TextView cancelButton;
	private TextView sendButton;
	
	private View.OnClickListener clickListener = new FeedbackClickListener(this);
	
	/**
	 * The text fields are kept as members, so the activity holds on to the form inputs after
	 * setup. The shared cancelBtn and sureBtn ids get their cancel and send labels here rather
	 * than from the layout.
	 */
	private void initViews() {
		leftButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		leftButton.setOnClickListener(clickListener);
		titleText = (TextView)findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.setting_suggestion_feedback);
		
		feedText = (EditText)findViewById(R.id.feed_back_text);
		emailText = (EditText)findViewById(R.id.feed_back_email);
		nameText = (EditText)findViewById(R.id.feed_back_name);
		cancelButton = (TextView)findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setText(R.string.cancel);
		sendButton = (TextView)findViewById(R.id.sureBtn);
		sendButton.setOnClickListener(clickListener);
		sendButton.setText(R.string.send);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
	
}
