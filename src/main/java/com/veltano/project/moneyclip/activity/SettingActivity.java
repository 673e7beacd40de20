/*
 * Settings screen: each row and dialog button goes to one shared click listener, and the switches,
 * the reminder-time wheels and the sync-interval wheel are bound to values in AppSettings. The two
 * wheel dialogs are views inside this layout that are shown and hidden rather than separate
 * windows. checkUpdate starts OperationTask id 1 behind a wait overlay, and onSuccess or onFailure
 * hides the overlay and shows either the update dialog or a toast. The back key closes the topmost
 * overlay first, checking the sync dialog, then the reminder dialog, then the wait view, and only
 * then finishes. onResume re-reads the stockpile target and account name each time the screen
 * returns.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.model.Category;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.AppVersionUtils;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.tool.RepeatInterval;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.tool.UrlUtil;
import com.veltano.project.moneyclip.view.AudioDialog;
import com.veltano.project.moneyclip.view.SlipButton;
import com.veltano.project.moneyclip.wheel_widget.ArrayWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.NumericWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

import java.util.List;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements TaskListener{

	// 初始标签按钮
	private View accountManageView, categoryManageView, dataManageView,
			recordRemindView, syncRemindView, stockpileTargetView, shareView,
			updateView, aboutView;

	/**
	 * Texts filled from AppSettings: the stockpile amount, the wait tip, the signed-in display
	 * name and the newest server version.
	 */
	private TextView stockpileTargetMoneyText, waitTipsText,
			accountUsernameText, updateVersionText;
	TextView recordRemindText;
	private ImageView topBarRightBtn, updatePointImage;
	private TextView topBarTitle;

	/**
	 * Holds the update check while it runs and is null otherwise; the callbacks, the back key and
	 * onDestroy all clear it, so at most one check is tracked at a time.
	 */
	private OperationTask updateTask = null;
	SlipButton recordRemindSlipButton, syncRemindSlipButton;
	private SlipButton lunarSlipButton, soundSlipButton;
	TextView syncRemindText;
	WheelView syncRemindWheel;
	private View waitView;

	View remindDialogView;
	private TextView remindCancelBtn, remindSureBtn;
	WheelView remindHourWheel, remindMinuteWheel;

	/**
	 * Twelve minute choices in steps of 5, so the value at index i is always 5 * i;
	 * refreshRemindTime relies on this when it turns a stored index into minutes (index 3 gives
	 * 15).
	 */
	public static final Integer[] MINUTE_OPTIONS = { 0, 5, 10, 15, 20, 25, 30,
			35, 40, 45, 50, 55 };

	/**
	 * Default hour only until refreshRemindTime overwrites it from the stored time; initViews
	 * calls that before initRemindDialog, so the hour wheel starts at the saved hour.
	 */
	int remindHour = 9;
	/**
	 * An index into MINUTE_OPTIONS, not a minute count.
	 */
	int remindMinuteIndex = 0;
	/**
	 * Index into the RepeatInterval labels; initSyncRemindDialog loads it from the stored sync
	 * remind type before the wheel is set up.
	 */
	int syncRemindIndex = 0;

	private TextView syncRemindCancelBtn, syncRemindSureBtn;
	View syncRemindDialogView;

	// 基本标签按钮的监听器
	private View.OnClickListener clickListener = new SettingClickListener(this);

	private void initViews() {
		topBarRightBtn = (ImageView) findViewById(R.id.top_bar_right_btn);
		topBarRightBtn.setOnClickListener(clickListener);
		topBarRightBtn.setVisibility(View.VISIBLE);

		topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
		topBarTitle.setText(R.string.setting);

		accountManageView = findViewById(R.id.setting_account_manage);
		accountManageView.setOnClickListener(clickListener);
		accountUsernameText = (TextView) findViewById(R.id.setting_account_manage_username);
		
		categoryManageView = findViewById(R.id.setting_category_manage);
		categoryManageView.setOnClickListener(clickListener);
		
		dataManageView = findViewById(R.id.setting_data_manage);
		dataManageView.setOnClickListener(clickListener);
		
		recordRemindView = findViewById(R.id.setting_record_remind);
		recordRemindView.setOnClickListener(clickListener);
		syncRemindView = findViewById(R.id.setting_sync_remind);
		syncRemindView.setOnClickListener(clickListener);
		
		stockpileTargetView = findViewById(R.id.setting_stockpile_target);
		stockpileTargetView.setOnClickListener(clickListener);
		stockpileTargetMoneyText = (TextView) findViewById(R.id.setting_stockpile_target_money);
		
		shareView = findViewById(R.id.setting_share);
		shareView.setOnClickListener(clickListener);
		updateView = findViewById(R.id.setting_update);
		updateView.setOnClickListener(clickListener);
		updatePointImage = (ImageView) findViewById(R.id.setting_update_point);
		updateVersionText = (TextView) findViewById(R.id.setting_update_version);
		
		aboutView = findViewById(R.id.setting_about);
		aboutView.setOnClickListener(clickListener);
		
		// The text starts invisible; refreshRemindTime below sets its content but leaves its
		// visibility unchanged.
		recordRemindText = (TextView) findViewById(R.id.setting_record_remind_text);
		recordRemindText.setVisibility(View.INVISIBLE);
		// Must run after recordRemindText is found, because it writes into that view, and before
		// initRemindDialog, because it sets remindHour and remindMinuteIndex, which the wheels
		// start from.
		refreshRemindTime();
		recordRemindSlipButton = (SlipButton) findViewById(R.id.setting_record_remind_slip_button);
		recordRemindSlipButton
				.setOnChangeListener(new SettingRemindSwitchListener(this));
		recordRemindSlipButton.setChecked(AppSettings.getInstance().isOpenRemind());
		initRemindDialog();
		syncRemindText = (TextView) findViewById(R.id.setting_sync_remind_text);
		syncRemindText.setVisibility(View.INVISIBLE);
		// Runs after syncRemindText is found, because it writes into that view.
		refreshSyncText();
		syncRemindSlipButton = (SlipButton) findViewById(R.id.setting_sync_remind_slip_button);
		syncRemindSlipButton
				.setOnChangeListener(new SettingSyncRemindSwitchListener(this));
		syncRemindSlipButton.setChecked(AppSettings.getInstance().isOpenSyncRemind());
		initSyncRemindDialog();

		waitView = findViewById(R.id.requstingWaitView);
		waitTipsText = (TextView) findViewById(R.id.requstingWaitTips);
		
		lunarSlipButton = (SlipButton) findViewById(R.id.setting_nongli_slip_button);
		lunarSlipButton
				.setOnChangeListener(new SettingLunarSwitchListener(this));
		lunarSlipButton.setChecked(AppSettings.getInstance().isShowNongli());
		soundSlipButton = (SlipButton) findViewById(R.id.setting_sound_slip_button);
		soundSlipButton
				.setOnChangeListener(new SettingSoundSwitchListener(this));
		soundSlipButton.setChecked(AppSettings
				.getInstance().isShowSound());
		// Uses only stored settings, so the update dot reflects the last known server version
		// without any network call.
		refreshUpdatePoint();
	}

	/**
	 * The overlay is reused; each call only replaces the tip text, so calling again while it is
	 * visible just changes the message.
	 */
	private void showWait(int tipsResId) {
		if (waitView.getVisibility() != View.VISIBLE) {
			waitView.setVisibility(View.VISIBLE);
		}
		waitTipsText.setText(tipsResId);
	}

	/**
	 * The tip is cleared only when the overlay was actually showing; a second call does nothing.
	 */
	private void hideWait() {
		if (waitView.getVisibility() == View.VISIBLE) {
			waitView.setVisibility(View.GONE);
			waitTipsText.setText(null);
		}
	}

	/**
	 * Builds an HTML message with <br> breaks: the item's name follows the new-version text, then
	 * each child string is numbered from 1 (children "a","b" give "1:a<br>2:b<br>"). The icon
	 * value goes to the sure button's listener as the package URL. A null or empty child list
	 * skips the notes heading.
	 */
	private void showUpdateDialog(final Category item) {
		StringBuffer tips = new StringBuffer();
		tips.append(getString(R.string.find_new_version)).append(item.getName())
				.append("<br>");

		List<String> notesList = item.getChildren();
		if (!StringUtils.isEmpty(notesList)) {
			tips.append(getString(R.string.update_content)).append("<br>");
			for (int i = 0; i < notesList.size(); i++) {
				tips.append((i + 1) + ":").append(notesList.get(i))
						.append("<br>");
			}
		}
		tips.append(getString(R.string.update_tip01));

		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View dialogView = View.inflate(this, R.layout.dialog_large_text, null);

		TextView tipsText = (TextView) dialogView
				.findViewById(R.id.dialog_content_text);
		tipsText.setText(Html.fromHtml(tips.toString()));

		// Captured as final so the button listener built below keeps the URL after this method
		// returns.
		final String packageUrl = item.getIcon();
		TextView sureBtn = (TextView) dialogView.findViewById(R.id.sureBtn);
		sureBtn.setText(R.string.sure);
		sureBtn.setOnClickListener(new ActionDialogClickListener(this, dialog,
				packageUrl));

		TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new SettingDismissListener(this, dialog));
		dialog.show();
		dialog.setContentView(dialogView);
	}

	/**
	 * The hour wheel uses a 0–23 numeric range starting at 0, so index 9 is hour 9. Both wheels
	 * wrap around, so scrolling past 23 or 55 comes back to 0.
	 */
	private void initRemindDialog() {
		
        remindDialogView = findViewById(R.id.setting_remind_dialog);
		
		remindHourWheel = (WheelView) findViewById(R.id.setting_remind_wheel1);
		remindHourWheel.setCenterTextColor(BitmapUtil.parseColorSafely(
				"#666666"));
        remindHourWheel.setTextColor(BitmapUtil.parseColorSafely(
        		"#999999"));
        remindHourWheel.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.font_size_24));
        remindHourWheel.setItemPadding(getResources()
                .getDimensionPixelSize(R.dimen.px20));
        remindHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        remindHourWheel.setCyclic(true);
        remindHourWheel.setCurrentItem(remindHour);
        remindHourWheel.addScrollingListener(new SettingRemindHourWheelListener(this));
		
        remindMinuteWheel = (WheelView) findViewById(R.id.setting_remind_wheel2);
        remindMinuteWheel.setCenterTextColor(BitmapUtil.parseColorSafely(
        		"#666666"));
        remindMinuteWheel.setTextColor(BitmapUtil.parseColorSafely(
        		"#999999"));
        remindMinuteWheel.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.font_size_24));
        remindMinuteWheel.setItemPadding(getResources()
                .getDimensionPixelSize(R.dimen.px20));
        remindMinuteWheel.setAdapter(new ArrayWheelAdapter(MINUTE_OPTIONS));
        remindMinuteWheel.setCyclic(true);
        remindMinuteWheel.setCurrentItem(remindMinuteIndex);
        remindMinuteWheel.addScrollingListener(new SettingRemindMinuteWheelListener(this));
		
		remindCancelBtn = (TextView) findViewById(R.id.setting_remind_cancel_btn);
		remindCancelBtn.setOnClickListener(clickListener);
		remindSureBtn = (TextView) findViewById(R.id.setting_remind_sure_btn);
		remindSureBtn.setOnClickListener(clickListener);
	}

	/**
	 * Unlike the reminder wheels, the interval wheel does not wrap, so it stops at the first and
	 * last RepeatInterval labels.
	 */
	private void initSyncRemindDialog() {

		syncRemindDialogView = findViewById(R.id.setting_sync_remind_dialog);

		// Read before the wheel is configured so that setCurrentItem() starts it at the saved interval.
		syncRemindIndex = AppSettings.getInstance().getSyncRemindType();

		syncRemindView = findViewById(R.id.setting_sync_remind);
		syncRemindWheel = (WheelView) findViewById(R.id.setting_sync_remind_wheel);
		syncRemindWheel.setCenterTextColor(BitmapUtil
				.parseColorSafely("#666666"));
		syncRemindWheel.setTextColor(BitmapUtil
				.parseColorSafely("#999999"));
		syncRemindWheel.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.font_size_24));
		syncRemindWheel.setItemPadding(getResources().getDimensionPixelSize(
				R.dimen.px20));
		syncRemindWheel
				.setAdapter(new ArrayWheelAdapter(RepeatInterval.getLabels()));
		syncRemindWheel.setCyclic(false);
		syncRemindWheel.setCurrentItem(syncRemindIndex);
		syncRemindWheel.addScrollingListener(new SettingSyncRemindWheelListener(this));

		syncRemindCancelBtn = (TextView) findViewById(R.id.setting_sync_remind_cancel_btn);
		syncRemindCancelBtn.setOnClickListener(clickListener);
		syncRemindSureBtn = (TextView) findViewById(R.id.setting_sync_remind_sure_btn);
		syncRemindSureBtn.setOnClickListener(clickListener);
	}

	/**
	 * With no network it only shows a toast and starts no task. Otherwise any earlier task is
	 * cancelled first, so the single updateTask field never loses track of a running check.
	 */
	final void checkUpdate() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.no_network, 1000);
		} else {
			showWait(R.string.checking_update);
			if (updateTask != null) {
				updateTask.cancelTask();
				updateTask = null;
			}
			// Task id 1 must match case 1 in onSuccess and onFailure, or the result is
			// ignored.
			updateTask = new OperationTask(1,
					this);
			updateTask.execute(new String[] { "" });
			
		}
	}

	/**
	 * Sends a plain-text share through the system chooser; any exception while building or
	 * starting the chooser is logged, so the settings screen stays open.
	 */
	final void share() {
		try {

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");// 分享发送的数据类型
			String shareSubject = "分享";
			String shareBody = "I would like to share this with you...";
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					shareSubject);// 分享的主题
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);// 分享的内容
			startActivity(Intent.createChooser(shareIntent, "MoneyClip"));// 目标应用选择对话框的标题

		} catch (Exception e) {
			LogUtil.logException("share", e);
		}
	}

	/**
	 * The stored reminder is "hour<TAB>minuteIndex". An empty value is replaced by "9\t0" and
	 * saved back. "14\t3" gives hour 14 and index 3, shown as "14:15"; "7\t1" gives "07:05". The
	 * parsed numbers are kept in remindHour and remindMinuteIndex for the wheels.
	 */
	final void refreshRemindTime() {
		String reminderTimeStr = AppSettings.getInstance()
				.getRemindTime();
		if (StringUtils.isEmpty(reminderTimeStr)) {
			reminderTimeStr = "9\t0";
			AppSettings.getInstance().setRemindTime(
					reminderTimeStr);
		}
		int index = reminderTimeStr.indexOf('\t');
		String hourStr = reminderTimeStr.substring(0, index);
		String minuteStr = reminderTimeStr.substring(index + 1);

		remindHour = Integer.parseInt(hourStr);
		// 更新小时前的文本
		String text = "";
		if (remindHour < 10) {
			text = new StringBuilder(text).append(0).append(remindHour)
					.toString();
		} else {
			text = new StringBuilder(text).append(remindHour).toString();
		}
		text = new StringBuilder(text).append(":").toString();
		remindMinuteIndex = Integer.parseInt(minuteStr);
		// 更新分钟前的文本
		if (remindMinuteIndex * 5 < 10) {
			text = new StringBuilder(text).append(0).append(remindMinuteIndex * 5)
					.toString();
		} else {
			text = new StringBuilder(text).append(remindMinuteIndex * 5)
					.toString();
		}

		recordRemindText.setText(text);
	}

	/**
	 * Looks up the label for the stored sync type and appends a fixed suffix; when the label is
	 * empty the old text is left as it is.
	 */
	final void refreshSyncText() {
		String label = RepeatInterval.getLabel(AppSettings.getInstance().getSyncRemindType());
		if (!TextUtils.isEmpty(label)) {
			syncRemindText
					.setText(new StringBuilder(String.valueOf(label)).append(
							"未备份").toString());
		}
	}

	/**
	 * The amount is shown only when stockpiling is turned on and an amount is stored; otherwise
	 * the view turns INVISIBLE, which keeps its space in the row.
	 */
	private void refreshStockpileTarget() {
        String stockpileTargetAmount = null;
		if(AppSettings.getInstance().isOpenStockpile()){
			stockpileTargetAmount = AppSettings.getInstance().getStockpileMoney();
		}
        if (!StringUtils.isEmpty(stockpileTargetAmount)) {
        	stockpileTargetMoneyText.setText(stockpileTargetAmount);
        	stockpileTargetMoneyText.setVisibility(View.VISIBLE);
        } else {
        	stockpileTargetMoneyText.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * The dot and version show only when an update URL is stored and the latest version is newer
	 * than the current one, compared number by number.
	 */
	private void refreshUpdatePoint() {
		// onSuccess calls this again after each check that returns a result, so the dot and
		// version follow the values stored in AppSettings.
		String latestVersion = AppSettings.getInstance().getServerVersion();
		String currentVersion = UrlUtil
				.getVersionName();
		if (StringUtils.isEmpty(AppSettings.getInstance()
				.getDownloadUrl())
				|| StringUtils.isEmpty(latestVersion)
				|| AppVersionUtils.compareVersionNames(latestVersion, currentVersion) <= 0) {
			updatePointImage.setVisibility(View.INVISIBLE);
			updateVersionText.setVisibility(View.INVISIBLE);
		} else {
			updatePointImage.setVisibility(View.VISIBLE);
			updateVersionText.setVisibility(View.VISIBLE);
			updateVersionText.setText(latestVersion);
		}
	}

	/**
	 * Only task id 1 is handled, but the wait overlay is hidden for every id. A null payload
	 * counts as a failed check. Otherwise isExpanded decides between the update dialog and the "no
	 * update" toast.
	 */
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		hideWait();
		switch (taskId) {
		case 1:
			updateTask = null;
			Category item = (Category) result.payload;
			if (item != null) {
				// Refreshed before the dialog or toast so the dot matches the new stored state
				// either way.
				refreshUpdatePoint();
				if (item.isExpanded()) {
					showUpdateDialog(item);
				} else {
					ToastUtil.getInstance().showToast(getApplicationContext(),
							R.string.checking_update_no, 1000);
				}
			} else {
				ToastUtil.getInstance().showToast(getApplicationContext(),
						R.string.checking_update_fail, 1000);
			}
			break;

		}
	}

	/**
	 * Mirrors onSuccess: the overlay is hidden and the task cleared, and only id 1 shows the
	 * failure toast.
	 */
	@Override
	public void onFailure(int taskId, TaskResult result) {
		hideWait();
		switch (taskId) {
		case 1:
			updateTask = null;
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.checking_update_fail, 1000);
			break;

		}

	}

	/**
	 * The layout must be set before initViews, because every findViewById there depends on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);

		initViews();
	}

	/**
	 * Back is always consumed and closes one layer per press, in this order: sync dialog, reminder
	 * dialog, wait overlay (which also cancels the update check), and then the screen. Other keys
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (syncRemindDialogView.getVisibility() == View.VISIBLE) {
				syncRemindDialogView.setVisibility(View.GONE);
			} else if (remindDialogView.getVisibility() == View.VISIBLE) {
				remindDialogView.setVisibility(View.GONE);
			} else if (waitView.getVisibility() == View.VISIBLE) {
				hideWait();
				if (updateTask != null) {
					updateTask.cancelTask();
					updateTask = null;
				}
			} else {
				this.finish();
			}
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * Registers this screen with the application and refreshes the values other screens may have
	 * changed since this one was last visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MoneyClipApplication.getInstance().setCurrentActivity(this);
		refreshStockpileTarget();
		
		String userId = AppSettings.getInstance().getUserId();
		String session = AppSettings.getInstance().getUserToken();
		String userName = AppSettings.getInstance().getUserName();
		// The name shows only when the user id, token and user name are all non-empty, and the
		// text shown is the separate display name, not getUserName.
		if (!StringUtils.isEmpty(userId)
				&& !StringUtils.isEmpty(session)
				&& !StringUtils.isEmpty(userName)) {
			accountUsernameText.setVisibility(View.VISIBLE);
			String displayName = AppSettings
					.getInstance().getDisplayUserName();
			accountUsernameText.setText(displayName);
		} else {
			accountUsernameText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// A check still running would call back into this closed screen.
		if (updateTask != null) {
			updateTask.cancelTask();
			updateTask = null;
		}
		super.onDestroy();
	}
}
