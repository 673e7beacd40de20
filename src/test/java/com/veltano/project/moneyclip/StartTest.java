package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.veltano.project.moneyclip.activity.HomeActivity;
import com.veltano.project.moneyclip.activity.InitialSet1Activity;
import com.veltano.project.moneyclip.activity.StartActivity;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AppVersionUtils;
import com.veltano.project.moneyclip.tool.DataCache;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** S1 (splash and first start) and S6 (crash handler). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Settings are a singleton over the application's preferences: start each test from a new one.
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Offline: the start's update check stays off the network.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private Intent startAndWait() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				assertTrue(activity.isFinishing());
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void freshInstallMakesFallbackCategoriesAndOpensSetup1() throws Exception {
		// Without external storage the start still empties the internal camera folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take_picture/old.jpg");
		assertTrue(photo.getParentFile().mkdirs() && photo.createNewFile());
		Intent next = startAndWait();
		assertFalse(photo.exists());
		assertNotNull(next);
		assertEquals(InitialSet1Activity.class.getName(), next.getComponent().getClassName());
		// Tables made, the two fallback categories stored under the owner id the cache reads.
		assertEquals("其它支出", DataCache.getInstance().getCategoryName("3"));
		assertEquals("其它收入", DataCache.getInstance().getCategoryName("4"));
		assertEquals(AppVersionUtils.getVersionCode(), AppSettings.getInstance().getLastVersionCode());
	}

	@Test
	public void unchangedVersionOpensHome() throws Exception {
		AppSettings.getInstance().setLastVersionCode(AppVersionUtils.getVersionCode());
		Intent next = startAndWait();
		assertNotNull(next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void crashIsReportedToastedAndEndsProcess() throws Exception {
		final int[] exitStatus = {-1};
		SecurityManager old = System.getSecurityManager();
		// System.exit would end the test JVM: record the status and refuse it instead.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			worker.start();
			worker.join();
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(10, exitStatus[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_break_tip),
				ShadowToast.getTextOfLatestToast());
		boolean event = false;
		boolean report = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			event |= item.msg.equals("onEvent app_break");
			report |= item.type == Log.ERROR && item.msg.contains("boom") && item.msg.contains("APP_VERSION:");
		}
		assertTrue(event && report);
	}
}
