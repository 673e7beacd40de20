/*
 * Shows a full-screen final setup page and, during onCreate, starts an InitialSet5LoadThread and
 * creates an InitialSet5HomeHandler, both built around this activity. The back key is swallowed,
 * so the user cannot leave the page by pressing back.
 */
package com.veltano.project.moneyclip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.veltano.project.moneyclip.R;

/**
 * 初始化设置第五页
 * 
 * */
public class InitialSet5Activity extends BaseActivity {
	
	Handler handler = new InitialSet5HomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.initial_set5);
		
		new InitialSet5LoadThread(this).start();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the default finish never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
