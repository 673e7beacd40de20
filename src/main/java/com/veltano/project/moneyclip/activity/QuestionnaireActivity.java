/*
 * Shows the questionnaire settings screen: it sets the title and sends the back button to
 * QuestionnaireBackClickListener, and on each resume it registers itself as the application's
 * current activity.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

public class QuestionnaireActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleTextView;
	
	/**
	 * Built when the field is initialized, holding this activity so the listener can act on it.
	 */
	private View.OnClickListener backClickListener = new QuestionnaireBackClickListener(this);
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(backClickListener);
		
		titleTextView = (TextView)findViewById(R.id.top_bar_tv);
		titleTextView.setText(R.string.setting_questionnaire);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_questionnaire);
		
		initViews();
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
}
