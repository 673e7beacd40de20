/*
 * Manages the user account. It shows either a login/register panel or a logged-in panel with a
 * logout button, depending on whether a stored token, user id and user name all exist. Account
 * login, registration and third-party login each run as an OperationTask and report back through
 * onSuccess or onFailure, keyed by task code: 2 is account login, 5 is register, 3 is
 * startOtherLogin and 19 is loginWeixin. Only one task is kept in currentTask: each starter
 * cancels the previous one, and both callbacks clear it. A shared waiting view covers every
 * request; the back key hides it and cancels the task, except during logout.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.Reminder;
import com.veltano.project.moneyclip.model.Switch;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.EmailUtils;
import com.veltano.project.moneyclip.tool.NetworkUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class LoginActivity extends BaseActivity implements TaskListener {
	
	/**
	 * At most one request is in flight. Starters cancel and replace it, the callbacks null it, and
	 * a back press while waiting cancels it.
	 */
	private OperationTask currentTask = null;
	
	Tencent tencent = null;
	
	/**
	 * Records which login path is active. The value "qq" gates fetchQqUserInfo, and the value is
	 * sent as the first argument of tasks 2 and 19.
	 */
	String loginType = null;
	
    private AuthInfo authInfo = null;
    
    private SsoHandler ssoHandler;

    Oauth2AccessToken weiboToken;
    
    private ImageView backButton;
    
    private TextView titleText;
    
    private TextView rightText;
    
    private View logoutView;
    
    private TextView userNameText;
    
    private TextView updatePwdButton;
    
    private Button logoutButton;
    
    private View loginRegisterView;
    
    private TextView loginTab;
    
    View loginView;
    
    EditText loginUsername;
    
    EditText loginPassword;
    
    private TextView forgetPwdButton;
    
    Button loginButton;
    
    private TextView qqLoginButton;
    
    private TextView sinaLoginButton;
    
    private TextView weixinLoginButton;
    
    private TextView registerTab;
    
    View registerView;
    
    EditText registerUsername;
    
    EditText registerPassword;
    
    EditText registerConfirmPassword;
    
    ImageView agreementCheck;
    
    private TextView agreementText;
    
    Button registerButton;
    
    private View waitView;
    
    private TextView waitTips;
    
    static final int colorDark = Color.parseColor("#111111");
	
	/**
	 * Marks a disabled button. resetLoginTab and showRegisterTab apply it together with
	 * setClickable(false).
	 */
	static final int colorLightGray = Color.parseColor("#cdcdcd");
	
	/**
	 * logout sets this flag. While it is true, a back press with the waiting view up does nothing,
	 * so logout cannot be interrupted.
	 */
	boolean loggingOut = false;
	
	/**
	 * Becomes true when the launching intent carries a non-empty "need_back" extra. A successful
	 * login then finishes with RESULT_OK instead of switching to the logged-in panel.
	 */
	private boolean returnResultOnLogin = false;
	
	/**
	 * A null or empty code is ignored. Otherwise the method shows the waiting view, replaces any
	 * running task and starts task 19 with [loginType, code]. The result comes back through the
	 * code-19 branches of onSuccess and onFailure.
	 */
	void loginWeixin(String code) {
		if (!TextUtils.isEmpty(code)) {
			//显示等待框
			showWaiting(R.string.login_in_doing);
			
			loginType = "weixin";
			if (currentTask != null) {
				currentTask.cancelTask();
				currentTask = null;
			}
			
			//发起登录请求
			currentTask = new OperationTask(19,
					new Object[]{loginType, code},this);
			currentTask.execute("");
		}
	}
	
	/**
	 * Visibility changes only when needed, but the label is always set, so a second call just
	 * relabels a waiting view that is already showing.
	 */
	private void showWaiting(int labelResId) {
		if (waitView.getVisibility() != View.VISIBLE) {
			waitView.setVisibility(View.VISIBLE);
		}
		waitTips.setText(labelResId);
	}
	
	private WeixinAuthReceiver authReceiver = null;
	
	/**
	 * The network check comes first, so no waiting view appears when offline. The arguments
	 * [username, password] travel with task 5 and are read back from result.args in onSuccess to
	 * log in right away.
	 */
	private void startRegister(final String username, final String password) {
		
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.getInstance().showToast(getApplicationContext(), R.string.no_network, 1000);
			
			return;
		}
		
		//显示等待框
		showWaiting(R.string.register_in_doing);
		if (currentTask != null) {
			currentTask.cancelTask();
			currentTask = null;
		}
		
		//发起注册请求
		currentTask = new OperationTask(5,
				new Object[]{username, password}, this);
		currentTask.execute("");
		
	}

	/**
	 * Shows no waiting view and does no network check itself. It only replaces the current task
	 * with task 3 carrying [userId, token, expiresIn].
	 */
	final void startOtherLogin(final String userId, final String token,
			final String expiresIn) {
		if (currentTask != null) {
			currentTask.cancelTask();
			currentTask = null;
		}
		currentTask = new OperationTask(3, 
				new Object[]{userId, token, expiresIn}, this);
		currentTask.execute("");
	}
	
	/**
	 * Returns silently if either value is empty. attemptLogin calls it, and so does onSuccess
	 * after a registration succeeds, which chains task 5 into task 2.
	 */
	private void loginMoneyClip(final String userName, final String password) {
		
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
			return;
		}
		
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.getInstance().showToast(getApplicationContext(), R.string.no_network, 1000);
			return;
		}
		
		loginType = "money_clip";
		if (currentTask != null) {
			currentTask.cancelTask();
			currentTask = null;
		}
		
		//显示等待框
		showWaiting(R.string.login_in_doing);
		currentTask = new OperationTask(2, 
				new Object[]{loginType, userName, password}, this);
		currentTask.execute("");
	}
	
	/**
	 * Registered in onCreate and paired with unregisterAuthReceiver in onDestroy. It receives
	 * broadcasts with the action added below.
	 */
	private void registerAuthReceiver() {
		authReceiver = new WeixinAuthReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("moneyclip_brocast_weixin_auth_token");
		this.registerReceiver(authReceiver, filter);
	}
	
	private void unregisterAuthReceiver() {
		// The check skips unregistering when registration never ran.
		if (authReceiver != null) {
			this.unregisterReceiver(authReceiver);
		}
	}
	
	/**
	 * Must run after setContentView, because every lookup depends on the inflated layout. Every
	 * clickable view shares clickListener.
	 */
	private void initViews() {
		
		backButton = (ImageView) findViewById(R.id.top_bar_left_btn);
		backButton.setOnClickListener(clickListener);
		backButton.setVisibility(View.VISIBLE);
		
		titleText = (TextView) findViewById(R.id.top_bar_tv);
		
		rightText = (TextView) findViewById(R.id.top_bar_right_tv);
		rightText.setVisibility(View.GONE);
		
		logoutView = findViewById(R.id.logoutView);
		userNameText = (TextView) findViewById(R.id.user_name_tv);
		updatePwdButton = (TextView) findViewById(R.id.updatePwdBtn);
		logoutButton = (Button) findViewById(R.id.logoutBtn);
		
		loginRegisterView = findViewById(R.id.loginRegisterView);
		loginTab = (TextView) findViewById(R.id.loginTab);
		loginView = findViewById(R.id.loginView);
		loginUsername = (EditText) findViewById(R.id.login_username);
		loginPassword = (EditText) findViewById(R.id.login_pwd);
		forgetPwdButton = (TextView) findViewById(R.id.forgetPwdBtn);
		loginButton = (Button) findViewById(R.id.loginBtn);
		qqLoginButton = (TextView) findViewById(R.id.qqLoginBtn);
		sinaLoginButton = (TextView) findViewById(R.id.sinaLoginBtn);
		weixinLoginButton = (TextView) findViewById(R.id.weixinLoginBtn);
		
		registerTab = (TextView) findViewById(R.id.registerTab);
		registerView = findViewById(R.id.registerView);
		registerUsername = (EditText) findViewById(R.id.register_username);
		registerPassword = (EditText) findViewById(R.id.register_pwd);
		registerConfirmPassword = (EditText) findViewById(R.id.register_confirm_pwd);
		agreementCheck = (ImageView) findViewById(R.id.agreementIV);
		agreementText = (TextView) findViewById(R.id.agreementTV);
		registerButton = (Button) findViewById(R.id.registerBtn);
		
		waitView = findViewById(R.id.requstingWaitView);
		waitTips = (TextView) findViewById(R.id.requstingWaitTips);
		
		updatePwdButton.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		loginTab.setOnClickListener(clickListener);
		forgetPwdButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		qqLoginButton.setOnClickListener(clickListener);
		sinaLoginButton.setOnClickListener(clickListener);
		weixinLoginButton.setOnClickListener(clickListener);
		registerTab.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		agreementCheck.setOnClickListener(clickListener);
		agreementText.setOnClickListener(clickListener);
		
		// The login fields get watchers built with 1 and the register fields get watchers built
		// with 2. This keeps the two groups apart.
		loginUsername.addTextChangedListener(new LoginTextWatcher(this, 1));
		loginPassword.addTextChangedListener(new LoginTextWatcher(this, 1));
		
		registerUsername.addTextChangedListener(new LoginTextWatcher(this, 2));
		registerPassword.addTextChangedListener(new LoginTextWatcher(this, 2));
		registerConfirmPassword.addTextChangedListener(new LoginTextWatcher(this, 2));
	}
	
	private void checkLoginState() {
		
		final String needBack = getIntent().getStringExtra("need_back");
		if (!StringUtils.isEmpty(needBack)) {
			returnResultOnLogin = true;
		}
		
		String userToken = AppSettings.getInstance().getUserToken();
		String userId = AppSettings.getInstance().getUserId();
		String userName = AppSettings.getInstance().getUserName();
		// All three values must be non-empty to show the logged-in panel. For example, a stored
		// token and id with an empty name still shows the login panel.
		if (StringUtils.isEmpty(userToken) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(userName)) {
			//显示登录面板
			showLoginPanel();
		} else {
			//显示登出面板
			showLoggedIn();
		}
	}
	
	private void showLoggedIn() {
		loginRegisterView.setVisibility(View.GONE);
		logoutView.setVisibility(View.VISIBLE);
		userNameText.setText(getResources().getString(R.string.user_name) + ": "
				+ AppSettings.getInstance().getDisplayUserName());
		
		titleText.setText(R.string.setting_account_manage);
		
		// The password-change button is shown only for user type "money_clip", the same string
		// loginMoneyClip uses. INVISIBLE keeps its layout space.
		if ("money_clip".equals(AppSettings.getInstance().getUserType())) {
			updatePwdButton.setVisibility(View.VISIBLE);
		} else {
			updatePwdButton.setVisibility(View.INVISIBLE);
		}
	}

	final void showLoginPanel() {
		logoutView.setVisibility(View.GONE);
		loginRegisterView.setVisibility(View.VISIBLE);
		
		titleText.setText(R.string.setting_account_login);
		
		resetLoginTab();
	}
	
	/**
	 * Clears both login fields and leaves the login button unclickable and gray. Some other code
	 * has to call setClickable(true) before a login can be submitted.
	 */
	final void resetLoginTab() {
		loginTab.setTextColor(getResources().getColor(R.color.color_00a695));
		loginTab.setBackgroundResource(R.drawable.category_tab_select);
		loginView.setVisibility(View.VISIBLE);
		loginUsername.setText("");
		loginPassword.setText("");
		loginButton.setClickable(false);
		loginButton.setTextColor(colorLightGray);
		
		registerTab.setTextColor(getResources().getColor(R.color.color_999999));
		registerTab.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		registerView.setVisibility(View.GONE);
    }

	final void showRegisterTab() {
		loginTab.setTextColor(getResources().getColor(R.color.color_999999));
		loginTab.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		loginView.setVisibility(View.GONE);
		
		registerTab.setTextColor(getResources().getColor(R.color.color_00a695));
		registerTab.setBackgroundResource(R.drawable.category_tab_select);
		registerView.setVisibility(View.VISIBLE);
		
		registerUsername.setText("");
		registerPassword.setText("");
		registerConfirmPassword.setText("");
		registerButton.setClickable(false);
		registerButton.setTextColor(colorLightGray);
		
		// The tag is the agreement state that attemptRegister reads. Resetting it to 1 means the
		// switch to this tab starts in the accepted state, because only 2 blocks registration.
		agreementCheck.setTag(1);
		agreementCheck.setImageResource(R.drawable.image_agreement_s);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//sso 授权回调
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	final void loginQq() {
		
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.getInstance().showToast(this, R.string.no_network, 1000);
			
			return;
		}
		
		//开始qq登陆
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		loginType = "qq";
		tencent.logout(this);
		tencent.login(this, "get_simple_userinfo", new QqLoginListener(this));
	}
	
	final void loginWeibo() {
		
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.getInstance().showToast(this, R.string.no_network, 1000);
			
			return;
		}

		// Stored Sina values and web cookies are cleared before the saved values are read and the
		// token is built.
		clearLoginData();
		
		String openId = AppSettings.getInstance().getSinaOpenId();
		String token = AppSettings.getInstance().getSinaToken();
		String expiresIn = AppSettings.getInstance().getSinaExpiresIn();
		
		//开始sina登陆
		loginType = "weibo";
		
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
		ssoHandler = new SsoHandler(this, authInfo);
		
		weiboToken = new Oauth2AccessToken();
		weiboToken.setUid(openId);
		weiboToken.setToken(token);
		// expiresIn must be a decimal long string; otherwise Long.parseLong throws
		// NumberFormatException.
		weiboToken.setExpiresTime(Long.parseLong(expiresIn));
		
		ssoHandler.authorizeClientSso(new WeiboLoginListener(this));
		
	}
	
	private void clearLoginData() {
		//消除登陆数据
		AppSettings appSettings = AppSettings.getInstance();
		appSettings.setSinaExpiresIn("0");
		appSettings.setSinaOpenId("");
		appSettings.setSinaToken("");
		
		CookieSyncManager.createInstance(this); 
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	/**
	 * Clears the stored user fields. The QQ fields are reset only if this activity created a
	 * Tencent instance. The waiting view stays up, with loggingOut blocking the back key, while
	 * LoginWorkerThread continues the logout.
	 */
	final void logout() {
		//消除登陆数据
		AppSettings appSettings = AppSettings.getInstance();
		appSettings.setUserToken(null);
		appSettings.setUserName(null);
		appSettings.setUserId(null);
		appSettings.setUserValid(false);
		appSettings.setUserType(null);
		
		if (tencent != null) {
			appSettings.setQqExpiresIn(0L);
			appSettings.setQqOpenId("");
			appSettings.setQqToken("");
			
			tencent.logout(this);
		}
		
		clearLoginData();
		
		//显示等待进度框
		showWaiting(R.string.logout_in_doing);
		loggingOut = true;
		
		new LoginWorkerThread(this).start();
	}
	
		/**
		 * Codes 2, 3 and 19 expect a Reminder payload and code 5 expects a Switch; any other
		 * payload type would throw ClassCastException. On failure, the server's note or label is
		 * shown, and a generic string is used when it is empty.
		 */
		@Override
		public void onSuccess(int taskCode, TaskResult result) {
			
			currentTask = null;
			
			hideWaiting();
			
			if (taskCode == 2) {
				
				Reminder reminder = (Reminder) result.payload;
				if (reminder != null && reminder.isDone()) {
					
					ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_succ, 1000);
					
					if (returnResultOnLogin) {
						setResult(RESULT_OK);
						finish();
					} else {
						showLoggedIn();
					}
					
				} else {
					String errorInfo = null;
					if (reminder != null) {
						errorInfo = reminder.getNote();
					}
					if (StringUtils.isEmpty(errorInfo)) {
						errorInfo = getResources().getString(R.string.login_fail);
					}
					
					ToastUtil.getInstance().showToast(getApplicationContext(), errorInfo, 1000);
				}
			} else if (taskCode == 3) {
				
				Reminder reminder = (Reminder) result.payload;
				
				if (reminder != null && reminder.isDone()) {
					ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_succ, 1000);
					
					if (returnResultOnLogin) {
						setResult(RESULT_OK);
						finish();
					}else {
						showLoggedIn();
					}
					
				} else {
					String errorInfo = null;
					if (reminder != null) {
						errorInfo = reminder.getNote();
					}
					if (StringUtils.isEmpty(errorInfo)) {
						errorInfo = getResources().getString(R.string.other_login_fail);
					}
					
					ToastUtil.getInstance().showToast(getApplicationContext(), errorInfo, 1000);
				}
			} else if (taskCode == 5) {
				
				Switch swh = (Switch) result.payload;
				if (swh != null && swh.isActive()) {
					final String userName = (String) result.args[0];
					final String password = (String) result.args[1];
					
					ToastUtil.getInstance().showToast(getApplicationContext(), R.string.register_succ, 1000);
					// A successful registration leads straight into a login with the same
					// credentials. That login arrives back here under code 2.
					loginMoneyClip(userName, password);
				} else {
					String errorInfo = null;
					if (swh != null) {
						errorInfo = swh.getLabel();
					}
					if (StringUtils.isEmpty(errorInfo)) {
						errorInfo = getResources().getString(R.string.register_fail);
					}
					
					ToastUtil.getInstance().showToast(getApplicationContext(), errorInfo, 1000);
				}
				
			} else if (taskCode == 19) {
				
				Reminder reminder = (Reminder) result.payload;
				if (reminder != null && reminder.isDone()) {
					ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_succ, 1000);
					
					if (returnResultOnLogin) {
						setResult(RESULT_OK);
						finish();
					} else {
						showLoggedIn();
					}
					
				} else {
					String errorInfo = null;
					if (reminder != null) {
						errorInfo = reminder.getNote();
					}
					if (StringUtils.isEmpty(errorInfo)) {
						errorInfo = getResources().getString(R.string.other_login_fail);
					}
					
					ToastUtil.getInstance().showToast(getApplicationContext(), errorInfo, 1000);
				}
			}
		}

		/**
		 * Shows the waiting view first. The request is sent only when loginType is "qq"; tencent
		 * must already exist by then, which loginQq guarantees.
		 */
		final void fetchQqUserInfo(String openId) {
			
			//显示等待框
			showWaiting(R.string.login_in_doing);
			if ("qq".equals(loginType)) {
				UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
				userInfo.getUserInfo(new QqUserInfoListener(this));
			}

		}

		/**
		 * The network-failure text is shared by every login code; only registration (code 5) shows
		 * its own failure text.
		 */
		@Override
		public void onFailure(int taskCode, TaskResult result) {
			
			currentTask = null;
			
			hideWaiting();
			
			if (taskCode == 2) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_fail_net, 1000);
			} else if (taskCode == 3) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_fail_net, 1000);
			} else if (taskCode == 5) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.register_fail, 1000);
			} else if(taskCode == 19) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_fail_net, 1000);
			}
			
		}
		
		/**
		 * The label is cleared only when the view was visible, which pairs with showWaiting.
		 */
		final void hideWaiting() {
			if (waitView.getVisibility() == View.VISIBLE) {
				waitView.setVisibility(View.GONE);
				waitTips.setText(null);
			}
		}

		Handler handler = new LoginHandler(this);

		/**
		 * The checks run in order and stop at the first failure: non-blank username, valid email,
		 * non-blank password, length 6 to 20 inclusive, matching confirmation, agreement tag not
		 * 2. Length counts the untrimmed string: "abc12" (5) is rejected, while a 20-character
		 * password passes.
		 */
		final void attemptRegister() {
			final String userName = registerUsername.getEditableText().toString();
			if (userName == null || userName.trim().length() == 0) {
				ToastUtil.getInstance().showToast(this, R.string.register_username_null, 1000);
				return;
			}
			if (!EmailUtils.isValidEmail(userName)) {
				ToastUtil.getInstance().showToast(this, R.string.register_email_error, 1000);
				return;
			}
			
			final String password = registerPassword.getEditableText().toString();
			if (password == null || password.trim().length() == 0) {
				ToastUtil.getInstance().showToast(this, R.string.register_pwd_null, 1000);
				return;
			}
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.getInstance().showToast(this, R.string.register_pwd_length_error, 1000);
				return;
			}
			final String confirmPassword = registerConfirmPassword.getEditableText().toString();
			if (!password.equals(confirmPassword)) {
				ToastUtil.getInstance().showToast(this, R.string.register_comfirmpwd_error, 1000);
				return;
			}
			if ((Integer) agreementCheck.getTag() == 2) {
				ToastUtil.getInstance().showToast(this, R.string.uncheck_agreement, 1000);
				return;
			}
			
			startRegister(userName,password);
		}

		final void attemptLogin() {
			final String userName = loginUsername.getText().toString();
			if (StringUtils.isEmpty(userName)) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_username_null, 1000);
				return;
			}
			final String password = loginPassword.getText().toString();
			if (StringUtils.isEmpty(password)) {
				ToastUtil.getInstance().showToast(getApplicationContext(), R.string.login_pwd_null, 1000);
				return;
			}
			
			// The keyboard is hidden before the request starts, so it does not cover the waiting
			// view.
			hideSoftInput(loginPassword);
			
			loginMoneyClip(userName,password);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.setting_account);
			
			// initViews must come before checkLoginState, which changes the views it looks up. The
			// receiver is registered last.
			initViews();
			
			checkLoginState();
			
			registerAuthReceiver();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			unregisterAuthReceiver();
		}

		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	
	        	// A visible waiting view means a request or a logout is running. Outside logout,
	        	// back hides the view and cancels the task but keeps the screen open. The back key
	        	// is consumed in every branch.
	        	if (waitView.getVisibility() == View.VISIBLE) {
	        		if (!loggingOut) {
	        			hideWaiting();
	        			
	        			if (currentTask != null) {
	        				currentTask.cancelTask();
	        				currentTask = null;
	        			}
	        		}
	        	} else {
	        		finish();
	        	}
	        	
	            return true;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }

		@Override
		protected void onResume() {
			super.onResume();
			
			// Records this activity as current every time it returns to the foreground.
			MoneyClipApplication.getInstance().setCurrentActivity(this);
		}
		
		/**
		 * A field initializer runs before onCreate, so the listener already exists when initViews
		 * attaches it.
		 */
		private View.OnClickListener clickListener = new LoginClickListener(this);
		
}
