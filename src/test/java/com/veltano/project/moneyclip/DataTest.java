package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltano.project.moneyclip.dao.DataBaseTool;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Folder;
import com.veltano.project.moneyclip.model.Totals;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data layer the screens rest on, through LedgerDao and DataCache as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private final DataCache cache = DataCache.getInstance();

	@Before
	public void setUp() {
		// Each test has its own files folder: drop the handle and cache a former test left.
		LedgerDao.closeDatabase();
		DataCache.clear();
		DataBaseTool.closeAll();
		LedgerDao.initDefaultCategories();
		cache.loadAll();
	}

	private static Transaction record(String cid, int type, double money, String date) {
		Transaction r = new Transaction();
		r.setAccountId(LedgerDao.generateRecordId());
		r.setCategoryId("0");
		r.setToAccountId(cid);
		r.setType(type);
		r.setAmount(money);
		r.setNote(date);
		return r;
	}

	@Test
	public void savedRecordsMakeDayTotalsMonthSummaryAndKeepTheirPictures() {
		Transaction lunch = record("3", 1, 12.5, "20240310");
		lunch.setTags("a.jpg");
		assertTrue(LedgerDao.saveRecord(lunch));
		assertTrue(LedgerDao.saveRecord(record("3", 1, 7.5, "20240310")));
		assertTrue(LedgerDao.saveRecord(record("4", 2, 100, "20240311")));
		assertEquals(-20, cache.getDailyBalance("20240310"), 0.001);
		assertEquals(2, cache.getRank("20240310"));

		Totals month = cache.buildMonthSummary(CalendarUtil.parseCalendar("20240301"));
		assertEquals(20, month.expense, 0.001);
		assertEquals(100, month.balance, 0.001);

		// Edit moves the record to another day with a new amount; both days follow.
		Transaction loaded = null;
		for (Object o : LedgerDao.listRecordsByDateAndUser("0", "20240310")) {
			if (((Transaction) o).getAmount() == 12.5) loaded = (Transaction) o;
		}
		assertEquals("a.jpg", loaded.getTags());
		assertFalse(loaded.isPending());
		loaded.setMemo("20240312");
		loaded.setAmount(30);
		assertTrue(LedgerDao.saveRecord(loaded));
		assertEquals(-7.5, cache.getDailyBalance("20240310"), 0.001);
		assertEquals(-30, cache.getDailyBalance("20240312"), 0.001);

		// A record dated after today waits for confirmation.
		assertTrue(LedgerDao.saveRecord(record("3", 1, 5, "29990101")));
		assertTrue(((Transaction) LedgerDao.listRecordsByDateAndUser("0", "29990101").get(0)).isPending());
	}

	@Test
	public void repeatsExpandSkipAndEnd() {
		Transaction weekly = record("3", 1, 10, "20240304");
		weekly.setRepeatType(1);
		weekly.setRepeatInterval(1);
		weekly.setRepeatEnd("20240304");
		assertTrue(LedgerDao.saveRecordOrRepeat(weekly));
		assertFalse(cache.isDirty());
		Transaction salary = record("4", 2, 3000, "20240131");
		salary.setRepeatType(2);
		salary.setRepeatInterval(1);
		salary.setRepeatEnd("20240131");
		assertTrue(LedgerDao.saveRecordOrRepeat(salary));
		assertTrue(cache.isDirty());

		// Monthly on the 31st falls on the last day of a shorter month, shown as an occurrence to confirm.
		List due = cache.getRecordsDueOn("20240229", true);
		assertEquals(1, due.size());
		assertEquals("20240229", ((Transaction) due.get(0)).getTagsJson());
		assertTrue(((Transaction) due.get(0)).isPending());
		assertEquals(1, cache.getRecordsDueOn("20240318", false).size());
		assertEquals(3 * 3000 - 4 * 10, cache.computeRecurringBalance("20240331"), 0.001);

		// Deleting one occurrence skips it; deleting all from the first occurrence ends the series.
		assertTrue(LedgerDao.updateRepeatConfirm(salary, "20240229", false));
		assertTrue(cache.getRecordsDueOn("20240229", false).isEmpty());
		assertEquals(0, cache.buildMonthSummary(CalendarUtil.parseCalendar("20240201")).balance, 0.001);
		assertTrue(LedgerDao.updateRepeatConfirm(weekly, "20240304", true));
		assertTrue(cache.getRecordsDueOn("20240311", false).isEmpty());
		assertEquals(2 * 3000, cache.computeRecurringBalance("20240331"), 0.001);
	}

	@Test
	public void importedTreeKeepsFallbackLastAndDeletedChildHandsRecordsToParent() {
		Folder child = new Folder();
		child.setId("早餐");
		child.setName("icon_category_20");
		child.setIcon("#f64335");
		Folder root = new Folder();
		root.setId("餐饮");
		root.setName("icon_category_20");
		root.setIcon("#f64335");
		root.setItems(new ArrayList(Arrays.asList(child)));
		assertTrue(LedgerDao.importCategoryTree(new ArrayList(Arrays.asList(root)), true));

		List tops = LedgerDao.listCategoriesByType(1, "0");
		assertEquals(2, tops.size());
		Bill parent = (Bill) tops.get(0);
		assertEquals("餐饮", parent.getCategoryId());
		assertEquals("其它支出", ((Bill) tops.get(1)).getCategoryId());
		Bill sub = (Bill) LedgerDao.listChildCategories(parent.getId(), "0").get(0);
		assertEquals("早餐", sub.getCategoryId());

		assertTrue(LedgerDao.saveRecord(record(sub.getId(), 1, 8, "20240310")));
		assertTrue(LedgerDao.deleteCategory(sub, true));
		Transaction moved = (Transaction) LedgerDao.listRecordsByDateAndUser("0", "20240310").get(0);
		assertEquals(parent.getId(), moved.getToAccountId());
		assertEquals(-8, cache.getDailyBalance("20240310"), 0.001);
		assertTrue(LedgerDao.listChildCategories(parent.getId(), "0") == null
				|| LedgerDao.listChildCategories(parent.getId(), "0").isEmpty());
	}
}
