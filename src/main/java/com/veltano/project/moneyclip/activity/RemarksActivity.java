/*
 * Edits a remark text: it prefills the field from the "EDIT_REMARKS" extra and returns the edited
 * text under the same key. Saving goes through RemarksSaveClickListener to saveAndReturn, and back
 * goes to RemarksBackClickListener. Each resume registers the screen as the application's current
 * activity.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.tool.StringUtils;

public class RemarksActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView saveButton;
	private TextView titleTextView;
	
	private EditText remarksEdit;
	
	/**
	 * 返回输入的备注并结束当前页面
	 */
	final void saveAndReturn(){
		
		// Whatever is in the field is returned, including an empty string when the text was
		// cleared, always with RESULT_OK.
		String remarks = remarksEdit.getText().toString();

		// 保存用户输入的备注信息
		Intent returnIntent = new Intent();
		
		returnIntent.putExtra("EDIT_REMARKS", remarks);
		setResult(Activity.RESULT_OK, returnIntent);

		
		// 结束当前页面
		RemarksActivity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setContentView(R.layout.account_remarks);
		
		// 传入的备注
		Intent intent = getIntent();
		String remarks = intent.getStringExtra("EDIT_REMARKS");
		
		
		backButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(new RemarksBackClickListener(this));
		backButton.setVisibility(View.VISIBLE);
		
		
		saveButton = (ImageView)findViewById(R.id.top_bar_right_btn);
		saveButton.setOnClickListener(new RemarksSaveClickListener(this));
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setImageResource(R.drawable.icon_title_save);
		
		titleTextView = (TextView)findViewById(R.id.top_bar_tv);
		titleTextView.setText(R.string.account_remark);
		
		remarksEdit = (EditText)findViewById(R.id.remarksEdit);
		// A null or empty incoming remark leaves the field blank.
		if(!StringUtils.isEmpty(remarks)){
			remarksEdit.setText(remarks);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

}
