/*
 * Robolectric test of the data sync screen against a StubServer. A logged-in user's three records
 * and a remark picture are backed up, cleared, restored and exported as CSV. They are then cleared
 * again and restored through the first setup screen's login. Records are written straight through
 * LedgerDao and read back by user, and each server round trip is awaited through the wait view.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.moneyclip.server.StubServer;
import com.veltano.project.moneyclip.activity.DataSyncActivity;
import com.veltano.project.moneyclip.activity.HomeActivity;
import com.veltano.project.moneyclip.activity.InitialSet1Activity;
import com.veltano.project.moneyclip.activity.LoginActivity;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.StorageHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A6, A7 and the restore of S2: backup to the server, clear, restore, CSV export. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Marks external storage as mounted before the test creates storage folders or exports.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		TestApp.resetWithDefaults();
		server = new StubServer(0).start();
		System.setProperty("moneyclip.server", server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("moneyclip.server");
	}


	private static void waitIdle(Activity activity) throws InterruptedException {
		TestApp.waitUntil(() -> activity.findViewById(R.id.requstingWaitView).getVisibility() != View.VISIBLE);
	}

	/**
	 * Opens a row's confirm dialog and accepts it, for actions that ask first.
	 */
	private static void confirm(Activity activity, int row) {
		activity.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
	}

	private static void store(String cid, int type, double money, String date, String picture) {
		Transaction r = TestApp.record(cid, type, money, date);
		// The picture's file name goes into the record's tags.
		r.setTags(picture);
		assertTrue(LedgerDao.saveRecord(r));
	}

	private static void logIn(LoginActivity login) throws InterruptedException {
		((EditText) login.findViewById(R.id.login_username)).setText("backup@moneyclip.cn");
		((EditText) login.findViewById(R.id.login_pwd)).setText("secret12");
		login.findViewById(R.id.loginBtn).performClick();
		// Either ending counts, so this serves both the login built directly and the one started
		// from setup.
		TestApp.waitUntil(() -> login.isFinishing() || login.findViewById(R.id.logoutView).getVisibility() == View.VISIBLE);
	}

	private static List records() {
		// Records of user 0, with a null list treated as empty.
		List list = LedgerDao.listRecordsByUser("0");
		return list == null ? java.util.Collections.emptyList() : list;
	}

	@Test
	public void backUpClearRestoreExportAndRestoreAtSetup() throws Exception {
		// Creates the account on the server directly, before the app logs in.
		new java.net.URL(server.getUrl() + "/api/users/email_register?email=backup%40moneyclip.cn&password=secret12")
				.openStream().close();
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		StorageHelper.createStorageDirs();
		File picture = new File(StorageHelper.getRemarkPicturePath(), "p1.jpg");
		// A file in the remark picture folder named like the first record's tags, so the restore
		// is checked for pictures too.
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		store("3", 1, 12.5, "20241201", "p1.jpg");
		Transaction lunch = TestApp.record("3", 1, 30, "20241202");
		// A comma in the remark checks that the CSV export quotes it.
		lunch.setRemark("午饭,咖啡");
		assertTrue(LedgerDao.saveRecord(lunch));
		store("4", 2, 3000, "20241203", null);
		// Reloads the cache after writing past it through LedgerDao.
		DataCache.getInstance().loadAll();

		DataSyncActivity sync = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
		confirm(sync, R.id.backUpView);
		waitIdle(sync);
		assertEquals("数据备份成功", ShadowToast.getTextOfLatestToast());
		// A successful backup shows the backup time row.
		assertEquals(View.VISIBLE, sync.findViewById(R.id.backUpTime).getVisibility());

		// Clearing asks first; a single tap clears nothing.
		sync.findViewById(R.id.clearView).performClick();
		assertEquals(3, records().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		waitIdle(sync);
		assertEquals(0, records().size());
		// The picture is deleted by hand, so the restore has to bring it back.
		assertTrue(picture.delete());

		confirm(sync, R.id.restoreView);
		waitIdle(sync);
		assertEquals("数据恢复成功", ShadowToast.getTextOfLatestToast());
		// The restore returns all three records and the picture file.
		assertEquals(3, records().size());
		assertTrue(picture.exists());

		sync.findViewById(R.id.exportView).performClick();
		// Waits for the dialog whose text ends with the .csv path.
		TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString().endsWith(".csv"));
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString();
		// The file path starts at the first slash in the dialog text.
		List<String> csv = Files.readAllLines(new File(shown.substring(shown.indexOf('/'))).toPath(), StandardCharsets.UTF_8);
		// Four lines: a header, then one line per record in record order; the quoted remark keeps
		// its comma inside one field.
		assertEquals(4, csv.size());
		assertTrue(csv.get(1).startsWith("20241201,") && csv.get(1).contains(",支出,12.5"));
		assertTrue(csv.get(2).endsWith(",支出,30.0,\"午饭,咖啡\""));
		assertTrue(csv.get(3).contains(",收入,3000.0"));

		// A fresh install: setup 1 logs in and accepts the restore offer, and ends on Home.
		sync.findViewById(R.id.clearView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		waitIdle(sync);
		assertEquals(0, records().size());
		AppSettings.getInstance().setUserToken(null);
		InitialSet1Activity setup = Robolectric.buildActivity(InitialSet1Activity.class).setup().get();
		setup.findViewById(R.id.loginBtn).performClick();
		// Robolectric only records the login started for a result, so the test builds it, logs in
		// and hands its result back to setup by hand.
		Intent toLogin = shadowOf(setup).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		logIn(login);
		shadowOf(setup).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Dialog offer = ShadowDialog.getLatestDialog();
		// Setup offers the restore once the login result arrives.
		assertEquals("是否恢复记账数据?", ((TextView) offer.findViewById(R.id.dialog_content_text)).getText().toString());
		offer.findViewById(R.id.sureBtn).performClick();
		TestApp.waitUntil(setup::isFinishing);
		// Accepting the offer restores the three records, and setup then finishes into
		// HomeActivity with the wait view hidden.
		assertEquals(HomeActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, records().size());
		assertFalse(setup.findViewById(R.id.requstingWaitView).isShown());
	}
}
