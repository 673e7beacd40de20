/*
 * Lists the records of one sub-category. onCreate reads subCateId and subCateName from the intent
 * and looks the records up in the application's shared extras map by subCateId. It sorts them with
 * TransactionComparator and shows them through RecordListAdapter. Item taps go to
 * RecordListItemClickListener. A result for request code 13 closes the screen reporting a change,
 * while the back key closes it without one.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.RecordListAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.comparators.TransactionComparator;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RecordListActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleTextView;
	private ListView listView;
	
	RecordListAdapter adapter;
	
	private View.OnClickListener backClickListener = new RecordListBackClickListener(this);
	
	/**
	 * Sets RESULT_OK only when a change is reported; otherwise no result is set, so the caller
	 * receives Android's default result.
	 */
	final void closeWithResult(boolean recordChanged){
		if(recordChanged){
			this.setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 13 closes this screen as changed; only RESULT_OK also marks the
		// application as initialized.
		if(requestCode == 13){
			if(resultCode == Activity.RESULT_OK){
				MoneyClipApplication.getInstance().setInitialized(true);
			}
			closeWithResult(true);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list);
		
		Intent intent = getIntent();
		String subCateId = intent.getStringExtra("subCateId");
		String subCateName = intent.getStringExtra("subCateName");

		backButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(backClickListener);
		backButton.setVisibility(View.VISIBLE);
		
		titleTextView = (TextView)findViewById(R.id.top_bar_tv);
		titleTextView.setText(subCateName);
		
		listView = (ListView) findViewById(R.id.recordListView);
		listView.setOnItemClickListener(new RecordListItemClickListener(this));
		
		HashMap extras = MoneyClipApplication.getInstance().getExtras();
		if(extras != null){
			// Collections.sort works in place, so the list stored in the shared extras map is
			// reordered too. A missing or empty list leaves the ListView with no adapter.
			List records = (List)extras.get(subCateId);
			if(!StringUtils.isEmpty(records)){
				Collections.sort(records, new TransactionComparator(true, 2));
				
				adapter = new RecordListAdapter(getApplicationContext(), records);
				listView.setAdapter(adapter);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always closes without reporting a change.
			closeWithResult(false);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
}
