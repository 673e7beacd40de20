/*
 * Checks the data-layer rules the screens rely on: moving a record to another day by editing it,
 * the pending state of future records, and how weekly and monthly repeats expand, skip and end.
 * Records go in through LedgerDao and are read back through LedgerDao and DataCache, with TestApp
 * resetting storage before each test.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data layer the screens rest on, through LedgerDao and DataCache as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private final DataCache cache = DataCache.getInstance();
	/**
	 * Saved so that tearDown can restore it after a test changes the default zone; otherwise later
	 * tests would run on New York time.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// Each test has its own files folder: drop the handle and cache a former test left.
		TestApp.resetWithDefaults();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void editMovesARecordToAnotherDayAndAFutureOneWaitsForConfirmation() {
		assertTrue(LedgerDao.saveRecord(TestApp.record("3", 1, 12.5, "20240310")));
		assertTrue(LedgerDao.saveRecord(TestApp.record("3", 1, 7.5, "20240310")));

		// Edit moves the record to another day with a new amount; both days follow.
		Transaction loaded = null;
		// Picks the 12.5 record out of the day's two by its amount.
		for (Object o : LedgerDao.listRecordsByDateAndUser("0", "20240310")) {
			if (((Transaction) o).getAmount() == 12.5) loaded = (Transaction) o;
		}
		// A record dated in the past is stored confirmed, unlike the future one below.
		assertFalse(loaded.isPending());
		// setMemo takes the new date; after saving, the 10th keeps only the 7.5 spending and the
		// 12th holds -30.
		loaded.setMemo("20240312");
		loaded.setAmount(30);
		assertTrue(LedgerDao.saveRecord(loaded));
		assertEquals(-7.5, cache.getDailyBalance("20240310"), 0.001);
		assertEquals(-30, cache.getDailyBalance("20240312"), 0.001);

		// A record dated after today waits for confirmation.
		assertTrue(LedgerDao.saveRecord(TestApp.record("3", 1, 5, "29990101")));
		assertTrue(((Transaction) LedgerDao.listRecordsByDateAndUser("0", "29990101").get(0)).isPending());
	}

	@Test
	public void repeatsExpandSkipAndEnd() {
		// The weekly series crosses New York's change to summer time on 10 March.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		Transaction weekly = TestApp.record("3", 1, 10, "20240304");
		weekly.setRepeatType(1);
		weekly.setRepeatInterval(1);
		weekly.setRepeatEnd("20240304");
		assertTrue(LedgerDao.saveRecordOrRepeat(weekly));
		// Only spending is stored so far, so hasIncome stays false until the salary is saved.
		assertFalse(cache.hasIncome());
		Transaction salary = TestApp.record("4", 2, 3000, "20240131");
		salary.setRepeatType(2);
		salary.setRepeatInterval(1);
		salary.setRepeatEnd("20240131");
		assertTrue(LedgerDao.saveRecordOrRepeat(salary));
		assertTrue(cache.hasIncome());

		// Monthly on the 31st falls on the last day of a shorter month, shown as an occurrence to confirm.
		List due = cache.getRecordsDueOn("20240229", true);
		assertEquals(1, due.size());
		assertEquals("20240229", ((Transaction) due.get(0)).getTagsJson());
		assertTrue(((Transaction) due.get(0)).isPending());
		// 18 March is two weeks on and after the clock change, and it still has the weekly
		// occurrence.
		assertEquals(1, cache.getRecordsDueOn("20240318", false).size());
		// Through 31 March, the salary falls on 31 Jan, 29 Feb and 31 Mar for 3 × 3000, and the
		// weekly spending on 4, 11, 18 and 25 March for 4 × 10, a total of 8960.
		assertEquals(3 * 3000 - 4 * 10, cache.computeRecurringBalance("20240331"), 0.001);

		// Deleting one occurrence skips it; deleting all from the first occurrence ends the series.
		assertTrue(LedgerDao.updateRepeatConfirm(salary, "20240229", false));
		assertTrue(cache.getRecordsDueOn("20240229", false).isEmpty());
		assertEquals(0, cache.buildMonthSummary(CalendarUtil.parseCalendar("20240201")).balance, 0.001);
		// true from the first occurrence ends the whole weekly series, which leaves only the
		// salary on 31 Jan and 31 Mar, 6000.
		assertTrue(LedgerDao.updateRepeatConfirm(weekly, "20240304", true));
		assertTrue(cache.getRecordsDueOn("20240311", false).isEmpty());
		assertEquals(2 * 3000, cache.computeRecurringBalance("20240331"), 0.001);
	}
}
