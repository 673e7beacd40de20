/*
 * Runs the data screen, where the user backs up or restores the ledger, exports it to external
 * storage, or clears it. Each long operation runs as an OperationTask with this activity as its
 * TaskListener, and onSuccess and onFailure tell the operations apart by request code: 13 for
 * backup and restore, 14 for export and 17 for clear. Every callback first hides the shared
 * waiting overlay and then nulls the matching task field. Backup and restore first check for a
 * stored token, user id and user name. If any is empty, LoginActivity is opened with request code
 * 121, and when it returns RESULT_OK the account row and backup time are redrawn.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.AudioDialog;

import java.util.Calendar;

public class DataSyncActivity extends BaseActivity implements TaskListener {

	private ImageView leftButton;
	private TextView titleText;
	
	private View waitView;
	private TextView waitTips;
	
	//当前绑定帐号
	private View loginAccountView;
	private TextView userNameText;
	
	//备份
	private View backUpView;
	private TextView backUpTimeText; 

	//恢复
	private View restoreView;
	
	//导出
	private View exportView;
	
	//清除
	private View clearView;
	
	/**
	 * Each task field is non-null only while its operation is in flight, and both callbacks reset
	 * it. exportData refuses to start while exportTask is set, but runSync and clearData cancel
	 * the running task and replace it.
	 */
	private OperationTask syncTask = null;
	private OperationTask exportTask = null;
	private OperationTask clearTask = null;
	
	/**
	 * One listener instance, built with this activity, is shared by the top-bar button and the
	 * four action rows.
	 */
	private View.OnClickListener clickListener = new DataSyncClickListener(this);
	
	/**
	 * Runs after setContentView, because every lookup here needs the inflated layout. It ends with
	 * refreshBackupInfo, so the account row and last backup time match stored settings on first
	 * display.
	 */
	private void initViews() {
		leftButton = (ImageView)findViewById(R.id.top_bar_left_btn);
		leftButton.setOnClickListener(clickListener);
		leftButton.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.data_sync_title);
		
		waitView = findViewById(R.id.requstingWaitView);
		waitTips = (TextView)findViewById(R.id.requstingWaitTips);
		
		loginAccountView = findViewById(R.id.loginAccount);
		userNameText = (TextView)findViewById(R.id.userName);
		
		backUpView = findViewById(R.id.backUpView);
		backUpView.setOnClickListener(clickListener);
		backUpTimeText = (TextView)findViewById(R.id.backUpTime);
		
		restoreView = findViewById(R.id.restoreView);
		restoreView.setOnClickListener(clickListener);
		
		exportView = findViewById(R.id.exportView);
		exportView.setOnClickListener(clickListener);
		
		clearView = findViewById(R.id.clearView);
		clearView.setOnClickListener(clickListener);
		
		refreshBackupInfo();
	}
	
	/**
	 * All three operations share one overlay and only the tip text changes, so calling this again
	 * while the overlay is visible just swaps the text.
	 */
	private void showWaiting(int stringId) {
		if(waitView.getVisibility() != View.VISIBLE) {
			waitView.setVisibility(View.VISIBLE);
		}
		waitTips.setText(stringId);
	}
	
	/**
	 * The tip text is cleared only when the overlay was actually visible.
	 */
	private void hideWaiting() {
		if(waitView.getVisibility() == View.VISIBLE) {
			waitView.setVisibility(View.GONE);
			waitTips.setText(null);
		}
	}
	
	/**
	 * All three stored credentials must be non-empty. Any empty one leads to the login screen
	 * instead of the prompt. The backup itself starts only from the sure button, whose listener
	 * receives the dialog so it can close it.
	 */
	final void confirmBackup() {
		String userToken = AppSettings.getInstance().getUserToken();
		String userId = AppSettings.getInstance().getUserId();
		String userName = AppSettings.getInstance().getUserName();
		
		if(StringUtils.isEmpty(userToken) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(userName)) {
			//登录
			Intent i = new Intent(DataSyncActivity.this, LoginActivity.class);
			i.putExtra("need_back", "need back");
			startActivityForResult(i, 121);
			return;
		}
		
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView dialogText = (TextView) view.findViewById(R.id.dialog_content_text);
		dialogText.setText("确认备份记账数据?");
		TextView sureTxt = (TextView) view.findViewById(R.id.sureBtn);
		sureTxt.setText(R.string.sure);
		sureTxt.setOnClickListener(new DataSyncBackupListener(this, dialog));
		TextView cancelTxt = (TextView) view.findViewById(R.id.cancelBtn);
		cancelTxt.setOnClickListener(new DataSyncDialogCloseListener(this, dialog));
		dialog.show();
		dialog.setContentView(view);		
	}
	
	/**
	 * Uses the same credential gate and login redirect as confirmBackup. Only the prompt text and
	 * the sure and cancel listeners differ.
	 */
	final void confirmRestore() {
		String userToken = AppSettings.getInstance().getUserToken();
		String userId = AppSettings.getInstance().getUserId();
		String userName = AppSettings.getInstance().getUserName();
		
		if(StringUtils.isEmpty(userToken) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(userName)) {
			//登录
			Intent i = new Intent(DataSyncActivity.this, LoginActivity.class);
			i.putExtra("need_back", "need back");
			startActivityForResult(i, 121);
			return;
		}
		
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView dialogText = (TextView) view.findViewById(R.id.dialog_content_text);
		dialogText.setText("确认恢复记账数据?");
		TextView sureTxt = (TextView) view.findViewById(R.id.sureBtn);
		sureTxt.setText(R.string.sure);
		sureTxt.setOnClickListener(new DataSyncRestoreListener(this, dialog));
		TextView cancelTxt = (TextView) view.findViewById(R.id.cancelBtn);
		cancelTxt.setOnClickListener(new DataSyncDialogCancelListener(this, dialog));
		dialog.show();
		dialog.setContentView(view);		
	}
	
	/**
	 * The guards run in order: an export already running, no external storage root, then no ledger
	 * data. The overlay and the task start only after all three pass, so a rejected request leaves
	 * the screen unchanged.
	 */
	final void exportData() {
		if(exportTask != null) {
			ToastUtil.getInstance().showToast(getApplicationContext(), "正在导出记账，请稍等...", 1000);
			return;
		}
		
		String storagePath = StorageHelper.getExternalRootPath();
		if(storagePath == null) {
			ToastUtil.getInstance().showToast(getApplicationContext(), "手机sd卡不可用，无法导出", 1000);
			return;
		}
		
		// The earliest date is looked up for the type returned by getDefaultValue. An empty result
		// means that type has no records to export.
		String type = MoneyClipApplication.getInstance().getDefaultValue();
		String fromDate = LedgerDao.getEarliestDate(type);
		if(StringUtils.isEmpty(fromDate)) {
			ToastUtil.getInstance().showToast(getApplicationContext(), "暂无记账数据，无法导出", 1000);
			return;
		}
		
		showWaiting(R.string.data_export_ing);
		
		//导出截止日期：三年后的前一天
		Calendar toCal = CalendarUtil.createCalendarWithFirstDay(1);
		toCal.add(Calendar.YEAR, 3);
		toCal.add(Calendar.DATE, -1);
		String toDate = CalendarUtil.formatCalendarDate(toCal);
		
		// The args array carries fromDate and then toDate. The result returns through onSuccess
		// under code 14, with the file path in payload.
		exportTask = new OperationTask(14, new Object[]{fromDate, toDate}, this);
		// The single empty string is only a formal execute argument, because the real inputs
		// travel in the args array.
		exportTask.execute(new String[]{""});
	}
	
	/**
	 * The first clear prompt uses yes and no labels. Yes goes to DataSyncClearListener, and no
	 * goes to a listener that receives the dialog to hide it.
	 */
	final void confirmClear() {
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView dialogText = (TextView) view.findViewById(R.id.dialog_content_text);
		dialogText.setText(R.string.data_clear_tip2);
		
		TextView sureTxt = (TextView) view.findViewById(R.id.sureBtn);
		sureTxt.setText(R.string.yes);
		sureTxt.setOnClickListener(new DataSyncClearListener(this, dialog));
		
		TextView dismissDialogTxt = (TextView) view.findViewById(R.id.cancelBtn);
		dismissDialogTxt.setText(R.string.no);
		dismissDialogTxt.setOnClickListener(new DataSyncDialogHideListener(this, dialog));
		
		dialog.show();
		dialog.setContentView(view);		
	}
	
	/**
	 * Reuses the same dialog_text layout, relabels both buttons with data_clear_btn1 and
	 * data_clear_btn2, and gives the sure button a restore-confirm listener rather than a clear
	 * listener.
	 */
	final void confirmClearAgain() {
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView dialogText = (TextView) view.findViewById(R.id.dialog_content_text);
		dialogText.setText(R.string.data_clear_tip3);
		
		TextView restoreTxt = (TextView) view.findViewById(R.id.sureBtn);
		restoreTxt.setText(R.string.data_clear_btn1);
		restoreTxt.setOnClickListener(new DataSyncRestoreConfirmListener(this, dialog));
		
		TextView quitPromptTxt = (TextView) view.findViewById(R.id.cancelBtn);
		quitPromptTxt.setText(R.string.data_clear_btn2);
		quitPromptTxt.setOnClickListener(new DataSyncPromptDismissListener(this, dialog));
		
		dialog.show();
		dialog.setContentView(view);		
	}
	
	/**
	 * A clear that is still running is cancelled and replaced, not refused, so only the newest
	 * clear reports back under code 17.
	 */
	final void clearData() {
		if(clearTask != null) {
			clearTask.cancelTask();
			clearTask = null;
		}
		
		showWaiting(R.string.data_clear_ing);
		clearTask = new OperationTask(17, this);
		clearTask.execute(new String[]{""});
	}
	
	/**
	 * Builds a single-button dialog by hiding the cancel button and its divider line. The message
	 * is the success string followed directly by the path.
	 */
	private void showExportSuccess(String exportPath) {
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View dialogView = View.inflate(this, R.layout.dialog_large_text, null);
		TextView exportPathText = (TextView)dialogView.findViewById(R.id.dialog_content_text);
		exportPathText.setText(getString(R.string.data_export_succ) + exportPath);
		TextView sureButton = (TextView)dialogView.findViewById(R.id.sureBtn);
		sureButton.setText(R.string.sure);
		sureButton.setOnClickListener(new DataSyncDialogDismissListener(this, dialog));
		dialogView.findViewById(R.id.btn_line).setVisibility(View.GONE);
		dialogView.findViewById(R.id.cancelBtn).setVisibility(View.GONE);
		dialog.show();
		dialog.setContentView(dialogView);
	}
	
	@Override
	public void onSuccess(int requestCode, TaskResult result) {
		hideWaiting();
		if(requestCode == 13) {
			syncTask = null;
			// args[0] is the Boolean that runSync packed into the task. It picks the backup or
			// restore wording.
			boolean backup = (Boolean)result.args[0];
			if(backup) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_backup_succ, 1000);
			} else {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_restore_succ, 1000);
			}
			// The backup time is read back from settings after the sync. A value of zero or below
			// hides the row, the same rule refreshBackupInfo applies.
			long lastTime = AppSettings.getInstance().getLastBackupTime();
			if(lastTime > 0) {
				String text = "最新备份：" + DateUtil.formatTime(lastTime, "yyyy-MM-dd HH:mm:ss");
				backUpTimeText.setText(text);
				backUpTimeText.setVisibility(View.VISIBLE);
			} else {
				backUpTimeText.setVisibility(View.GONE);
			}			
		} else if(requestCode == 14) {
			exportTask = null;
			// A null or empty path is reported as an export failure, even though it arrives
			// through onSuccess.
			String exportPath = (String)result.payload;
			if(StringUtils.isEmpty(exportPath)) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_export_fail, 1000);
			} else {
				showExportSuccess(exportPath);
			}
		} else if(requestCode == 17) {
			clearTask = null;
			// A clear counts as done only when errorMessage equals "ok". Any other value,
			// including null, shows the failure toast, and calling equals on the literal avoids a
			// NullPointerException when it is null.
			if("ok".equals(result.errorMessage)) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_clear_succ, 1000);
				MoneyClipApplication.getInstance().setInitialized(true);
			} else {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_clear_fail, 1000);
			}
		}
	}

	/**
	 * Mirrors onSuccess. Each code hides the overlay, frees its task field and shows a failure
	 * toast, and for code 13 the args flag again chooses between the backup and restore wording.
	 */
	@Override
	public void onFailure(int requestCode, TaskResult result) {
		hideWaiting();
		if(requestCode == 13) {
			syncTask = null;
			boolean backup = (Boolean)result.args[0];
			if(backup) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_backup_fail, 1000);
			} else {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_restore_fail, 1000);
			}
		} else if(requestCode == 14) {
			exportTask = null;
			ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_export_fail, 1000);
		} else if(requestCode == 17) {
			clearTask = null;
			ToastUtil.getInstance().showToast(getApplicationContext(), R.string.data_clear_fail, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the login request is handled here. A result other than RESULT_OK leaves the screen
		// as it was, and no backup or restore starts automatically after login.
		if(requestCode == 121) {
			if(resultCode == Activity.RESULT_OK) {
				refreshBackupInfo();
			}
		}
	}
	
	/**
	 * True backs up and false restores. Any earlier sync is cancelled first, so only the newest
	 * one reaches the callbacks, which read the flag back from args.
	 */
	final void runSync(boolean backUp) {
		if(syncTask != null) {
			syncTask.cancelTask();
			syncTask = null;
		}
		if(backUp) {
			showWaiting(R.string.data_backup_ing);
		} else {
			showWaiting(R.string.data_restore_ing);
		}
		syncTask = new OperationTask(13, new Object[]{Boolean.valueOf(backUp)}, this);
		syncTask.execute(new String[]{""});
	}
	
	/**
	 * Whether the account row shows depends on getUserName being empty, but the text shown comes
	 * from getDisplayUserName.
	 */
	private void refreshBackupInfo() {
		if(StringUtils.isEmpty(AppSettings.getInstance().getUserName())) {
			//未登录，则不显示当前账号
			userNameText.setText("");
			loginAccountView.setVisibility(View.GONE);
		} else {
			AppSettings setting = AppSettings.getInstance();
			String phoneNumber = setting.getDisplayUserName();
			String text = "当前账号：" + phoneNumber;
			userNameText.setText(text);
			loginAccountView.setVisibility(View.VISIBLE);
		}
		
		long lastTime = AppSettings.getInstance().getLastBackupTime();
		if(lastTime > 0) {
			String text = "最新备份：" + DateUtil.formatTime(lastTime, "yyyy-MM-dd HH:mm:ss");
			backUpTimeText.setText(text);
			backUpTimeText.setVisibility(View.VISIBLE);
		} else {
			backUpTimeText.setVisibility(View.GONE);
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_sync);
		initViews();
	}

	/**
	 * Back is always consumed. While the overlay is visible nothing happens, so the screen stays
	 * open during a task. Otherwise the activity finishes, and any other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//等待提示显示时，返回键不做处理
			if(waitView.getVisibility() == View.VISIBLE) {
				if(syncTask == null && exportTask == null && clearTask != null) {
				}
			} else {
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * Registers this activity as the application's current one every time it comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
	
}
