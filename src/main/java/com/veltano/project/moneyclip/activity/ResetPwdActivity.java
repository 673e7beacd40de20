/*
 * Lets the user request a password-reset email. The typed address is checked for emptiness and
 * email format, then sent as operation task 8 while a wait view covers the page. The single
 * running task is held in requestTask, which is cancelled and cleared before a new request, on a
 * back press during waiting, and on destroy. It is also cleared when either callback for task 8
 * arrives. An active Switch payload opens a one-button dialog quoting the address; any other
 * outcome shows a toast, using the payload's label when it has one.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.Switch;
import com.veltano.project.moneyclip.tool.EmailUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.view.AudioDialog;

public class ResetPwdActivity extends BaseActivity implements TaskListener {
	
	private TextView titleView;
	private TextView waitTipsView;
	private ImageView backBtn;
	private View waitView;
	
	/**
	 * The grey value is the reset button's text color when the page opens and the button is not
	 * yet clickable.
	 */
	static final int disabledColor = Color.parseColor("#cdcdcd");
	static final int darkColor = Color.parseColor("#111111");
	
	Button resetBtn;
	EditText usernameEdit;
	
	private OperationTask requestTask = null;
	
	private View.OnClickListener clickListener = new ResetPwdClickListener(this);
	
	/**
	 * 显示等待框
	 */
	private void showWaiting(int tipsId) {
		// If the wait view is already visible, only the tip text changes, so repeated calls just
		// swap the message.
		if(this.waitView.getVisibility() != View.VISIBLE) {
			this.waitView.setVisibility(View.VISIBLE);
		}
		this.waitTipsView.setText(tipsId);
	}
	
	/**
	 * 隐藏等待框
	 */
	private void hideWaiting() {
		// The tip text is cleared only when the view is actually hidden, so a second call does
		// nothing.
		if(this.waitView.getVisibility() == View.VISIBLE) {
			this.waitView.setVisibility(View.GONE);
			this.waitTipsView.setText(null);
		}
	}
	
	/**
	 * 请求重置
	 */
	private void requestReset(String email) {
        // Without a network the request is never started and no wait view appears.
        if (!NetworkUtils.isNetworkAvailable()) {
            // 没有网络，提示
            ToastUtil.getInstance().showToast(this.getApplicationContext(), 
                    R.string.no_network, 1000);
            return;
        }
		// 请求重置
        this.showWaiting(R.string.reset_pwd_in_doing);
        // Any earlier task is cancelled first, so this field tracks at most one reset request in
        // flight.
        if(null != this.requestTask) {
        	this.requestTask.cancelTask();
        	this.requestTask = null;
        }
        // Task id 8 must match the checks in onSuccess and onFailure. The email passed
        // here is expected back as result.args[0] for the sent dialog.
        this.requestTask = new OperationTask(8, new Object[] { email }, this);
        this.requestTask.execute("");
	}
	
	/**
	 * 显示重置密码邮件已发送
	 */
	private void showSentDialog(String email) {
		final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View layout = View.inflate(this, R.layout.dialog_large_text, null);
		TextView tipView = (TextView) layout.findViewById(R.id.dialog_content_text);
		// The message is the first tip string, then the email in double quotes, then the second
		// tip string.
		tipView.setText(new StringBuilder(this.getString(R.string.reset_pwd_email_tip1)).append("\"")
				.append(email).append("\"").append(this.getString(R.string.reset_pwd_email_tip2)).toString());
		TextView confirmBtn = (TextView) layout.findViewById(R.id.sureBtn);
		confirmBtn.setText(R.string.sure);
		confirmBtn.setOnClickListener(new ResetPwdDialogConfirmListener(this, dialog));
		// The divider and cancel button are hidden, so confirm is the only button shown.
		layout.findViewById(R.id.btn_line).setVisibility(View.GONE);
		layout.findViewById(R.id.cancelBtn).setVisibility(View.GONE);
		dialog.show();
		dialog.setContentView(layout);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.backBtn = (ImageView) this.findViewById(R.id.top_bar_left_btn);
		this.backBtn.setOnClickListener(this.clickListener);
		this.backBtn.setVisibility(View.VISIBLE);
		this.titleView = (TextView) this.findViewById(R.id.top_bar_tv);
		this.titleView.setText(R.string.reset_pwd);
		this.resetBtn = (Button) this.findViewById(R.id.resetBtn);
		this.resetBtn.setOnClickListener(this.clickListener);
		// The button starts unclickable with grey text.
		this.resetBtn.setClickable(false);
		this.resetBtn.setTextColor(disabledColor);
		this.usernameEdit = (EditText) this.findViewById(R.id.register_username);
		this.usernameEdit.addTextChangedListener(new ResetPwdTextWatcher(this));
		this.waitView = this.findViewById(R.id.requstingWaitView);
		this.waitTipsView = (TextView) this.findViewById(R.id.requstingWaitTips);
	}
	
	/**
	 * 重置密码
	 */
	final void submit() {
		// validate
		String email = this.usernameEdit.getEditableText().toString();
		// Whitespace-only input counts as empty and gets the empty-username toast rather than the
		// format toast.
		if (email == null	|| email.trim().length() == 0) {
			//显示toast提示：用户名为空
			ToastUtil.getInstance().showToast(this, R.string.register_username_null, 1000);
			return;
		} else if(!EmailUtils.isValidEmail(email)) {
			//显示toast提示：邮箱格式不正确
			ToastUtil.getInstance().showToast(this, R.string.register_email_error, 1000);
			return;
		}
		//隐藏键盘
		this.hideSoftInput(this.usernameEdit);
		//重置
		this.requestReset(email);
	}
	
	/**
	 * 关闭页面
	 */
	final void closePage() {
		this.finish();
	}

	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// Callbacks for other task ids are ignored, leaving the wait view and requestTask
		// untouched.
		if(taskId == 8) {
			this.requestTask = null;
			this.hideWaiting();
            // The payload is cast to Switch; a null or inactive payload falls through to the
            // failure toast.
            Switch response = (Switch)result.payload;
            if (response != null && response.isActive()) {
            	// 邮件发送成功，显示对话框
            	this.showSentDialog((String)result.args[0]);
            } else {
            	String tips;
            	if (response != null) {
            		tips = response.getLabel();
                } else {
                    tips = null;
                }
                // An empty or missing label falls back to the generic reset-failure text.
                if (StringUtils.isEmpty(tips)) {
                    tips = this.getResources().getString(R.string.reset_pwd_fail);
                }
                ToastUtil.getInstance().showToast(this.getApplicationContext(), tips, 1000);
            }
		}
	}

	@Override
	public void onFailure(int taskId, TaskResult result) {
		if(taskId == 8) {
			this.requestTask = null;
			this.hideWaiting();
			// Failures always get the generic message, and the result itself is not inspected.
			ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.reset_pwd_fail, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_reset_pwd);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		// A request still running would call back into this closed page.
		if(null != this.requestTask) {
			this.requestTask.cancelTask();
			this.requestTask = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// While the wait view is up, back cancels the request and hides the view instead of
			// leaving, and a second back closes the page; either way the key is consumed.
			if(this.waitView.getVisibility() == View.VISIBLE) {
				this.hideWaiting();
				if(null != this.requestTask) {
					this.requestTask.cancelTask();
					this.requestTask = null;
				}
			} else {
				this.closePage();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// Registers this page as the application's current activity each time it comes back to the
    	// foreground.
    	MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
