/*
 * Runs an onboarding step that takes a savings amount and then moves on to InitialSet5Activity. It
 * also offers a guide panel that slides up from the bottom and shows four guide images in a
 * ViewPager, with one indicator dot per page. onCreate wires every button to a single shared click
 * listener and caches the window and status-bar heights, which the slide animations use as their
 * travel distance.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.StockpileInfoAdapter;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.tool.StringUtils;

public class InitialSet4Activity extends BaseActivity {
	
	private EditText amountInput;
	
	private TextView nextButton;
	
	private TextView infoButton;
	
	private TextView infoCloseButton;
	
	/**
	 * Package-private, like pointViews, so other classes in this package can reach the panel
	 * directly.
	 */
	View infoView;
	
	private ViewPager infoViewPager;
	
	private LinearLayout pointContainer;
	
	ImageView pointViews[];
	
	private StockpileInfoAdapter adapter;
	
	/**
	 * Both heights stay 0 until the end of onCreate fills them. The slide animations read them
	 * only later, after a click.
	 */
	private int windowHeight = 0;
	
	private int statusBarHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.initial_set4);
		
		amountInput = (EditText) findViewById(R.id.inputText);
		
		nextButton = (TextView) findViewById(R.id.gotoNextBtn);
		nextButton.setOnClickListener(clickListener);
		
		infoButton = (TextView) findViewById(R.id.infoBtn);
		infoButton.setOnClickListener(clickListener);
		
		infoView = findViewById(R.id.infoView);
		infoCloseButton = (TextView) findViewById(R.id.infoCloseBtn);
		infoCloseButton.setOnClickListener(clickListener);
		infoViewPager = (ViewPager) findViewById(R.id.infoViewPager);
		
		pointContainer = (LinearLayout) findViewById(R.id.infoPointView);
		
		// The array length drives both the number of indicator dots and the pages handed to the
		// adapter, so adding a guide image here adds a dot as well.
		Drawable infoTips[] = new Drawable[4];
		infoTips[0] = getResources().getDrawable(R.drawable.guide01);
		infoTips[1] = getResources().getDrawable(R.drawable.guide02);
		infoTips[2] = getResources().getDrawable(R.drawable.guide03);
		infoTips[3] = getResources().getDrawable(R.drawable.guide04);
		
		pointViews = new ImageView[infoTips.length];
		for (int i = 0; i < infoTips.length; i++) {
			ImageView pointView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			// Margins are in raw pixels, not dp.
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			//设置默认是第一个图片被选中
			if(i==0){
				// Only the first dot starts selected, which matches the ViewPager opening on page
				// 0.
				pointViews[i].setBackgroundResource(R.drawable.guide_point_select);
			}else{
				pointViews[i].setBackgroundResource(R.drawable.guide_point_normal);
			}
			pointContainer.addView(pointViews[i]);
		}
		
		adapter = new StockpileInfoAdapter(getApplicationContext(), infoTips);
		infoViewPager.setAdapter(adapter);
		infoViewPager.setOnPageChangeListener(new InitialSet4PageChangeListener(this));
		
		windowHeight = getWindowManager().getDefaultDisplay().getHeight(); 
		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
	}
	
	/**
	 * A field initializer runs during construction, before onCreate, so this listener already
	 * exists when onCreate attaches it to the buttons.
	 */
	private View.OnClickListener clickListener = new InitialSet4ClickListener(this);


	/**
	 * The amount is saved, and the two switches are turned on, only when the text is an integer
	 * above zero. For example, "500" is stored, while "0", "" or "abc" store nothing. Navigation
	 * to the next step happens in every case.
	 */
	final void goToNext() {
		final String amount = amountInput.getText().toString();
		
		if (StringUtils.isInteger(amount) && Integer.parseInt(amount) > 0) {
			AppSettings.getInstance().setStockpileMoney(amount);
			AppSettings.getInstance().setOpenShock(true);
			AppSettings.getInstance().setOpenStockpile(true);
		}
		
		Intent intent = new Intent();
		intent.setClass(InitialSet4Activity.this, InitialSet5Activity.class);
		startActivity(intent);
	}


	/**
	 * The panel starts (windowHeight - statusBarHeight) pixels below its place and slides up to
	 * it. For example, with 1920 and 75, it starts 1845 px lower.
	 */
	final void showInfoView() {
		TranslateAnimation animation = AnimUtil
				.createTranslateAnimation(0, 0, windowHeight-statusBarHeight, 0);
		infoView.setVisibility(View.VISIBLE);
		infoView.startAnimation(animation);
	}


	/**
	 * Plays the reverse slide from 0 down to the same offset. Visibility is not changed here;
	 * anything needed when the slide ends is left to InitialSet4AnimationListener.
	 */
	final void hideInfoView() {
		TranslateAnimation animation = AnimUtil
				.createTranslateAnimation(0, 0, 0, windowHeight-statusBarHeight);
		animation.setAnimationListener(new InitialSet4AnimationListener(this));
		infoView.startAnimation(animation);
	}
	
}
