/*
 * Shows a help list: a top bar whose back button uses a FaqClickListener built with this activity,
 * and a ListView backed by a FaqAdapter. initViews fills the adapter once from a fixed in-code
 * list, and onResume registers the activity as the application's current one.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.FaqAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {

	private ImageView leftButton;
	private TextView titleText;
	
	private ListView listView = null;
	private FaqAdapter faqAdapter = null;
	
	private View.OnClickListener clickListener = new FaqClickListener(this);
	
	private void initViews() {
		leftButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		leftButton.setOnClickListener(clickListener);
		titleText = (TextView)findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.setting_faq);
		
		listView = (ListView)findViewById(R.id.faqListView);
		faqAdapter = new FaqAdapter(getApplicationContext());
		listView.setAdapter(faqAdapter);
		
		// Ten entries, made of the same two texts alternating five times, are handed to the
		// adapter after it has been attached to the ListView.
		List<String> faqItems = new ArrayList<String>();
		faqItems.add("找回密码的短信(或邮件)");
		faqItems.add("找回密码的短信(或邮件)已发送");
		faqItems.add("找回密码的短信(或邮件)");
		faqItems.add("找回密码的短信(或邮件)已发送");
		faqItems.add("找回密码的短信(或邮件)");
		faqItems.add("找回密码的短信(或邮件)已发送");
		faqItems.add("找回密码的短信(或邮件)");
		faqItems.add("找回密码的短信(或邮件)已发送");
		faqItems.add("找回密码的短信(或邮件)");
		faqItems.add("找回密码的短信(或邮件)已发送");
		faqAdapter.setItems(faqItems);
	}
	
	/**
	 * The layout must be set before initViews, which looks up its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_faq);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
	
}
