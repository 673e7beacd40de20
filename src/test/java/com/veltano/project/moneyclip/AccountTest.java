/*
 * Robolectric tests that drive the login, register, reset, password-change, start and settings
 * screens against a StubServer. Each test clicks real views and polls TestApp.waitUntil until a
 * view changes. It then checks toasts, dialogs and AppSettings, and asks the same server over
 * direct HTTP calls what it now holds. setUp resets app state before the server starts. tearDown
 * stops the server, clears its property and signs out every third-party SDK class, so no identity
 * carries into the next test.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.moneyclip.server.StubServer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.WeChat;
import com.tencent.tauth.Tencent;
import com.veltano.project.moneyclip.activity.LoginActivity;
import com.veltano.project.moneyclip.activity.ModifyPwdActivity;
import com.veltano.project.moneyclip.activity.ResetPwdActivity;
import com.veltano.project.moneyclip.activity.SettingActivity;
import com.veltano.project.moneyclip.activity.StartActivity;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AppVersionUtils;
import com.veltano.project.moneyclip.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A1-A5, A8, T3: the account screens and update check against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestApp.resetWithDefaults();
		server = new StubServer(0).start();
		// Set after the server starts and cleared in tearDown, so no test sees another test's
		// server.
		System.setProperty("moneyclip.server", server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("moneyclip.server");
		// These identities are static on the SDK classes; nulls return them to the state in which
		// sign-in is refused.
		Tencent.signInAs(null, null, null);
		SsoHandler.signInAs(null, null, null);
		WeChat.signInAs(null, null);
	}


	private static void waitIdle(Activity activity) throws InterruptedException {
		// Returns as soon as the wait view is hidden, including at once if it never showed, so it
		// relies on the click having shown the view.
		TestApp.waitUntil(() -> activity.findViewById(R.id.requstingWaitView).getVisibility() != View.VISIBLE);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String call(String path) throws Exception {
		// Bypasses the app to seed accounts and check server state; the whole body is decoded as
		// UTF-8.
		try (InputStream in = new URL(server.getUrl() + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void registerLogsTheNewAccountIn() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.registerTab).performClick();
		type(activity, R.id.register_username, "xiaoming@moneyclip.cn");
		type(activity, R.id.register_pwd, "secret12");
		type(activity, R.id.register_confirm_pwd, "secret12");
		activity.findViewById(R.id.registerBtn).performClick();
		TestApp.waitUntil(() -> shown(activity, R.id.logoutView));

		assertEquals("用户名: xiaoming@moneyclip.cn", text(activity, R.id.user_name_tv));
		// An e-mail account gets the password-change button; the third-party test checks that its
		// accounts do not.
		assertTrue(shown(activity, R.id.updatePwdBtn));
		// money_clip marks an e-mail account; the WeChat login stores weixin instead.
		assertEquals("money_clip", AppSettings.getInstance().getUserType());
		// Asks the server itself, proving the account exists there with the typed password and not
		// only in local settings.
		assertTrue(call("/api/users/login?account=xiaoming@moneyclip.cn&password=secret12").contains("\"succ\""));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("xiaoming@moneyclip.cn", text(settings, R.id.setting_account_manage_username));

		// The same e-mail again: the server's refusal is shown and nobody new is logged in.
		AppSettings.getInstance().setUserToken(null);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.registerTab).performClick();
		type(again, R.id.register_username, "xiaoming@moneyclip.cn");
		type(again, R.id.register_pwd, "other123");
		type(again, R.id.register_confirm_pwd, "other123");
		again.findViewById(R.id.registerBtn).performClick();
		waitIdle(again);
		assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(again, R.id.loginRegisterView));
	}

	@Test
	public void wrongPasswordShowsServerMessageThenLoginAndLogout() throws Exception {
		// %40 is the URL-encoded @. The account exists only on the server, so the app has to log
		// in to reach it.
		call("/api/users/email_register?email=li%40moneyclip.cn&password=right123");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.login_username, "li@moneyclip.cn");
		type(activity, R.id.login_pwd, "wrong123");
		activity.findViewById(R.id.loginBtn).performClick();
		waitIdle(activity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login stores no token.
		assertNull(AppSettings.getInstance().getUserToken());

		type(activity, R.id.login_pwd, "right123");
		activity.findViewById(R.id.loginBtn).performClick();
		TestApp.waitUntil(() -> shown(activity, R.id.logoutView));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("用户名: li@moneyclip.cn", text(activity, R.id.user_name_tv));

		// Logging out clears the token and restores the login/register title.
		activity.findViewById(R.id.logoutBtn).performClick();
		TestApp.waitUntil(() -> shown(activity, R.id.loginRegisterView));
		assertNull(AppSettings.getInstance().getUserToken());
		assertEquals("登录 / 注册", text(activity, R.id.top_bar_tv));
	}

	@Test
	public void qqWeiboAndWeixinSignInsGoThroughTheServersThirdPartyLogin() throws Exception {
		// Without an identity the stand-ins refuse: nobody is logged in.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Only the latest toast can be read, so the Weibo message is checked; the form still
		// showing covers both taps.
		activity.findViewById(R.id.qqLoginBtn).performClick();
		activity.findViewById(R.id.sinaLoginBtn).performClick();
		// Runs the tasks that the clicks posted to the main looper before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.loginRegisterView));

		// Each provider's name is shown with its own suffix, and third-party accounts hide the
		// password-change button.
		Tencent.signInAs("QQ-OPENID-1", "qq-token", "小明");
		activity.findViewById(R.id.qqLoginBtn).performClick();
		TestApp.waitUntil(() -> text(activity, R.id.user_name_tv).equals("用户名: 小明(QQ)"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.updatePwdBtn).getVisibility());

		SsoHandler.signInAs("WB-UID-2", "wb-token", "小红");
		activity.findViewById(R.id.sinaLoginBtn).performClick();
		TestApp.waitUntil(() -> text(activity, R.id.user_name_tv).equals("用户名: 小红(微博)"));

		WeChat.signInAs("WX-OPENID-3", "小刚");
		activity.findViewById(R.id.weixinLoginBtn).performClick();
		// Robolectric records started activities without running them, so the test builds
		// WXEntryActivity from the captured intent; its broadcast carries the code back.
		Intent callback = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
		TestApp.waitUntil(() -> text(activity, R.id.user_name_tv).equals("用户名: 小刚(微信)"));
		assertEquals("weixin", AppSettings.getInstance().getUserType());
		// A second third-party login with the same provider id must return the userid the app
		// stored, which proves the app registered this openid with the server.
		assertTrue(call("/api/users/thirdlogin?provide=weixin&provide_id=WX-OPENID-3&username=x")
				.contains("\"userid\":\"" + AppSettings.getInstance().getUserId() + "\""));
	}

	@Test
	public void resetRequestIsAnsweredWithTheSentDialog() throws Exception {
		call("/api/users/email_register?email=wang%40moneyclip.cn&password=right123");
		// One account is registered; a reset is then asked for an unknown address and for the
		// known one.
		ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		type(activity, R.id.register_username, "nobody@moneyclip.cn");
		activity.findViewById(R.id.resetBtn).performClick();
		waitIdle(activity);
		assertEquals("该邮箱未注册", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.register_username, "wang@moneyclip.cn");
		activity.findViewById(R.id.resetBtn).performClick();
		waitIdle(activity);
		Dialog sent = ShadowDialog.getLatestDialog();
		// The dialog quotes the address, and the server recorded exactly one mail naming it.
		assertTrue(((TextView) sent.findViewById(R.id.dialog_content_text)).getText().toString().contains("\"wang@moneyclip.cn\""));
		assertEquals(1, server.getMails().size());
		assertTrue(server.getMails().get(0).contains("wang@moneyclip.cn"));
		sent.findViewById(R.id.sureBtn).performClick();
		// Confirming the dialog closes the reset screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changePasswordChecksTheOldOneFirst() throws Exception {
		call("/api/users/email_register?email=zhao%40moneyclip.cn&password=old12345");
		// Logs in first, because the change screen acts on the logged-in account.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "zhao@moneyclip.cn");
		type(login, R.id.login_pwd, "old12345");
		login.findViewById(R.id.loginBtn).performClick();
		TestApp.waitUntil(() -> shown(login, R.id.logoutView));

		ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(activity, R.id.update_old_pwd, "guess123");
		activity.findViewById(R.id.nextBtn).performClick();
		waitIdle(activity);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong old password keeps the screen on its first step.
		assertTrue(shown(activity, R.id.checkOldPwd));

		type(activity, R.id.update_old_pwd, "old12345");
		activity.findViewById(R.id.nextBtn).performClick();
		// The new-password step appears only after the old password is accepted.
		TestApp.waitUntil(() -> shown(activity, R.id.updateNewpwd));
		type(activity, R.id.update_new_pwd, "new12345");
		type(activity, R.id.update_confirm_new_pwd, "new12345");
		activity.findViewById(R.id.modifyBtn).performClick();
		waitIdle(activity);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Both logins ask the server, so they show the change took effect there: the new password
		// succeeds and the old one fails.
		assertTrue(call("/api/users/login?account=zhao@moneyclip.cn&password=new12345").contains("\"succ\""));
		assertTrue(call("/api/users/login?account=zhao@moneyclip.cn&password=old12345").contains("\"fail\""));
	}

	@Test
	public void startChecksForUpdateAndUploadsUsageWhenTheServerAsks() throws Exception {
		// The 3 given to setPlog is read back through getPlogDay below.
		server.setVersion("9.9", null, Arrays.asList("新功能")).setPlog(true, 3);
		AppSettings.getInstance().setLastVersionCode(AppVersionUtils.getVersionCode());
		Robolectric.buildActivity(StartActivity.class).setup();
		// Waits for the usage upload before any stored value is read.
		TestApp.waitUntil(() -> AppSettings.getInstance().getLastUploadTime() > 0);

		assertEquals("9.9", AppSettings.getInstance().getServerVersion());
		assertEquals(3, AppSettings.getInstance().getPlogDay());
		// Usage is filed on the server under the app's client id, and the first upload must hold a
		// cate field.
		assertTrue(server.getUsage(AppSettings.getInstance().getClientId()).get(0).contains("\"cate\""));
	}

	@Test
	public void settingsUpdateCheckShowsNewVersionUpToDateOrFailure() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		server.setVersion("9.9", null, Arrays.asList("修复已知问题"));
		activity.findViewById(R.id.setting_update).performClick();
		waitIdle(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString().contains("9.9"));
		dialog.findViewById(R.id.sureBtn).performClick();
		// Confirming opens the download link built from the server URL and the version name.
		assertEquals(server.getUrl() + "/download/moneyclip-9.9.apk", shadowOf(activity).getNextStartedActivity().getDataString());

		// A server version of 1.0 is not newer, so only a toast appears.
		server.setVersion("1.0", null, null);
		activity.findViewById(R.id.setting_update).performClick();
		waitIdle(activity);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// Version names compare number by number: 1.10 is newer than an installed 1.9.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
		server.setVersion("1.10", null, Arrays.asList("修复已知问题"));
		activity.findViewById(R.id.setting_update).performClick();
		waitIdle(activity);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString().contains("1.10"));
		// A newer version also shows the update row's point view.
		assertTrue(shown(activity, R.id.setting_update_point));

		// With the server stopped, the request fails and the failure toast appears.
		server.stop();
		activity.findViewById(R.id.setting_update).performClick();
		waitIdle(activity);
		assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
