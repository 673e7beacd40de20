/*
 * Views remark pictures in a ViewPager and deletes them through a bottom menu. The picture path
 * list comes in under "remark_picture_list". Each deletion removes the current page's entry from
 * the adapter's list and resets the pager to the first picture. On leaving, the edited list goes
 * back under the same key with RESULT_OK only if something was deleted. menuView's visibility
 * decides whether back closes the menu or the screen.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.RemarkPictureAdpter;
import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;

import java.util.ArrayList;

/**
 * 备注图片查看与删除
 *
 */
public class RemarkPicDeleteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView rightTextView;
    TextView titleTextView;
    
    // 底部菜单滑动距离（屏幕高度）
    private int screenHeight = 0;
    
    /** 滑动切换查看的图片 */
    private ViewPager viewPager;
    RemarkPictureAdpter pictureAdapter;
    
    /** 图片是否有删除，删除后返回时需要返回新的图片列表*/
    private boolean pictureChanged = false;
    
    // 底部滑出菜单
    View menuView;
    private View menuBottomView;
    
    private TextView cancelTextView;
    private TextView save1TextView;
    private TextView save2TextView;
 
    /** 
     * 图片有删除时设置返回的图片列表，并结束当前页面
     */
    private void saveAndClose(){

    	// When nothing was deleted, no result is set and no list is returned.
    	if(pictureChanged){
    		Intent intent = new Intent();

    		intent.putStringArrayListExtra(
    				"remark_picture_list", 
    				pictureAdapter.getPictures());
    		setResult(Activity.RESULT_OK, intent);

    		
    	}
    	
    	finish();
    }
    
    /**
     * 设置图片列表并更新标题
     */
    private void setPictures(ArrayList<String> pictures) {
		
    	// The adapter receives the list even when it is null or empty; in that case the title is
    	// cleared and the delete action hidden.
    	pictureAdapter.setPictures(pictures);
    	
    	// 设置标题
    	if(pictures == null || pictures.size() == 0){
    		
    		titleTextView.setText("");
    		rightTextView.setVisibility(View.INVISIBLE);
    	}
    	else{
    		// 显示第一张图片
    		viewPager.setCurrentItem(0);
    		
    		// The title always restarts at "1/n" because the pager is sent to the first picture.
    		titleTextView.setText("1/" 
    		+ pictures.size());
    		
    		rightTextView.setVisibility(View.VISIBLE);
    	}
    
    }
    
    private void showMenu(){
    	
    	TranslateAnimation animation = 
    			AnimUtil.createTranslateAnimation( 0, 0,  screenHeight,  0, 300);
    	// menuView must be visible before the bottom part slides in; hiding it again is left to
    	// RemarkPicHideListener when the slide-out ends.
    	menuView.setVisibility(View.VISIBLE);
    	menuBottomView.startAnimation(animation);
    }

    private void hideMenu(){
    	
    	TranslateAnimation animation = 
    			AnimUtil.createTranslateAnimation( 0, 0,  0,  screenHeight, 300);
    	animation.setAnimationListener(
    			new RemarkPicHideListener(this));
    	menuBottomView.startAnimation(animation);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        // 返回
        case R.id.top_bar_left_btn:
       	
        	saveAndClose();
        	
        	break;
        	
        // 菜单
        case R.id.top_bar_right_tv:
        	
    		showMenu();    
        	
			break;
			
        case R.id.remark_menu_cancel:

        	hideMenu();
        	break;
        	
        case R.id.remark_menu_save2:
        	
        	hideMenu();
        	
        	// 删除当前页的图片
        	int currentItem = viewPager.getCurrentItem();
    		ArrayList<String> pictures = pictureAdapter.getPictures();
       		
    		// Guards against a null list or a page index past the end.
    		if(pictures != null && currentItem < pictures.size()){

    			pictures.remove(currentItem);

    			setPictures(pictures);
    			
    			pictureChanged = true;
    			
    		}
    		
        	break;
        	
        	
        default:
            break;
        }
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark_pic_delete);
  
		// 获取当前设备屏幕宽高
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// 除去状态栏、标题栏后的图片区域
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		int headerHeight = getResources().getDimensionPixelSize(R.dimen.px70);
		int pictureHeight = screenHeight - statusBarHeight - headerHeight;
		
        backButton = (ImageView)findViewById(R.id.top_bar_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this); 
        
        rightTextView = (TextView)findViewById(R.id.top_bar_right_tv);
        rightTextView.setOnClickListener(this);
        rightTextView.setText(R.string.home_remark_menu_delete);

        titleTextView = (TextView)findViewById(R.id.top_bar_tv);

        // 备注图片列表
        viewPager = (ViewPager)findViewById(R.id.remarkPicViewPager);
        viewPager.setOnPageChangeListener(
        		new RemarkPicPageChangeListener(this));
        pictureAdapter = new RemarkPictureAdpter(
        		getApplicationContext(), screenWidth, pictureHeight);
        viewPager.setAdapter(pictureAdapter);
        
        menuView = findViewById(R.id.home_remark_menu);
        menuBottomView = findViewById(R.id.home_remark_menu_bottom);
        cancelTextView = (TextView)findViewById(R.id.remark_menu_cancel);
        save1TextView = (TextView)findViewById(R.id.remark_menu_save1);
        save2TextView = (TextView)findViewById(R.id.remark_menu_save2);
        cancelTextView.setOnClickListener(this);
        save2TextView.setOnClickListener(this);
  
        // Only the cancel and delete entries get click listeners; this entry just shows the prompt
        // text.
        save1TextView.setText(R.string.home_remark_menu_delete_tip);
        
        save2TextView.setText(R.string.home_remark_menu_delete);
        save2TextView.setTextColor(Color.parseColor("#ff3b2f"));
        
		Intent intent = getIntent();
		// A missing extra passes null to setPictures, leaving an empty title and the delete action
		// hidden.
		if(intent != null){
			ArrayList<String> photos = 
					intent.getStringArrayListExtra("remark_picture_list");
			setPictures(photos);
		}
	}
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
        	// 菜单显示时先关闭菜单
        	if (this.menuView.getVisibility() == View.VISIBLE) {
        		hideMenu();
        	} 
        	else {
        		saveAndClose();
        	}
        	
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	 
	 

}
