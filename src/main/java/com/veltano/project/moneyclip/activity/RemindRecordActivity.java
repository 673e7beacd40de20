/*
 * Shows the reminder records for one date and hour passed in the launching intent, in a swipe-menu
 * list whose rows are each a tenth of the usable screen height. Loading starts on a background
 * thread only once both intent values are present, and a wait view is shown while it runs. Swipe
 * menus offer delete, or confirm plus delete. Deleting a repeating record asks whether to remove
 * only the current one or all of them. Confirming either moves a one-off record to today or
 * inserts a repeating one on today's date, and every successful change reloads the list.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.WeekListAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.swipe_menu_listview.OnMenuCreateListener;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenu;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenuItem;
import com.veltano.project.moneyclip.swipe_menu_listview.SwipeMenuListView;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.view.AudioDialog;

import java.util.Calendar;

public class RemindRecordActivity extends BaseActivity {
	
	private TextView titleView;
	private ImageView rightBtn;
	private int itemHeight;
	
	SwipeMenuListView listView;
	WeekListAdapter adapter;
	View waitView;
	/**
	 * The date and hour stay at their null and -1 defaults unless the intent supplies them, and
	 * loadRecords does nothing until both are valid.
	 */
	String remindDate = null;
	int remindHour = -1;
	
	/**
	 * The handler and both listeners are built during field initialization and receive this
	 * activity, so they exist before onCreate attaches them to views.
	 */
	Handler handler = new RemindRecordHandler(this);
	private View.OnClickListener clickListener = new RemindRecordRightClickListener(this);
	private OnMenuCreateListener menuListener = new RemindRecordMenuCreateListener(this);
	
	/**
	 * 获得传递参数
	 */
	private void readIntent() {
		Intent intent = getIntent();
		this.remindDate = intent.getStringExtra("REMIND_DATE");
		this.remindHour = intent.getIntExtra("REMIND_HOUR", -1);
		// Row height is a tenth of the display height left after the status bar and the px70
		// dimension; for example, a 1920-pixel display with a 60-pixel status bar and a 140-pixel
		// dimension gives rows of 172 pixels.
		this.itemHeight = (getWindowManager().getDefaultDisplay().getHeight() 
				- StatusBarUtils.getStatusBarHeight(this) 
				- getResources().getDimensionPixelSize(R.dimen.px70)) / 10;
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.top_bar_tv);
		this.titleView.setText(R.string.remind_title);
		// 右侧按钮
		this.rightBtn = (ImageView) findViewById(R.id.top_bar_right_btn);
		this.rightBtn.setVisibility(View.VISIBLE);
		this.rightBtn.setOnClickListener(this.clickListener);
		// 设置菜单滑动列表
		this.listView = (SwipeMenuListView) findViewById(R.id.remind_record_list);
		this.listView.setMenuCreator(this.menuListener);
		this.listView.setLongClickable(false);
		// 列表元素点击事件
		this.listView.setOnItemClickListener(new RemindRecordItemClickListener(this));
		// 菜单点击事件
		this.listView.setOnMenuItemClickListener(new RemindRecordMenuSelectListener(this));
		// 初始化列表适配器
		this.adapter = new WeekListAdapter(this);
		// itemHeight must already be set by readIntent, which is why onCreate calls readIntent
		// before initViews.
		this.adapter.setItemHeight(itemHeight);
		this.listView.setAdapter(this.adapter);
		
		this.waitView = findViewById(R.id.requestWaitView);
	}
	
	/**
	 * 删除菜单
	 */
	final void addDeleteMenu(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getApplicationContext());
		deleteItem.setBackground(R.drawable.home_week_list_item_delete);
		deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
	
	/**
	 * 确认、删除菜单
	 */
	final void addConfirmMenu(SwipeMenu menu) {
		// Confirm is added before delete, so in this menu confirm is the first item and delete the
		// second, while addDeleteMenu puts delete first.
		SwipeMenuItem confirmItem = new SwipeMenuItem(
				getApplicationContext());
		confirmItem.setBackground(R.drawable.home_week_list_item_confirm);
		confirmItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		confirmItem.setTitle("确认");
		confirmItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		confirmItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(confirmItem);
		
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getApplicationContext());
		deleteItem.setBackground(R.drawable.home_week_list_item_delete);
		deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.px150));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.font_size_12));
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
	
	/**
	 * 加载提醒记录
	 */
	final void loadRecords() {
		// A missing date or a negative hour, which are the intent defaults, skips loading entirely
		// and leaves the wait view hidden.
		if(null != this.remindDate && 0 <= this.remindHour) {
			this.waitView.setVisibility(View.VISIBLE);
			new RemindRecordLoadThread(this).start();
		}
	}
	
	/**
	 * 删除记录
	 */
	final void deleteRecord(Transaction transaction) {
		if(null != transaction) {
			// Repeat type 0 is deleted at once without asking, and the list reloads only if the
			// delete succeeds; other repeat types go through the dialog below.
			if(transaction.getRepeatType() == 0) {
				if(LedgerDao.deleteRecord(transaction)) {
					this.loadRecords();
				}
				return;
			}
			// 重复设置，进行全部或者仅当前删除
			String repeatDate = transaction.getTagsJson();
			final Dialog dialog = new AudioDialog(RemindRecordActivity.this,
					R.style.MyDialog);
			View layout = View.inflate(RemindRecordActivity.this,
					R.layout.dialog_text_three, null);
			TextView tipView = (TextView) layout.findViewById(R.id.dialog_content_text);
			tipView.setText("确认仅删除当前记录?");
			TextView oneBtn = (TextView) layout.findViewById(R.id.sureBtn);
			oneBtn.setText(R.string.sure);
			oneBtn.setOnClickListener(new RemindRecordDeleteOneListener(
					this, dialog, transaction, repeatDate));
			TextView allBtn = (TextView) layout.findViewById(R.id.otherBtn);
			allBtn.setText("删除所有");
			allBtn.setOnClickListener(new RemindRecordDeleteAllListener(
					this, dialog, transaction, repeatDate));
			TextView cancelBtn = (TextView) layout.findViewById(R.id.cancelBtn);
			cancelBtn.setOnClickListener(new RemindRecordDismissListener(this, dialog));
			// The dialog is shown first and its content layout is set afterwards.
			dialog.show();
			dialog.setContentView(layout);
		}
	}
	
	/**
	 * 确认记录
	 */
	final void confirmRecord(Transaction item) {
		if(null != item) {
			// Today is built with Sunday as the first day of the week and formatted for both the
			// comparison and the stored date.
			Calendar today = CalendarUtil.createCalendarWithFirstDay(Calendar.SUNDAY);
			boolean isInsert = true;
			if(item.getRepeatType() == 0) {
				// The note is compared as a string against today's formatted date: a one-off
				// record dated after today is moved to today by an update, while one dated today
				// or earlier is left alone and the method returns.
				if(item.getNote().compareTo(CalendarUtil.formatCalendarDate(today)) > 0) {
					isInsert = false;
				} else {
					return;
				}
			}
			String repeatDate = item.getTagsJson();
			String date = CalendarUtil.formatCalendarDate(today);
			boolean success;
			// Repeating records always take the insert path, adding a record on today's date with
			// the tags JSON as the repeat date.
			if(isInsert) {
				success = LedgerDao.insertRecordOnDate(item, repeatDate, date);
			} else {
				success = LedgerDao.updateRecordDate(item, date);
			}
			if(success) {
				this.loadRecords();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent execIntent) {
		// Only request code 13 with RESULT_OK triggers a reload, and every result is still passed
		// on to the superclass.
		if(13 == requestCode) {
			if(RESULT_OK == resultCode) {
				// 重新加载提醒与记录
				this.loadRecords();
			}
		}
		super.onActivityResult(requestCode, resultCode, execIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_record);
		// readIntent must run before initViews to supply the row height, and loadRecords must run
		// after initViews so the wait view exists.
		this.readIntent();
		this.initViews();
		this.loadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// Registers this page as the application's current activity each time it comes back to the
    	// foreground.
    	MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

}
