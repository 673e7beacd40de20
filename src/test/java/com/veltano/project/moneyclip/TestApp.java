package com.veltano.project.moneyclip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.DataCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric gives each test a new application and files folder, while the app's singletons stay:
 * tests start from here.
 */
final class TestApp {

	private TestApp() {
	}

	/** Drops the settings, database handle and cache a former test left, and makes the tables. */
	static void reset() throws Exception {
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LedgerDao.closeDatabase();
		DataCache.clear();
		DataBaseTool.createTables();
	}

	/** reset, then the two fallback categories in the database and the cache, as the start makes them. */
	static void resetWithDefaults() throws Exception {
		reset();
		LedgerDao.initDefaultCategories();
		DataCache.getInstance().loadAll();
	}

	/** A record as record entry makes it: category cid, type 1 spending or 2 income, date yyyyMMdd. */
	static Transaction record(String cid, int type, double money, String date) {
		Transaction r = new Transaction();
		r.setAccountId(LedgerDao.generateRecordId());
		r.setCategoryId("0");
		r.setToAccountId(cid);
		r.setType(type);
		r.setAmount(money);
		r.setNote(date);
		return r;
	}

	/** Lets background work (tasks, threads, the server) finish and its posts run, until done holds. */
	static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}
}
