/*
 * Walks the user through a two-step password change: the old-password step sends the entered
 * password as operation 16, and only a successful reply switches the screen to the new-password
 * step. That step's form is checked locally and then sent as operation 15 with the old, new and
 * confirmation values. Both requests run through the one OperationTask held in requestTask, which
 * reports back through onSuccess or onFailure on this activity. Each new request cancels any
 * earlier task, and each reply hides the wait view and clears the field. A successful operation 15
 * shows a toast and closes the activity.
 */
package com.veltano.project.moneyclip.activity;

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
import com.veltano.project.moneyclip.model.Choice;
import com.veltano.project.moneyclip.model.Preference;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;

public class ModifyPwdActivity extends BaseActivity implements TaskListener {
	
	private ImageView backButton;
	private TextView titleView;
	
	private View oldPwdLayout;
	/**
	 * These fields are package-private rather than private, so other classes in this package can
	 * reach them, including the listener and watcher classes that are given this activity.
	 */
	EditText oldPwdInput;
	private TextView forgetPwdView;
	Button nextButton;
	
	private View newPwdLayout;
	EditText newPwdInput;
	EditText confirmPwdInput;
	Button modifyButton;
	private View waitView;
	private TextView waitTipsView;
	
	static final int darkColor = Color.parseColor("#111111");
	/**
	 * disabledColor is the text colour each step gives its action button when that button starts
	 * out non-clickable.
	 */
	static final int disabledColor = Color.parseColor("#cdcdcd");
	
	/**
	 * At most one request is tracked here. checkOldPwd and submitNewPassword cancel it and replace
	 * it, and both callbacks set it back to null, so a non-null value means a request has not yet
	 * reported back.
	 */
	private OperationTask requestTask = null;

	private View.OnClickListener clickListener=new ModifyPwdClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd);
		initViews();
		// The screen always opens on the old-password step, and the new-password layout stays GONE
		// until operation 16 succeeds.
		showOldPwdStep();
	}

	private void initViews() {
		backButton=(ImageView)findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);
		titleView=(TextView)findViewById(R.id.top_bar_tv);
		titleView.setText(R.string.update_pwd);
		
		oldPwdLayout=findViewById(R.id.checkOldPwd);
		oldPwdInput=(EditText)findViewById(R.id.update_old_pwd);
		oldPwdInput.addTextChangedListener(new ModifyPwdTextWatcher(this));
		forgetPwdView=(TextView)findViewById(R.id.forgetPwdBtn);
		forgetPwdView.setOnClickListener(clickListener);
		nextButton=(Button)findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(clickListener);
		
		newPwdLayout=findViewById(R.id.updateNewpwd);
		newPwdInput=(EditText)findViewById(R.id.update_new_pwd);
		newPwdInput.addTextChangedListener(new ModifyPwdFormWatcher(this));
		confirmPwdInput=(EditText)findViewById(R.id.update_confirm_new_pwd);
		confirmPwdInput.addTextChangedListener(new ModifyPwdConfirmWatcher(this));
		modifyButton=(Button)findViewById(R.id.modifyBtn);
		modifyButton.setOnClickListener(clickListener);
		
		waitView=findViewById(R.id.requstingWaitView);
		waitTipsView=(TextView)findViewById(R.id.requstingWaitTips);
	}
	
	private void showOldPwdStep(){
		oldPwdLayout.setVisibility(View.VISIBLE);
		newPwdLayout.setVisibility(View.GONE);
		// Clickability and colour are set together, so the button both ignores taps and looks
		// disabled until something turns it back on.
		nextButton.setClickable(false);
		nextButton.setTextColor(disabledColor);
	}
	
	private void showNewPwdStep(){
		oldPwdLayout.setVisibility(View.GONE);
		newPwdLayout.setVisibility(View.VISIBLE);
		modifyButton.setClickable(false);
		modifyButton.setTextColor(disabledColor);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// back is ignored while a request is still running
			if(waitView.getVisibility()!=View.VISIBLE || requestTask==null){
				this.finish();
			}
		}else result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onResume() {
        super.onResume();
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
	
	private void hideWaiting(){
		if(waitView.getVisibility()==View.VISIBLE) {
			waitView.setVisibility(View.GONE);
			// The tip text is cleared here because showWaiting sets a fresh tip on every call,
			// even when the wait view is already visible.
			waitTipsView.setText(null);
		}
	}
	
	private void showWaiting(int tip){
		if(waitView.getVisibility()!=View.VISIBLE) 
			waitView.setVisibility(View.VISIBLE);
		waitTipsView.setText(tip);
	}

	final void checkOldPwd(){
		final String oldPwd=oldPwdInput.getEditableText().toString();
		// Whitespace-only input, such as three spaces, counts as empty and stops here with a toast
		// before the network is checked.
		if(oldPwd==null || oldPwd.trim().length()==0){
			ToastUtil.getInstance().showToast(this, R.string.update_old_pwd_null, 1000);
			return;
		}
		
		if(!NetworkUtils.isNetworkAvailable()){
			ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.no_network, 1000);
    		return;
		}else{
			// Any earlier request is cancelled first, so only the newest task is held in
			// requestTask.
			if(requestTask!=null){
				requestTask.cancelTask();
				requestTask=null;
			}
			showWaiting(R.string.check_pwd_ing);
			requestTask=new OperationTask(16,new Object[]{oldPwd},this);
			requestTask.execute("");
		}
	}
	
	final void validateAndUpdate(){
		String oldPwd=oldPwdInput.getEditableText().toString();
		if(oldPwd==null || oldPwd.trim().length()==0){
			ToastUtil.getInstance().showToast(this, R.string.update_old_pwd_null, 1000);
			return;
		}
		String newPwd=newPwdInput.getEditableText().toString();
		if(newPwd == null || newPwd.trim().length() == 0){
			ToastUtil.getInstance().showToast(this, R.string.update_new_pwd_null, 1000);
			return;
		}else{
			// Length is checked on the untrimmed text, so surrounding spaces count toward it. Five
			// characters are rejected, and six through twenty pass.
			if(newPwd.length()<6 || newPwd.length()>20){
				ToastUtil.getInstance().showToast(this, R.string.register_pwd_length_error, 1000);
				return;
			}
		}
		String reNewPwd=confirmPwdInput.getEditableText().toString();
		if(reNewPwd == null || reNewPwd.trim().length() == 0){
			ToastUtil.getInstance().showToast(this, R.string.update_confirm_new_pwd, 1000);
			return;
		}else{
			// The confirmation must match exactly, including case and spaces, and only then is the
			// request sent.
			if(!newPwd.equals(reNewPwd)){
				ToastUtil.getInstance().showToast(this, R.string.update_comfirmpwd_error, 1000);
				return;
			}
		}
		// The confirmation goes along as a third value, although it equals newPwd at this point.
		submitNewPassword(oldPwd, newPwd, reNewPwd);
	}
	
	private void submitNewPassword(final String oldPwd,final String newPwd,final String confirmPwd){
		if(!NetworkUtils.isNetworkAvailable()){
			ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.no_network, 1000);
    		return;
		}else{
			if(requestTask!=null){
				requestTask.cancelTask();
				requestTask=null;
			}
			showWaiting(R.string.update_pwd_ing);
			requestTask=new OperationTask(15,new Object[]{oldPwd,newPwd,confirmPwd},this);
			requestTask.execute("");
		}
	}

	@Override
	public void onSuccess(int operation, TaskResult result) {
		hideWaiting();
		requestTask=null;
		
		if(operation==15){
			// A null payload, or one whose isEnabled() is false, is treated as a rejection. Its
			// getValue() text is shown when it is non-empty; otherwise the update_pwd_error string
			// is shown.
			Preference response = (Preference)result.payload;
            if(response==null || !response.isEnabled()){
            	String errorText=response==null?null:response.getValue();
            	if(StringUtils.isEmpty(errorText))
        			errorText=getResources().getString(R.string.update_pwd_error);
    			ToastUtil.getInstance().showToast(this.getApplicationContext(), errorText, 1000);
            }else{
            	ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.update_pwd_succ, 1000);
            	// Only a successful update closes the screen. A rejection leaves the form filled
            	// in so the user can try again.
            	this.finish();
            }
		}else if(operation==16){
			// Operation 16 is handled the same way, with check_pwd_error as the fallback text. On
			// success it moves to the new-password step and leaves the old password in
			// oldPwdInput, so validateAndUpdate can send it again.
			Choice response = (Choice)result.payload;
            if(response==null || !response.isEnabled()){
            	String errorText=response==null?null:response.getValue();
            	if(StringUtils.isEmpty(errorText))
        			errorText=getResources().getString(R.string.check_pwd_error);
    			ToastUtil.getInstance().showToast(this.getApplicationContext(), errorText, 1000);
            }else showNewPwdStep();
		}
	}

	@Override
	public void onFailure(int operation, TaskResult result) {
		hideWaiting();
		requestTask=null;

		// A failure shows only the generic message for its operation and stays on the current
		// step. The wait view is hidden first, so the back key and retries work again.
		if(operation==15)
			ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.update_pwd_error, 1000);
		else if(operation==16)
			ToastUtil.getInstance().showToast(this.getApplicationContext(), R.string.check_pwd_error, 1000);
	}
}
