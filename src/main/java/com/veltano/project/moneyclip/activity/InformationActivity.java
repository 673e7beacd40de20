/*
 * Loads information categories with an OperationTask under code 9 and shows them as tabs in a
 * ViewPager driven by a TabPageIndicator. Three helpers switch between the loading, reload and
 * content views, leaving exactly one visible. A list result builds one InformationItemFragment per
 * category, up to ten. A null result or a failure shows the reload view. Only one load task exists
 * at a time; it is cancelled before a new load, on Back and on destroy. MobclickAgent is told
 * about each pause and resume.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.TabPageIndicatorAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.fragment.InformationItemFragment;
import com.veltano.project.moneyclip.model.Login;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpager.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends FragmentActivity implements TaskListener {

	private ImageView rightButton;
	private TextView titleText;
	private View contentView;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private TabPageIndicatorAdapter mAdapter;
	
	private View reloadView;
	private View reloadViewContent;
	private View waitView;
	
	/**
	 * Holds the tab fragments, rebuilt each time showInformation receives a non-empty list.
	 */
	@SuppressWarnings("rawtypes")
	List fragments = null;
	/**
	 * Keeps the whole category list, including entries beyond the tenth that get no tab.
	 */
	private List categories = null;
	
	private OperationTask loadTask = null;
	
	private View.OnClickListener clickListener = new InformationClickListener(this);

	private void initViews() {
		titleText = (TextView)findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.information);

		rightButton = (ImageView)findViewById(R.id.top_bar_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener);
		
		contentView = findViewById(R.id.informationContent);
		
		pager = (ViewPager)findViewById(R.id.information_pager);
		indicator = (TabPageIndicator)findViewById(R.id.information_indicator);
		indicator.setOnPageChangeListener(new InformationPageChangeListener(this));
		
		reloadView = findViewById(R.id.reloadView);
		reloadViewContent = findViewById(R.id.reloadViewContent);
		reloadViewContent.setOnClickListener(clickListener);
		
		waitView = findViewById(R.id.requestWaitView);
	}
	
	/**
	 * Shows the content view even for an empty list, in which case the pager keeps its previous
	 * adapter. Tabs are capped at ten, so fourteen categories give tabs 0 to 9. Each element must
	 * be a Login: its account becomes info_cate_id, its password becomes info_cate_name and the
	 * tab title, and its token becomes info_cate_style.
	 */
	@SuppressWarnings({"unchecked"})
	private void showInformation(List saleCate) {
		showContentView();
		if(StringUtils.isEmpty(saleCate)) {
			return;
		}
		categories = saleCate;
		int size = saleCate.size();
		if(size > 10) {
			size = 10;
		}
		String[] titleArray = null;
		Login category = null;

		fragments = new ArrayList();
		titleArray = new String[size];
		for(int i = 0;i < size;i++) {
			category = (Login)saleCate.get(i);
			InformationItemFragment fragment = new InformationItemFragment();
			Bundle args = new Bundle();
			args.putInt("fragment_position", i);
			args.putString("info_cate_id", category.getAccount());
			args.putString("info_cate_name", category.getPassword());
			args.putString("info_cate_style", category.getToken());
			fragment.setArguments(args);

			fragments.add(fragment);
			titleArray[i] = category.getPassword();
		}
		
		// An offscreen limit equal to the tab count keeps every tab's fragment alive while the
		// user swipes.
		pager.setOffscreenPageLimit(size);
		mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragments, titleArray);
		pager.setAdapter(mAdapter);
		indicator.setViewPager(pager);
		// The indicator receives the full list, not just the first ten entries.
		indicator.categories = saleCate;
	}
	
	private void showReloadView() {
		if(contentView.getVisibility() == View.VISIBLE) {
			contentView.setVisibility(View.GONE);
		}
		if(waitView.getVisibility() == View.VISIBLE) {
			waitView.setVisibility(View.GONE);
		}
		if(reloadView.getVisibility() != View.VISIBLE) {
			reloadView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoadingView() {
		if(contentView.getVisibility() == View.VISIBLE) {
			contentView.setVisibility(View.GONE);
		}
		if(waitView.getVisibility() != View.VISIBLE) {
			waitView.setVisibility(View.VISIBLE);
		}
		if(reloadView.getVisibility() == View.VISIBLE) {
			reloadView.setVisibility(View.GONE);
		}
	}
	
	private void showContentView() {
		if(contentView.getVisibility() != View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
		if(waitView.getVisibility() == View.VISIBLE) {
			waitView.setVisibility(View.GONE);
		}
		if(reloadView.getVisibility() == View.VISIBLE) {
			reloadView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Retrying is just a fresh load, which cancels any load still running.
	 */
	final void reload() {
		loadInformation();
	}
	
	/**
	 * Any running load is cancelled before the new one starts, so only the latest result reaches
	 * onSuccess.
	 */
	private void loadInformation() {
		showLoadingView();
		if(loadTask != null) {
			loadTask.cancelTask();
			loadTask = null;
		}
		
        loadTask = new OperationTask(9, this);
        loadTask.execute(new String[]{""});
	}
	
	/**
	 * A null payload shows the reload view. An empty list goes to showInformation, which shows the
	 * content view without building tabs.
	 */
	@Override
	public void onSuccess(int requestCode, TaskResult result) {
		if(requestCode == 9) {
			loadTask = null;
			List<?> saleCate = (List<?>)result.payload;
			if(saleCate != null) {
				showInformation(saleCate);
			} else {
				showReloadView();
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, TaskResult result) {
		if(requestCode == 9) {
			loadTask = null;
			showReloadView();
		}
	}
	
	/**
	 * Code 14 with RESULT_OK closes this screen. Every other result goes to FragmentActivity,
	 * which forwards results to fragments that started activities.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 14 
				&& resultCode == Activity.RESULT_OK) {
			this.finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Loading starts as soon as the views exist, so the loading view is the first state shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		initViews();
		reload();
	}
	
	@Override
	protected void onDestroy() {
		// A load still running would call back into this closed screen.
		if(loadTask != null) {
			loadTask.cancelTask();
			loadTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Back always cancels a pending load before finishing, so no callback arrives after the screen
	 * is gone.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(loadTask != null) {
				loadTask.cancelTask();
				loadTask = null;
			}
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Each onPause report to MobclickAgent pairs with the onResume report below, so the analytics
	 * library can time the screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
	
}
