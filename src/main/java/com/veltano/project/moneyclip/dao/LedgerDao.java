/*
 * Stores a bookkeeping ledger in one local SQLite database: categories in a parent/child tree,
 * dated outlay and income records, repeating records with per-date confirmation rows, a per-user
 * daily surplus table, and pages of fetched articles. Every method is static and works on the
 * single handle that getDatabase opens lazily and closeDatabase drops. Multi-row writes mostly run
 * inside one transaction that a finally block ends. When record rows change, updateSurplus
 * recomputes that day's payout and income from the rows and countRecordsOnDate recounts them, and
 * these results reach DataCache only after the transaction is marked successful. Readers copy
 * columns onto the shared model classes with fixed pairings, and the writers mirror those
 * pairings.
 */
package com.veltano.project.moneyclip.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.model.Asset;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Budget;
import com.veltano.project.moneyclip.model.Folder;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.HashUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Has no instance state. The synchronized methods all lock the class object, and that lock is
 * reentrant. So when one of them calls updateSurplus or countRecordsOnDate, which are synchronized
 * too, the nested call goes ahead without blocking.
 */
public class LedgerDao {

	/**
	 * Tag handed to LogUtil.logException in each catch block of this class. After logging, the
	 * method falls through to its failure result (false, null, 0 or -1, where it returns anything)
	 * instead of rethrowing.
	 */
	private static String logTag = "RecordDao";
	/**
	 * Shared handle behind getDatabase. Many methods declare a local also named database that
	 * shadows this field. The private helpers take the handle as a parameter, so they run on the
	 * caller's connection and inside its open transaction.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Works out the sort value for a category about to be inserted, treating category.getName() as
	 * the uid and getCode() as the parent id. It may rewrite the fallback category's row. For that
	 * reason insertCategory and insertCategories call it inside the same transaction that performs
	 * the insert, so the move and the insert commit or fail together.
	 */
	private static int nextCategorySort(SQLiteDatabase database, Cursor cursor, Bill category) {
		int sort = 0;
		Cursor sortCursor = null;
		// A parent id of "0" marks a top-level category. Top-level categories are ordered per
		// type, and the type's fallback category is kept last. The new category is placed by
		// comparing the current largest sort with the fallback's sort.
		if ("0".equals(category.getCode())) {
			sortCursor = database.rawQuery("select max(sort) from category where pid=? and type=? and uid=?", 
					new String[] {"0", String.valueOf(category.getType()), category.getName()});
			int maxSort = 0;
			if (DataBaseTool.hasRows(sortCursor)) {
				sortCursor.moveToFirst();
				maxSort = sortCursor.getInt(0);
			}
			DataBaseTool.closeCursor(sortCursor);
			// Type 2 looks for special 4 and every other type looks for special 3, matching the
			// two fallbacks created by initDefaultCategories. Column 1 of the next query is sort,
			// so from here on the variable state holds the fallback's sort, not its state column.
			int state = category.getType() == 2 ? 4 : 3;
			sortCursor = database.rawQuery("select cid,sort,state from category where special=? and type=? and uid=?", 
					new String[] {String.valueOf(state), String.valueOf(category.getType()), category.getName()});
			state = 0;
			String specialId = "";
			if (DataBaseTool.hasRows(sortCursor)) {
				sortCursor.moveToFirst();
				specialId = sortCursor.getString(0);
				state = sortCursor.getInt(1);
			}
			DataBaseTool.closeCursor(sortCursor);
			// Example: top-level sorts 1, 2 and 3 with the fallback at 3 hit the last branch, so
			// the fallback moves to 4 and the new category takes 3. With the fallback at 2 and a
			// largest sort of 3, the new one simply gets 4. When both values are 0, the new
			// category gets 1.
			if (maxSort != state) {
				sort = maxSort + 1;
			}
			else if (maxSort == 0) {
				sort = 1;
			}
			else {
				// 特殊类别排在最后，新类别占用它原来的位置
				database.execSQL("update category set sort=?,modifyTime=? where cid=? and uid=?", 
						new Object[] {maxSort + 1, DateUtil.nowSeconds(), specialId, category.getName()});
				sort = maxSort;
			}
		}
		else {
			// A child's sort is one past the largest sort among siblings with the same pid and
			// uid. The child's own type plays no part in this query.
			sortCursor = database.rawQuery("select max(sort) from category where pid=? and uid=?", 
					new String[] {category.getCode(), category.getName()});
			int maxSort = -1;
			if (DataBaseTool.hasRows(sortCursor)) {
				sortCursor.moveToFirst();
				maxSort = sortCursor.getInt(0);
			}
			DataBaseTool.closeCursor(sortCursor);
			// The -1 start survives only when the query yields no row, and it is turned into 0.
			// Example: siblings with sorts 1 and 4 give 5, and no row at all gives 1.
			maxSort = maxSort == -1 ? 0 : maxSort;
			sort = maxSort + 1;
		}
		return sort;
	}

	/**
	 * Counts the user's record rows on one crtDate. It returns 0 for an empty date or on error.
	 * The passed cursor is closed first and the parameter is then reused locally, so the caller's
	 * own variable still points at the closed cursor. Callers pass null or a cursor they are done
	 * with. Because it takes the database handle, it runs inside the caller's open transaction and
	 * counts rows that transaction has not committed yet.
	 */
	public synchronized static int countRecordsOnDate(SQLiteDatabase database, Cursor cursor, String userId, String date) {
		int records = 0;
		if (!StringUtils.isEmpty(date)) {
			DataBaseTool.closeCursor(cursor);
			try {
				cursor = database.rawQuery("select count(*) from record where uid=? and crtDate=?", new String[] {userId, date});
				if (DataBaseTool.hasRows(cursor)) {
					cursor.moveToFirst();
					records = cursor.getInt(0);
				}
			} catch (Exception e) {
				LogUtil.logException(logTag, e);
			} finally {
				DataBaseTool.closeCursor(cursor);
			}
		}
		return records;
	}

	/**
	 * 
	 * 打开数据库
	 * @return 数据库句柄
	 */
	public static SQLiteDatabase getDatabase() {
		// Reopens when the handle is null or no longer open, so a handle closed elsewhere is
		// replaced on the next call. Some callers (createTables, replaceAllData,
		// listUpcomingReminders) still test the result for null.
		if (database == null || !database.isOpen()) {
			database = DataBaseTool.openDatabase("money_clip.ddb");
		}
		return database;
	}

	/**
	 * Looks up one category by cid and uid, and returns null when none matches or on error.
	 * Columns go onto Bill as follows: cid to id, uid to name, pid to code, type to type, cateName
	 * to categoryId, iconName to accountId, iconBg to targetId. createTime, modifyTime and
	 * lastUseTime go to createTime, updateTime and syncTime. state goes to version, special to
	 * state, and sort to repeat. Every other category reader and writer here uses the same
	 * pairing.
	 */
	public static synchronized Bill findCategory(String categoryId, String userId) {
		Bill category = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("cid").append("=?");
			sql.append(" and ");
			sql.append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					categoryId, userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				category = new Bill();
				category.setId(cursor.getString(cursor.getColumnIndex("cid")));
				category.setName(cursor.getString(cursor.getColumnIndex("uid")));
				category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
				category.setType(cursor.getInt(cursor.getColumnIndex("type")));
				category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
				category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
				category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
				category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
				category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
				category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
				category.setState(cursor.getInt(cursor.getColumnIndex("special")));
				category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			category = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return category;
	}

	/**
	 * Recomputes one day's totals for one user from the record table and stores them in surplus.
	 * It returns them as an Asset: income in creditLimit, payout in balance, the date in name and
	 * the uid in currency. It returns null for a null handle, an empty date or any exception. Each
	 * writer that changes records on a date calls it with its own handle inside its transaction,
	 * and treats null as failure.
	 */
	private static synchronized Asset updateSurplus(SQLiteDatabase database, String userId, String date) {

		Asset asset = null;
		if (database != null && !StringUtils.isEmpty(date)) {
			Cursor cursor = null;
			try {
				StringBuffer sql = new StringBuffer();
				sql.append("select * from ").append("record");
				sql.append(" where ");
				sql.append("crtDate").append("=? and ");
				sql.append("uid").append("=?");
				cursor = database.rawQuery(sql.toString(), new String[] {
						date, userId
				});
				double payout = 0;
				double income = 0;
				if (DataBaseTool.hasRows(cursor)) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						int recordType = cursor.getInt(cursor.getColumnIndex("recordType"));
						double money = cursor.getDouble(cursor.getColumnIndex("money"));
						// recordType 1 adds to payout and 2 adds to income; any other type counts
						// toward neither. Example: rows of 30 and 12.5 with type 1 and 100 with
						// type 2 give payout 42.5 and income 100.
						if (recordType == 1) {
							payout += money;
						}
						else if (recordType == 2) {
							income += money;
						}
						cursor.moveToNext();
					}
				}

				DataBaseTool.closeCursor(cursor);
				cursor = database.rawQuery("select * from surplus where date=? and uid=?", new String[] {
						date, userId
				});
				// Only the first surplus row found for the date and uid is updated. When there is
				// none, a row is inserted. A day whose last record was removed therefore keeps a
				// row holding 0 and 0 rather than losing it.
				if (DataBaseTool.hasRows(cursor)) {
					cursor.moveToFirst();
					int id = cursor.getInt(cursor.getColumnIndex("surplusId"));
					database.execSQL("update surplus set payout=?,income=?  where surplusId=?", new Object[] {
							payout, income, id
					});
				}
				else {
					database.execSQL("insert into surplus(date,uid,payout,income) values(?,?,?,?)", new Object[] {
							date, userId, payout, income
					});
				}
				asset = new Asset();
				asset.setCreditLimit(income);
				asset.setBalance(payout);
				asset.setName(date);
				asset.setCurrency(userId);
			} catch (Exception e) {
				LogUtil.logException(logTag, e);
			} finally {
				DataBaseTool.closeCursor(cursor);
			}
		}
		return asset;
	}

	/**
	 * Returns the user's top-level categories of type 1 or 2 in ascending sort order. Any other
	 * type returns null at once. It also returns null when the user has no category of that type
	 * or on error. Child rows are read but dropped, so the list can be empty when only children
	 * match.
	 */
	public synchronized static List listCategoriesByType(int type, String userId) {
		if (type != 2 && type != 1) {
			return null;
		}
		List categories = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("type").append("=? and ");
			sql.append("uid").append("=?");
			sql.append(" order by ").append("sort").append(" asc ");
			cursor = database.rawQuery(sql.toString(), new String[] {
					String.valueOf(type), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				categories = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Bill category = new Bill();
					category.setId(cursor.getString(cursor.getColumnIndex("cid")));
					category.setName(cursor.getString(cursor.getColumnIndex("uid")));
					category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
					category.setType(cursor.getInt(cursor.getColumnIndex("type")));
					category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
					category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
					category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
					category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
					category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
					category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
					category.setState(cursor.getInt(cursor.getColumnIndex("special")));
					category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
					if ("0".equals(category.getCode())) {
						categories.add(category);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			categories = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return categories;
	}

	/**
	 * Returns every category of the user, top-level ones first and children after, each group in
	 * the order the query yields them, since no order by is given. An empty userId returns null. A
	 * user with no categories gets an empty list, not null.
	 */
	public synchronized static List listCategoriesByUser(String userId) {
		if (StringUtils.isEmpty(userId)) {
			return null;
		}
		List categories = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			String sql = "select * from category where uid=?";
			cursor = database.rawQuery(sql, new String[] {
					userId
			});
			categories = new ArrayList();
			List subCategories = new ArrayList();
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Bill category = new Bill();
					category.setId(cursor.getString(cursor.getColumnIndex("cid")));
					category.setName(cursor.getString(cursor.getColumnIndex("uid")));
					category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
					category.setType(cursor.getInt(cursor.getColumnIndex("type")));
					category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
					category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
					category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
					category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
					category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
					category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
					category.setState(cursor.getInt(cursor.getColumnIndex("special")));
					category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
					if ("0".equals(category.getCode())) {
						categories.add(category);
					}
					else {
						subCategories.add(category);
					}
					cursor.moveToNext();
				}
			}
			// Appending the children after the loop is what puts every parent ahead of every
			// child, whatever order the rows came back in.
			categories.addAll(subCategories);
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			categories = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return categories;
	}

	/**
	 * Returns the user's records of one recordType whose crtDate lies between beginDate and
	 * endDate, both ends included and compared as text, newest crtTime first. It returns null for
	 * an empty bound, when nothing matches or on error. Record columns map onto Transaction as
	 * follows: rid to accountId, uid to categoryId, cid to toAccountId, recordType to type, money
	 * to amount, crtDate to note, remindDay to yearMonth. remarks go to remark, picture to tags,
	 * state to sortOrder, crtTime to createTime and modifyTime to updateTime.
	 */
	public synchronized static List listRecordsByType(String userId, int type, String beginDate, String endDate) {
		if (StringUtils.isEmpty(beginDate) || StringUtils.isEmpty(endDate)) {
			return null;
		}
		List records = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("uid").append("=? and ");
			sql.append("recordType").append("=? and ");
			sql.append("crtDate").append(">=? and ");
			sql.append("crtDate").append("<=?");
			sql.append(" order by ").append("crtTime").append(" desc");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId, String.valueOf(type), beginDate, endDate
			});
			if (DataBaseTool.hasRows(cursor)) {
				records = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					records.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			records = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return records;
	}

	/**
	 * Collects records due for a reminder over eight days, from startDate to startDate + 7. A
	 * record matches day i when its crtDate is that day and its remindDay equals "i-remindHour".
	 * Returns null when startDate cannot be parsed or on error; otherwise returns a list that may
	 * be empty.
	 */
	public synchronized static List listUpcomingReminders(String userId, String startDate, int remindHour) {

		// A null from parseCalendar means startDate could not be read, so the method returns null
		// before the database is touched.
		Calendar calendar = CalendarUtil.parseCalendar(startDate);
		if (calendar == null) {
			return null;
		}
		List futureDates = new ArrayList();
		List reminderHints = new ArrayList();
		// Example: remindHour 3 pairs the start date with "0-3", the next day with "1-3", and so
		// on up to "7-3" on the eighth day.
		for (int i = 0; i <= 7; i++) {
			if (i > 0) {
				// The single Calendar is moved forward one day per pass, so futureDates and
				// reminderHints stay index-aligned. Entry i of each list describes the same day.
				calendar.add(Calendar.DATE, 1);
			}
			reminderHints.add(i + "-" + remindHour);
			futureDates.add(CalendarUtil.formatCalendarDate(calendar));
		}

		List<Transaction> reminders = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			if (database == null) {
				return null;
			}
			reminders = new ArrayList();
			String sql = "select * from record where uid=? and crtDate=? and remindDay=?";
			// Only i 0 with a remindHour of 0 builds the hint "0-0". So with remindHour 0 the
			// start date is the one day not queried.
			for(int i = 0; i < futureDates.size(); i++) {
				// "0-0" is how record entry stores no reminder.
				if ("0-0".equals(reminderHints.get(i))) {
					continue;
				}
				// Each day's query reuses the one cursor variable, so the previous day's cursor is
				// closed before the next rawQuery. The finally block closes whichever cursor is
				// left.
				DataBaseTool.closeCursor(cursor);
				cursor = database.rawQuery(sql, new String[] {
						userId, (String) futureDates.get(i), (String) reminderHints.get(i)
				});
				if (!DataBaseTool.hasRows(cursor)) {
					continue;
				}
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					// tagsJson receives a copy of the record's crtDate, and pending comes from
					// CalendarUtil.isFutureDate on that same date. listRecordsByDateAndUser fills
					// both fields the same way.
					record.setTagsJson(record.getNote());
					record.setPending(CalendarUtil.isFutureDate(record.getNote()));
					reminders.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			reminders = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return reminders;
	}

	/**
	 * Returns every record of the user whose crtDate lies between the two bounds, inclusive and
	 * compared as text, in no set order. It returns null for an empty bound, no match or an error.
	 * It differs from listRecordsByType only in having no recordType filter and no ordering.
	 */
	public synchronized static List listRecordsInRange(String userId, String beginDate, String endDate) {
		if (StringUtils.isEmpty(beginDate) || StringUtils.isEmpty(endDate)) {
			return null;
		}
		List records = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("uid").append("=? and ");
			sql.append("crtDate").append(">=? and ");
			sql.append("crtDate").append("<=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId, beginDate, endDate
			});
			if (DataBaseTool.hasRows(cursor)) {
				records = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					records.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			records = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return records;
	}

	/**
	 * Replaces the whole category table, for all users, with the given list, keeping the ids,
	 * times and sort values the list carries. An empty or null list returns false before anything
	 * is deleted. It runs only from replaceAllData, inside that method's transaction, so a failing
	 * insert surfaces as an exception there.
	 */
	private static boolean saveCategories(SQLiteDatabase database, List data) {
		if (StringUtils.isEmpty(data)) {
			return false;
		}
		// The table is emptied first, so rows absent from the list are gone once the transaction
		// commits.
		database.execSQL("delete from category", new Object[] {});
		for(int i = 0; i < data.size(); i++) {
			Bill category = (Bill) data.get(i);
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("category").append("(");
			sql.append("cid").append(",");
			sql.append("uid").append(",");
			sql.append("pid").append(",");
			sql.append("type").append(",");
			sql.append("cateName").append(",");
			sql.append("iconName").append(",");
			sql.append("iconBg").append(",");
			sql.append("createTime").append(",");
			sql.append("modifyTime").append(",");
			sql.append("lastUseTime").append(",");
			sql.append("state").append(",");
			sql.append("special").append(",");
			sql.append("sort").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					category.getId(), category.getName(), category.getCode(), category.getType(), category.getCategoryId(),
					category.getAccountId(), category.getTargetId(), category.getCreateTime(), category.getUpdateTime(), category.getSyncTime(),
					category.getVersion(), category.getState(), category.getRepeat()
			};
			database.execSQL(sql.toString(), args);
		}
		return true;
	}

	/**
	 * Upserts one category: categoryExists decides between updateCategory and insertCategory, and
	 * only a successful write is copied into DataCache. The existence check uses the Bill's id and
	 * name, which carry cid and uid.
	 */
	public static boolean saveCategory(Bill category) {
		if (category == null) {
			return false;
		}
		boolean isSuccess = false;
		boolean isExist = categoryExists(category.getId(), category.getName());
		if (isExist) {
			isSuccess = updateCategory(category);
		}
		else {
			isSuccess = insertCategory(category);
		}
		if (isSuccess) {
			DataCache.getInstance().saveCategory(category);
		}
		return isSuccess;
	}

	/**
	 * 
	 * delete category by ID and user name
	 * @param category 类别数据
	 * @param moveRecords true则把记录转到父类别，false则删除记录
	 * return 删除成功则返回true，失败则返回false
	 */
	public synchronized static boolean deleteCategory(Bill category, boolean moveRecords) {
		if (category == null) {
			return false;
		}
		Cursor confirmCursor = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSql = false;
		try {
			// Everything below runs in one transaction. Moving or deleting records, dropping
			// repeat records with their confirmations, and deleting the category row take effect
			// together or, after an exception, are never marked successful.
			database = getDatabase();
			database.beginTransaction();
			String userId = String.valueOf(category.getName());
			cursor = database.rawQuery("select * from record where cid=? and uid=?", new String[] {
					category.getId(), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				// moveRecords true reassigns the records to the category's code, which is its parent
				// id.
				if (moveRecords) {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("update record set cid=?,modifyTime=? where rid=?", new Object[] {
								category.getCode(), DateUtil.nowSeconds(), id
						});
						cursor.moveToNext();
					}
				}
				else {
					// Deleting a record changes its day's totals, so updateSurplus runs after each
					// delete. A day with several records in this category is recomputed once per
					// record, and the last pass holds the final totals. Moving records in the
					// other branch leaves amounts and dates as they are, so no recompute is needed
					// there.
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						String crtDate = cursor.getString(cursor.getColumnIndex("crtDate"));
						database.execSQL("delete from record where rid=?", new Object[] {
								id
						});
						updateSurplus(database, category.getName(), crtDate);
						cursor.moveToNext();
					}
				}
			}
			DataBaseTool.closeCursor(cursor);

			// Repeat records of the category get the same treatment as plain records. Moved ones
			// take the parent id, which is "0" for a top-level category.
			cursor = database.rawQuery("select * from repeatrecord where cid=? and uid=?", new String[] {
					category.getId(), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				if (moveRecords) {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("update repeatrecord set cid=?,modifyTime=? where rid=?", new Object[] {
								category.getCode(), DateUtil.nowSeconds(), id
						});
						cursor.moveToNext();
					}
				}
				else {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("delete from repeatrecord where rid=?", new Object[] {
								id
						});
						// Removing a repeat record also removes every confirmation row that
						// carries its rid. The per-date delete matches each row the query just
						// returned. The confirm cursor is closed after each repeat record, before
						// the next query reopens it.
						confirmCursor = database.rawQuery("select * from repeatrecord_confirm where rid=?", new String[] {
								id
						});
						if (DataBaseTool.hasRows(confirmCursor)) {
							confirmCursor.moveToFirst();
							while(!confirmCursor.isAfterLast()) {
								database.execSQL("delete from repeatrecord_confirm where rid=? and crtDate=?", new Object[] {
										id, confirmCursor.getString(confirmCursor.getColumnIndex("crtDate"))
								});
								confirmCursor.moveToNext();
							}
						}
						DataBaseTool.closeCursor(confirmCursor);
						cursor.moveToNext();
					}
				}
			}
			DataBaseTool.closeCursor(cursor);

			// The category row itself is deleted last, after nothing in record or repeatrecord
			// still points at it. Child categories whose pid is this cid are not touched here.
			database.execSQL("delete from category where cid=? and uid=?", new Object[] {
					category.getId(), category.getName()
			});
			database.setTransactionSuccessful();
			isSql = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			// confirmCursor is closed here as well, in case an exception leaves it open inside the
			// loop.
			DataBaseTool.closeCursor(confirmCursor);
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.endTransaction(database);
		}
		return isSql;
	}

	/**
	 * 
	 * delete category by ID and user name
	 * @param category 类别数据
	 * @param moveRecords true则把记录转到新类别，false则删除记录
	 * @param categoryId 转移时的新类别ID
	 * return 删除成功则返回true，失败则返回false
	 */
	public synchronized static boolean deleteCategoryMovingRecords(Bill category, boolean moveRecords, String categoryId) {
		// Same steps as deleteCategory, except that with moveRecords true the records and repeat
		// records are reassigned to the caller's categoryId instead of to the category's parent.
		// With moveRecords false, categoryId is not used.
		if (category == null) {
			return false;
		}
		Cursor cursor = null;
		Cursor confirmCursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			String userId = String.valueOf(category.getName());
			cursor = database.rawQuery("select * from record where cid=? and uid=?", new String[] {
					String.valueOf(category.getId()), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				if (moveRecords) {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("update record set cid=?,modifyTime=? where rid=?", new Object[] {
								categoryId, DateUtil.nowSeconds(), id
						});
						cursor.moveToNext();
					}
				}
				else {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						String crtDate = cursor.getString(cursor.getColumnIndex("crtDate"));
						database.execSQL("delete from record where rid=?", new Object[] {
								id
						});
						updateSurplus(database, category.getName(), crtDate);
						cursor.moveToNext();
					}
				}
			}
			DataBaseTool.closeCursor(cursor);

			cursor = database.rawQuery("select * from repeatrecord where cid=? and uid=?", new String[] {
					category.getId(), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				if (moveRecords) {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("update repeatrecord set cid=?,modifyTime=? where rid=?", new Object[] {
								categoryId, DateUtil.nowSeconds(), id
						});
						cursor.moveToNext();
					}
				}
				else {
					while(!cursor.isAfterLast()) {
						String id = cursor.getString(cursor.getColumnIndex("rid"));
						database.execSQL("delete from repeatrecord where rid=?", new Object[] {
								id
						});
						confirmCursor = database.rawQuery("select * from repeatrecord_confirm where rid=?", new String[] {
								id
						});
						if (DataBaseTool.hasRows(confirmCursor)) {
							confirmCursor.moveToFirst();
							while(!confirmCursor.isAfterLast()) {
								database.execSQL("delete from repeatrecord_confirm where rid=? and crtDate=?", new Object[] {
										id, confirmCursor.getString(confirmCursor.getColumnIndex("crtDate"))
								});
								confirmCursor.moveToNext();
							}
						}
						DataBaseTool.closeCursor(confirmCursor);
						cursor.moveToNext();
					}
				}
			}
			DataBaseTool.closeCursor(cursor);
			database.execSQL("delete from category where cid=? and uid=?", new Object[] {
					category.getId(), category.getName()
			});
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.closeCursor(confirmCursor);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * getRecordMoney returns -1 for an unknown id. A stored amount of 0 or more therefore means the
	 * record exists, and it is updated with that amount passed as the old money; otherwise the
	 * record is inserted under its own id.
	 */
	public static boolean saveRecord(Transaction record) {
		if (record == null) {
			return false;
		}
		boolean isSuccess = false;
		// A -1 from getRecordMoney also results when the lookup throws, and in that case this
		// method goes on to insert.
		double money = getRecordMoney(record.getAccountId());
		if (money >= 0) {
			isSuccess = updateRecord(record, money);
		}
		else {
			isSuccess = insertRecord(record);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 修改支出记录
	 * @param record 支出实体
	 * @param oldMoney 原来的支出金额
	 * @return 改动成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateRecord(Transaction record, double oldMoney) {

		// Rewrites an existing record in place, keyed by rid. The Transaction's note holds the
		// date the record had before and its memo holds the date it should have now. Both days'
		// surplus rows are recomputed in the same transaction. When the date changes, both days'
		// counts are refreshed in DataCache. oldMoney takes no part in these steps.
		if (record == null || !record.isValid()) {
			return false;
		}
		Asset oldDaySurplus = null;
		Asset newDaySurplus = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			StringBuffer sql = new StringBuffer();
			sql.append("update ").append("record");
			sql.append(" set ");
			sql.append("cid").append("=?,");
			sql.append("recordType").append("=?,");
			sql.append("money").append("=?,");
			sql.append("crtDate").append("=?,");
			sql.append("remindDay").append("=?,");
			sql.append("remarks").append("=?,");
			sql.append("picture").append("=?,");
			sql.append("state").append("=?,");
			sql.append("modifyTime").append("=?");
			sql.append(" where ");
			sql.append("rid").append("=?");
			// crtDate is written from getMemo, the new date. The old date in getNote is used only
			// to recompute the day the record leaves.
			Object[] args = new Object[] {
					record.getToAccountId(), record.getType(), record.getAmount(), record.getMemo(), record.getYearMonth(),
					record.getRemark(), record.getTags(), record.getSortOrder(), DateUtil.nowSeconds(), record.getAccountId()
			};
			database.execSQL(sql.toString(), args);
			// With an empty old date no old day is recomputed. Otherwise a null from updateSurplus
			// makes the method return false before setTransactionSuccessful, and the finally block
			// ends the transaction unmarked.
			if (!StringUtils.isEmpty(record.getNote())) {
				oldDaySurplus = updateSurplus(database, record.getCategoryId(), record.getNote());
				if (oldDaySurplus == null) {
					return false;
				}
			}
			// When the date is unchanged, the old-day pass above already covers it, so the new day
			// is recomputed only when it differs. Example: moving from day A to day B recomputes A
			// and then B, and leaves newDaySurplus null when A equals B.
			if (!record.getMemo().equals(record.getNote())) {
				newDaySurplus = updateSurplus(database, record.getCategoryId(), record.getMemo());
				if (newDaySurplus == null) {
					return false;
				}
			}
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(oldDaySurplus);
			DataCache.getInstance().saveDailySummary(newDaySurplus);
			if (!record.getMemo().equals(record.getNote())) {
				int oldDayCount = countRecordsOnDate(database, null, record.getCategoryId(), record.getNote());
				int newDayCount = countRecordsOnDate(database, null, record.getCategoryId(), record.getMemo());
				DataCache.getInstance().putRecordCount(record.getNote(), oldDayCount);
				DataCache.getInstance().putRecordCount(record.getMemo(), newDayCount);
			}
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		} 
		return isSuccess;
	}

	/**
	 * 
	 * 更新支出记录日期
	 * @param record 支出实体
	 * @param newDate 新日期
	 * @return 改动成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateRecordDate(Transaction record, String newDate) {
		// Moves a record to newDate, keyed by rid, and stamps modifyTime. The record's note must
		// still hold the old date. An empty old date makes updateSurplus return null, which
		// abandons the move before the transaction is marked successful.
		if (record == null || !record.isValid() || StringUtils.isEmpty(newDate)) {
			return false;
		}
		Asset newDaySurplus = null;
		Asset oldDaySurplus = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			database.execSQL("update record set crtDate=?,modifyTime=? where rid=?", new Object[] {
					newDate, DateUtil.nowSeconds(), record.getAccountId()
			});
			// Both days are recomputed and recounted before setTransactionSuccessful, so a failure
			// on either day leaves neither day's totals nor the cache changed.
			newDaySurplus = updateSurplus(database, record.getCategoryId(), newDate);
			if (newDaySurplus == null) {
				return false;
			}
			oldDaySurplus = updateSurplus(database, record.getCategoryId(), record.getNote());
			if (oldDaySurplus == null) {
				return false;
			}
			int newDayCount = countRecordsOnDate(database, cursor, record.getCategoryId(), newDate);
			int oldDayCount = countRecordsOnDate(database, cursor, record.getCategoryId(), record.getNote());
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(newDaySurplus);
			DataCache.getInstance().saveDailySummary(oldDaySurplus);
			DataCache.getInstance().putRecordCount(newDate, newDayCount);
			DataCache.getInstance().putRecordCount(record.getNote(), oldDayCount);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		} 
		return isSuccess;
	}

	/**
	 * Turns one occurrence of a repeating record into a plain record dated newDate. The record's
	 * accountId is the repeat record's rid, and repeatDate is the occurrence being fulfilled. The
	 * new record gets a fresh rid and state 0. A confirmation row for repeatDate marks the
	 * occurrence as done, so it is not offered again.
	 */
	public synchronized static boolean insertRecordOnDate(Transaction record, String repeatDate, String newDate) {
		if (record == null || !record.isValid() || StringUtils.isEmpty(newDate)) {
			return false;
		}
		Asset surplus = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			// The plain record needs its own rid. The incoming accountId stays in use below as the
			// repeat record's rid in the confirmation row.
			String recordId = generateRecordId();
			DataBaseTool.closeCursor(null);
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("record").append("(");
			sql.append("rid").append(",");
			sql.append("uid").append(",");
			sql.append("cid").append(",");
			sql.append("recordType").append(",");
			sql.append("money").append(",");
			sql.append("crtDate").append(",");
			sql.append("remindDay").append(",");
			sql.append("remarks").append(",");
			sql.append("picture").append(",");
			sql.append("state").append(",");
			sql.append("crtTime").append(",");
			sql.append("modifyTime").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					recordId, record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(), newDate,
					record.getYearMonth(), record.getRemark(), record.getTags(), 0, DateUtil.nowSeconds(), DateUtil.nowSeconds()
			};
			database.execSQL(sql.toString(), args);
			int num = countRecordsOnDate(database, cursor, record.getCategoryId(), newDate);

			// A confirmation for this rid and date is inserted only when none exists, so calling
			// twice for the same occurrence leaves one row.
			cursor = database.rawQuery("select * from repeatrecord_confirm where uid=? and rid=? and crtDate=?", new String[] {
					String.valueOf(record.getCategoryId()), String.valueOf(record.getAccountId()), repeatDate
			});
			if (!DataBaseTool.hasRows(cursor)) {
				database.execSQL("insert into repeatrecord_confirm(rid,uid,crtDate,state,modifyTime) values(?,?,?,?,?)", new Object[] {
						record.getAccountId(), record.getCategoryId(), repeatDate, 0, DateUtil.nowSeconds()
				});
			}
			DataBaseTool.closeCursor(cursor);

			surplus = updateSurplus(database, record.getCategoryId(), newDate);
			if (surplus == null) {
				return false;
			}
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(surplus);
			DataCache.getInstance().addSkipDate(record.getAccountId(), repeatDate);
			DataCache.getInstance().putRecordCount(newDate, num);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.endTransaction(database);
		} 
		return isSuccess;
	}

	/**
	 * Updates a repeating record without creating a plain record, and runs without a transaction.
	 * With copyOnly true it closes the repeat before newDate: endDate becomes newDate shifted by
	 * -1 day through CalendarUtil.addDaysToDate, and the cached copy's serverId, which carries
	 * endDate, is updated to match. With copyOnly false it only records newDate as a confirmed
	 * occurrence.
	 */
	public synchronized static boolean updateRepeatConfirm(Transaction record, String newDate, boolean copyOnly) {
		if (record == null || !record.isValid() || StringUtils.isEmpty(newDate)) {
			return false;
		}
		Cursor cursor = null;
		boolean isSuccess = false;
		try {
			SQLiteDatabase database = getDatabase();
			if (copyOnly) {
				cursor = database.rawQuery("select * from repeatrecord where uid=? and rid=?", new String[] {
						String.valueOf(record.getCategoryId()), String.valueOf(record.getAccountId())
				});
				if (DataBaseTool.hasRows(cursor)) {
					// newDate is overwritten here, so from this point it holds the shifted end
					// date used in both the update and the cache.
					newDate = CalendarUtil.addDaysToDate(newDate, -1);
					database.execSQL("update repeatrecord set endDate=?,modifyTime=? where uid=? and rid=?", new Object[] {
							newDate, DateUtil.nowSeconds(), record.getCategoryId(), record.getAccountId()
					});
					Transaction cache = DataCache.getInstance().getRecord(record.getAccountId());
					if (cache != null) {
						cache.setServerId(newDate);
					}
				}
			}
			else {
				// The confirmation and the skip date in DataCache are added only when no row
				// exists yet. A repeated call therefore changes neither.
				cursor = database.rawQuery("select * from repeatrecord_confirm where uid=? and rid=? and crtDate=?", new String[] {
						String.valueOf(record.getCategoryId()), String.valueOf(record.getAccountId()), newDate
				});
				if (!DataBaseTool.hasRows(cursor)) {
					database.execSQL("insert into repeatrecord_confirm(rid,uid,crtDate,state,modifyTime) values(?,?,?,?,?)", new Object[] {
							record.getAccountId(), record.getCategoryId(), newDate, 0, DateUtil.nowSeconds()
					});
					DataCache.getInstance().addSkipDate(record.getAccountId(), newDate);
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return isSuccess;
	}

	/**
	 * Saves a plain record taken from one occurrence of a repeating record. data's accountId is
	 * the repeat's rid, its tagsJson is the occurrence date, and its note is the date for the new
	 * plain record. With copyOnly true the repeat is ended or removed. With copyOnly false it
	 * keeps running and only the occurrence is marked confirmed.
	 */
	public synchronized static boolean saveRepeatRecord(Transaction data, boolean copyOnly) {
		if (data == null) {
			return false;
		}
		Asset surplus = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			if (copyOnly) {
				cursor = database.rawQuery("select * from repeatrecord where uid=? and rid=?", new String[] {
						String.valueOf(data.getCategoryId()), String.valueOf(data.getAccountId())
				});
				if (DataBaseTool.hasRows(cursor)) {
					cursor.moveToFirst();
					String beginDate = cursor.getString(cursor.getColumnIndex("beginDate"));
					// The occurrence date is compared with the repeat's beginDate as strings, so
					// this relies on the date text sorting in calendar order. When the occurrence
					// comes after the start, the repeat is ended one step earlier through
					// addDaysToDate with -1. Otherwise it is deleted and removed from DataCache.
					if (data.getTagsJson().compareTo(beginDate) > 0) {
						String endDate = CalendarUtil.addDaysToDate(data.getTagsJson(), -1);
						database.execSQL("update repeatrecord set endDate=?,modifyTime=? where uid=? and rid=?", new Object[] {
								endDate, DateUtil.nowSeconds(), data.getCategoryId(), data.getAccountId()
						});
						Transaction cache = DataCache.getInstance().getRecord(data.getAccountId());
						if (cache != null) {
							cache.setServerId(endDate);
						}
					}
					else {
						database.execSQL("delete from repeatrecord where rid=? and uid=?", new Object[] {
								data.getAccountId(), data.getCategoryId()
						});
						DataCache.getInstance().removeRecord(data.getAccountId());
					}
				}
				DataBaseTool.closeCursor(cursor);

				// The plain record is inserted whether or not a repeat row was found above. It
				// gets a fresh rid and state 0, and its day is recomputed and recounted in the
				// same transaction.
				String recordId = generateRecordId();
				DataBaseTool.closeCursor(cursor);
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ").append("record").append("(");
				sql.append("rid").append(",");
				sql.append("uid").append(",");
				sql.append("cid").append(",");
				sql.append("recordType").append(",");
				sql.append("money").append(",");
				sql.append("crtDate").append(",");
				sql.append("remindDay").append(",");
				sql.append("remarks").append(",");
				sql.append("picture").append(",");
				sql.append("state").append(",");
				sql.append("crtTime").append(",");
				sql.append("modifyTime").append(")");
				sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
				Object[] args = new Object[] {
						recordId, data.getCategoryId(), data.getToAccountId(), data.getType(), data.getAmount(), data.getNote(),
						data.getYearMonth(), data.getRemark(), data.getTags(), 0, DateUtil.nowSeconds(), DateUtil.nowSeconds()
				};
				database.execSQL(sql.toString(), args);
				surplus = updateSurplus(database, data.getCategoryId(), data.getNote());
				if (surplus == null) {
					return false;
				}
				int num = countRecordsOnDate(database, cursor, data.getCategoryId(), data.getNote());
				database.setTransactionSuccessful();
				DataCache.getInstance().saveDailySummary(surplus);
				DataCache.getInstance().putRecordCount(data.getNote(), num);
				isSuccess = true;
			}
			else {

				// Here the repeat stays as it is. The plain record is added, its day is
				// recomputed, and a confirmation row for the occurrence date is added if missing,
				// so the occurrence is skipped from then on.
				String recordId = generateRecordId();
				DataBaseTool.closeCursor(null);
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ").append("record").append("(");
				sql.append("rid").append(",");
				sql.append("uid").append(",");
				sql.append("cid").append(",");
				sql.append("recordType").append(",");
				sql.append("money").append(",");
				sql.append("crtDate").append(",");
				sql.append("remindDay").append(",");
				sql.append("remarks").append(",");
				sql.append("picture").append(",");
				sql.append("state").append(",");
				sql.append("crtTime").append(",");
				sql.append("modifyTime").append(")");
				sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
				Object[] args = new Object[] {
						recordId, data.getCategoryId(), data.getToAccountId(), data.getType(), data.getAmount(), data.getNote(),
						data.getYearMonth(), data.getRemark(), data.getTags(), 0, DateUtil.nowSeconds(), DateUtil.nowSeconds()
				};
				database.execSQL(sql.toString(), args);
				surplus = updateSurplus(database, data.getCategoryId(), data.getNote());
				if (surplus == null) {
					return false;
				}
				int num = countRecordsOnDate(database, null, data.getCategoryId(), data.getNote());			

				cursor = database.rawQuery("select * from repeatrecord_confirm where uid=? and rid=? and crtDate=?", new String[] {
						String.valueOf(data.getCategoryId()), String.valueOf(data.getAccountId()), data.getTagsJson()
				});
				if (!DataBaseTool.hasRows(cursor)) {
					database.execSQL("insert into repeatrecord_confirm(rid,uid,crtDate,state,modifyTime) values(?,?,?,?,?)", new Object[] {
							data.getAccountId(), data.getCategoryId(), data.getTagsJson(), 0, DateUtil.nowSeconds()
					});
				}
				database.setTransactionSuccessful();
				DataCache.getInstance().addSkipDate(data.getAccountId(), data.getTagsJson());
				DataCache.getInstance().saveDailySummary(surplus);
				DataCache.getInstance().putRecordCount(data.getNote(), num);
				isSuccess = true;
			}			
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.endTransaction(database);
		} 
		return isSuccess;
	}

	/**
	 * 
	 * 检查类别名称是否已被使用
	 * @param userId 用户id
	 * @param parentId 父类别id，"0"表示一级类别
	 * @param categoryId 类别id
	 * @param categoryName 类别名称
	 * @param isEdit 是否为修改已有类别
	 * @return 名称已存在则返回true，否则返回false
	 */
	public synchronized static boolean isCategoryNameUsed(String userId, String parentId, String categoryId, String categoryName, boolean isEdit) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			// A parent id of "0" means a top-level name check. When editing, the category's own
			// row is excluded from the top-level match. The name is then also compared against the
			// category's own children, whose pid is categoryId, so a parent cannot take a name one
			// of its children already uses.
			if ("0".equals(parentId)) {
				if (isEdit) {
					cursor = database.rawQuery("select * from category where pid=? and cateName=? and uid=? and cid!=?", new String[] {
							parentId, categoryName, userId, categoryId
					});
					if (DataBaseTool.hasRows(cursor)) {
						return true;
					}
					DataBaseTool.closeCursor(cursor);
					cursor = database.rawQuery("select * from category where pid=? and cateName=? and uid=?", new String[] {
							categoryId, categoryName, userId
					});
					return DataBaseTool.hasRows(cursor);
				}
				cursor = database.rawQuery("select * from category where pid=? and cateName=? and uid=?", new String[] {
						parentId, categoryName, userId
				});
				// A new top-level category only has to differ from the existing top-level names of
				// the user. Names under other parents do not count.
				return DataBaseTool.hasRows(cursor);
			}
			// A child name may not equal its parent's own name, which is found by cid, and may not
			// equal a sibling's name under the same pid. When editing, the category's own row is
			// left out of the sibling check. Every return inside the try still passes through the
			// finally block, which closes the cursor.
			cursor = database.rawQuery("select * from category where cid=? and cateName=? and uid=?", new String[] {
					parentId, categoryName, userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
			DataBaseTool.closeCursor(cursor);
			if (isEdit) {
				cursor = database.rawQuery("select * from category where pid=? and cateName=? and uid=? and cid!=?", new String[] {
						parentId, categoryName, userId, categoryId
				});
			}
			else {
				cursor = database.rawQuery("select * from category where pid=? and cateName=? and uid=?", new String[] {
						parentId, categoryName, userId
				});
			}
			return DataBaseTool.hasRows(cursor);
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Keeps a fetched page of articles (AppInfo) of one information category in the information
	 * table, one row per title and time; the latest page (latest) replaces that category's rows.
	 */
	public synchronized static boolean saveArticles(String cateId, List data, boolean latest) {
		if (StringUtils.isEmpty(cateId) || StringUtils.isEmpty(data)) {
			return false;
		}
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			if (latest) {
				database.execSQL("delete from information where info_cate_id=?", new Object[] {cateId});
			}
			for (int i = 0; i < data.size(); i++) {
				AppInfo info = (AppInfo) data.get(i);
				// Each article first deletes any row with the same category, title and time, so
				// fetching an overlapping page replaces rows instead of duplicating them. The
				// article is written as follows: appId to info_title, version to info_subtitle,
				// description to info_picture, iconUrl to info_summary, packageName to
				// info_detail, downloadUrl to info_link, changelog to info_source, releaseDate to
				// info_time and size to info_html.
				database.execSQL("delete from information where info_cate_id=? and info_title=? and info_time=?", new Object[] {
						cateId, info.getAppId(), info.getReleaseDate()
				});
				database.execSQL("insert into information(info_cate_id,info_title,info_subtitle,info_picture,info_summary,info_detail,"
						+ "info_link,info_source,info_time,info_html) values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
						cateId, info.getAppId(), info.getVersion(), info.getDescription(), info.getIconUrl(), info.getPackageName(),
						info.getDownloadUrl(), info.getChangelog(), info.getReleaseDate(), info.getSize()
				});
			}
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * Inserts only the categories the user does not already have, matching on cateName, special,
	 * uid and pid; existing ones are skipped, not updated. Each new row gets its sort from
	 * nextCategorySort in the same transaction, so later items see the earlier inserts. Any
	 * failure leaves the whole batch unmarked. Empty or null input returns false.
	 */
	public static boolean insertCategories(List data) {
		if (StringUtils.isEmpty(data)) {
			return false;
		}
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			StringBuffer selectSql = new StringBuffer();
			selectSql.append("select * from ").append("category");
			selectSql.append(" where ");
			selectSql.append("cateName").append("=? and ");
			selectSql.append("special").append("=? and ");
			selectSql.append("uid").append("=? and ");
			selectSql.append("pid").append("=?");
			StringBuffer insertSql = new StringBuffer();
			insertSql.append("insert into ").append("category").append("(");
			insertSql.append("cid").append(",");
			insertSql.append("uid").append(",");
			insertSql.append("pid").append(",");
			insertSql.append("type").append(",");
			insertSql.append("cateName").append(",");
			insertSql.append("iconName").append(",");
			insertSql.append("iconBg").append(",");
			insertSql.append("createTime").append(",");
			insertSql.append("modifyTime").append(",");
			insertSql.append("lastUseTime").append(",");
			insertSql.append("state").append(",");
			insertSql.append("special").append(",");
			insertSql.append("sort").append(")");
			insertSql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
			database = getDatabase();
			database.beginTransaction();
			for (int i = 0; i < data.size(); i++) {
				Bill category = (Bill) data.get(i);
				// The match uses the Bill's categoryId as cateName, state as special, name as uid
				// and code as pid, following the category pairing.
				cursor = database.rawQuery(selectSql.toString(), new String[] {
						category.getCategoryId(), String.valueOf(category.getState()), category.getName(), category.getCode()
				});
				if (!DataBaseTool.hasRows(cursor)) { // 分类不存在 
					DataBaseTool.closeCursor(cursor);
					// Closing the unmatched cursor before nextCategorySort runs its own queries
					// keeps one cursor open at a time. setRepeat writes the chosen sort back into
					// the caller's Bill, so callers see the assigned sort after the call.
					category.setRepeat(nextCategorySort(database, cursor, category));
					Object[] args = new Object[] {
							category.getId(), category.getName(), category.getCode(), category.getType(), category.getCategoryId(),
							category.getAccountId(), category.getTargetId(), category.getCreateTime(), category.getUpdateTime(), category.getSyncTime(),
							category.getVersion(), category.getState(), category.getRepeat()
					};
					database.execSQL(insertSql.toString(), args);
				}
				DataBaseTool.closeCursor(cursor);
			}
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * Replaces the four ledger tables with the given lists in one transaction: categories, records
	 * (which also rebuilds surplus), repeat records, then confirmations. Each helper returns false
	 * without deleting anything when its list is empty or null, and those results are ignored. So
	 * a table with no list keeps its current rows. An exception in any helper means the
	 * transaction is never marked successful and false is returned.
	 */
	public synchronized static boolean replaceAllData(List categories, List records, List repeats, List confirms) {
		SQLiteDatabase database = getDatabase();
		if (database == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			database.beginTransaction();
			saveCategories(database, categories);
			saveRecords(database, records);
			saveRepeatRecords(database, repeats);
			saveRepeatConfirms(database, confirms);
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	public static boolean importCategoryTree(List categoryTree, boolean isOutlay) {
		if (StringUtils.isEmpty(categoryTree)) {
			return false;
		}
		// Builds categories from a two-level Folder tree for the user given by getDefaultValue.
		// Each Folder's id becomes cateName, its name becomes iconName and its icon becomes
		// iconBg, and each gets a fresh generated cid. The roots are inserted first, so each child
		// can point at the cid generated for its root.
		String userId = MoneyClipApplication.getInstance().getDefaultValue();
		long now = DateUtil.nowSeconds();
		// isOutlay picks type 1, which updateSurplus counts as payout, and otherwise type 2, which
		// it counts as income.
		int type = isOutlay ? 1 : 2;
		List roots = new ArrayList();
		for (int i = 0; i < categoryTree.size(); i++) {
			Folder root = (Folder) categoryTree.get(i);
			Bill category = new Bill();
			category.setId(generateId());
			category.setName(userId);
			category.setCode("0");
			category.setType(type);
			category.setCategoryId(root.getId());
			category.setAccountId(root.getName());
			category.setTargetId(root.getIcon());
			category.setCreateTime(now);
			category.setUpdateTime(now);
			category.setSyncTime(now);
			category.setVersion(0);
			category.setState(0);
			roots.add(category);
		}
		// insertCategories skips roots the user already has under the same name and special. A
		// failure of the root batch returns false before any child is built. The method's result
		// reflects only this root insert.
		boolean success = insertCategories(roots);
		if (!success) {
			return false;
		}
		List children = new ArrayList();
		for (int i = 0; i < categoryTree.size(); i++) {
			Folder root = (Folder) categoryTree.get(i);
			List data = root.getItems();
			if (data == null || data.size() <= 0) {
				continue;
			}
			for (int k = 0; k < data.size(); k++) {
				Folder sub = (Folder) data.get(k);
				Bill category = new Bill();
				category.setId(generateId());
				category.setName(userId);
				// roots is filled in the same order as categoryTree, so index i here finds the
				// Bill built for this Folder, and its generated cid becomes the child's pid.
				category.setCode(((Bill) roots.get(i)).getId());
				category.setType(type);
				category.setCategoryId(sub.getId());
				category.setAccountId(sub.getName());
				category.setTargetId(sub.getIcon());
				category.setCreateTime(now);
				category.setUpdateTime(now);
				category.setSyncTime(now);
				category.setVersion(0);
				category.setState(0);
				children.add(category);
			}
			// children keeps growing and is passed again for every root. Entries inserted on an
			// earlier pass now match an existing row by name, special, uid and parent, and are skipped.
			insertCategories(children);
		}
		return true;
	}

	/**
	 * Returns the first category of the user with the given special value, whatever its type, or
	 * null when none exists or on error. initDefaultCategories creates special 3 for type 1 and
	 * special 4 for type 2.
	 */
	public synchronized static Bill findSpecialCategory(int special, String userId) {
		Bill category = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("special").append("=? and ").append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					String.valueOf(special), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				category = new Bill();
				category.setId(cursor.getString(cursor.getColumnIndex("cid")));
				category.setName(cursor.getString(cursor.getColumnIndex("uid")));
				category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
				category.setType(cursor.getInt(cursor.getColumnIndex("type")));
				category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
				category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
				category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
				category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
				category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
				category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
				category.setState(cursor.getInt(cursor.getColumnIndex("special")));
				category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			category = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return category;
	}

	/**
	 * Returns every record of the user in no set order. It returns null for an empty userId, when
	 * the user has no records or on error.
	 */
	public synchronized static List listRecordsByUser(String userId) {
		if (StringUtils.isEmpty(userId)) {
			return null;
		}
		List records = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				records = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					records.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			records = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return records;
	}

	/**
	 * Returns the children whose pid is categoryId, in ascending sort order. "0" returns null at
	 * once, since it would select the top-level categories instead. It also returns null when the
	 * category has no children or on error.
	 */
	public synchronized static List listChildCategories(String categoryId, String userId) {
		if ("0".equals(categoryId)) {
			return null;
		}
		List categories = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("pid").append("=?");
			sql.append(" and ");
			sql.append("uid").append("=?");
			sql.append(" order by ").append("sort").append(" asc ");
			cursor = database.rawQuery(sql.toString(), new String[] {
					String.valueOf(categoryId), userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				categories = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Bill category = new Bill();
					category.setId(cursor.getString(cursor.getColumnIndex("cid")));
					category.setName(cursor.getString(cursor.getColumnIndex("uid")));
					category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
					category.setType(cursor.getInt(cursor.getColumnIndex("type")));
					category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
					category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
					category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
					category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
					category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
					category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
					category.setState(cursor.getInt(cursor.getColumnIndex("special")));
					category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
					categories.add(category);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			categories = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return categories;
	}

	/**
	 * Closes the shared handle if there is one and always clears the field, even when close
	 * throws. The next getDatabase call then opens the database again.
	 */
	public synchronized static void closeDatabase() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		}
		database = null;
	}

	/**
	 * Replaces the whole record table with the given list, keeping each record's own rid, state
	 * and times. It then rebuilds the whole surplus table from the same list instead of calling
	 * updateSurplus per record. An empty or null list returns false before either table is
	 * touched.
	 */
	private static boolean saveRecords(SQLiteDatabase database, List data) {
		if (StringUtils.isEmpty(data)) {
			return false;
		}
		database.execSQL("delete from record", new Object[] {});
		HashMap<String, Asset> surpluses = new HashMap<String, Asset>();
		for(int i = 0; i < data.size(); i++) {
			Transaction record = (Transaction) data.get(i);
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("record").append("(");
			sql.append("rid").append(",");
			sql.append("uid").append(",");
			sql.append("cid").append(",");
			sql.append("recordType").append(",");
			sql.append("money").append(",");
			sql.append("crtDate").append(",");
			sql.append("remindDay").append(",");
			sql.append("remarks").append(",");
			sql.append("picture").append(",");
			sql.append("state").append(",");
			sql.append("crtTime").append(",");
			sql.append("modifyTime").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					record.getAccountId(), record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
					record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), record.getSortOrder(),
					record.getCreateTime(), record.getUpdateTime()
			};
			database.execSQL(sql.toString(), args);
			// One surplus row per user and date.
			Asset surplus = surpluses.get(record.getCategoryId() + record.getNote());
			if (surplus == null) {
				surplus = new Asset();
				surplus.setName(record.getNote());
				surplus.setCurrency(record.getCategoryId());
			}
			double payout = surplus.getBalance();
			double income = surplus.getCreditLimit();
			// Only type 1 counts as payout, and every other type counts as income here.
			// updateSurplus, by contrast, counts type 2 only. Example: a 20 outlay and a 50 income
			// on one day give payout 20 and income 50.
			if (record.getType() == 1) {
				payout += record.getAmount();
			}
			else {
				income += record.getAmount();
			}
			surplus.setBalance(payout);
			surplus.setCreditLimit(income);
			surpluses.put(record.getCategoryId() + record.getNote(), surplus);
		}
		// surplus is emptied only after all records are in, and then gets one row per key. Days
		// that have no record in the list end up with no surplus row.
		database.execSQL("delete from surplus", new Object[] {});
		Object[] dates = surpluses.keySet().toArray();
		for(int i = 0; i < dates.length; i++) {
			Asset surplus = surpluses.get((String) dates[i]);
			database.execSQL("insert into surplus(date,uid,payout,income) values(?,?,?,?)", new Object[] {
					surplus.getName(), surplus.getCurrency(), surplus.getBalance(), surplus.getCreditLimit()
			});
		}
		return true;
	}

	public synchronized static boolean insertCategory(Bill data) {
		if (data == null || !data.isValid()) {
			return false;
		}
		boolean isSuccess = false;
		SQLiteDatabase database = null;
		try {
			database = getDatabase();
			database.beginTransaction();
			// The sort comes from nextCategorySort in this same transaction, so moving the
			// fallback category and inserting the new one commit together.
			data.setRepeat(nextCategorySort(database, null, data));
			// This column list writes sort and state, taking state from getVersion, and has no
			// special column, unlike the insert in insertCategories.
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("category").append("(");
			sql.append("cid").append(",");
			sql.append("uid").append(",");
			sql.append("pid").append(",");
			sql.append("type").append(",");
			sql.append("cateName").append(",");
			sql.append("iconName").append(",");
			sql.append("iconBg").append(",");
			sql.append("createTime").append(",");
			sql.append("modifyTime").append(",");
			sql.append("lastUseTime").append(",");
			sql.append("sort").append(",");
			sql.append("state").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					data.getId(), data.getName(), data.getCode(), data.getType(), data.getCategoryId(),
					data.getAccountId(), data.getTargetId(), data.getCreateTime(), data.getUpdateTime(), data.getSyncTime(),
					data.getRepeat(), data.getVersion()
			};
			database.execSQL(sql.toString(), args);
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * Inserts a record under the rid it already carries, with state from sortOrder and both times
	 * set to now. It then recomputes and recounts that day in the same transaction. After the
	 * transaction is marked successful, the day summary and count go to DataCache, and a type 2
	 * record also sets the cache's income flag.
	 */
	public synchronized static boolean insertRecord(Transaction record) {
		if (record == null || !record.isValid()) {
			return false;
		}
		Asset surplus = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("record").append("(");
			sql.append("rid").append(",");
			sql.append("uid").append(",");
			sql.append("cid").append(",");
			sql.append("recordType").append(",");
			sql.append("money").append(",");
			sql.append("crtDate").append(",");
			sql.append("remindDay").append(",");
			sql.append("remarks").append(",");
			sql.append("picture").append(",");
			sql.append("state").append(",");
			sql.append("crtTime").append(",");
			sql.append("modifyTime").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					record.getAccountId(), record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
					record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), record.getSortOrder(), 
					DateUtil.nowSeconds(), DateUtil.nowSeconds()
			};
			database.execSQL(sql.toString(), args);
			// A null surplus, for example from an empty crtDate, returns false before
			// setTransactionSuccessful, and the finally block ends the transaction unmarked.
			surplus = updateSurplus(database, record.getCategoryId(), record.getNote());
			if (surplus == null) {
				return false;
			}
			int num = countRecordsOnDate(database, null, record.getCategoryId(), record.getNote());			
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(surplus);
			DataCache.getInstance().putRecordCount(record.getNote(), num);
			if (2 == record.getType()) {
				DataCache.getInstance().setHasIncome(true);
			}
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 修改周期记录
	 * @param record 周期实体
	 * @param copyOnly true则结束原周期并新建周期记录，false则生成一条普通记录
	 * @return 改动成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateRepeatRecord(Transaction record, boolean copyOnly) {

		if (record == null) {
			return false;
		}
		Asset surplus = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			// With copyOnly true the old repeat is ended, or deleted when the split date is not
			// after its beginDate. A new repeat record then starts with the changed fields. The
			// split date is the record's tagsJson, compared as text, and the end date is that date
			// shifted by -1 through addDaysToDate.
			if (copyOnly) {
				cursor = database.rawQuery("select * from repeatrecord where uid=? and rid=?", new String[] {
						String.valueOf(record.getCategoryId()), String.valueOf(record.getAccountId())
				});
				if (DataBaseTool.hasRows(cursor)) {
					cursor.moveToFirst();
					String beginDate = cursor.getString(cursor.getColumnIndex("beginDate"));
					if (record.getTagsJson().compareTo(beginDate) > 0) {
						String endDate = CalendarUtil.addDaysToDate(record.getTagsJson(), -1);
						database.execSQL("update repeatrecord set endDate=?,modifyTime=? where uid=? and rid=?", new Object[] {
								endDate, DateUtil.nowSeconds(), record.getCategoryId(), record.getAccountId()
						});
						Transaction cache = DataCache.getInstance().getRecord(record.getAccountId());
						if (cache != null) {
							cache.setServerId(endDate);
						}
					}
					else {
						database.execSQL("delete from repeatrecord where rid=? and uid=?", new Object[] {
								record.getAccountId(), record.getCategoryId()
						});
						DataCache.getInstance().removeRecord(record.getAccountId());
					}
				}
				DataBaseTool.closeCursor(cursor);

				String recordId = generateRecordId();
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ").append("repeatrecord").append("(");
				sql.append("rid").append(",");
				sql.append("uid").append(",");
				sql.append("cid").append(",");
				sql.append("recordType").append(",");
				sql.append("money").append(",");
				sql.append("crtDate").append(",");
				sql.append("remindDay").append(",");
				sql.append("remarks").append(",");
				sql.append("picture").append(",");
				sql.append("repeatType").append(",");
				sql.append("repeatCount").append(",");
				sql.append("beginDate").append(",");
				sql.append("endDate").append(",");
				sql.append("state").append(",");
				sql.append("crtTime").append(",");
				sql.append("modifyTime").append(")");
				sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				// The new repeat takes a fresh rid, its beginDate from getRepeatEnd (the field
				// that carries beginDate), a null endDate that leaves it open-ended, and state 0.
				// No plain record changes, so no surplus is recomputed in this branch.
				Object[] args = new Object[] {
						recordId, record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
						record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), record.getRepeatType(),
						record.getRepeatInterval(), record.getRepeatEnd(), null, 0 , DateUtil.nowSeconds(), DateUtil.nowSeconds()
				};
				database.execSQL(sql.toString(), args);
				database.setTransactionSuccessful();
				// The cache copy is built by hand from the inputs with the new rid, rather than
				// reusing the caller's Transaction, which keeps its old accountId.
				Transaction data = new Transaction();
				data.setAccountId(recordId);
				data.setCategoryId(record.getCategoryId());
				data.setToAccountId(record.getToAccountId());
				data.setType(record.getType());
				data.setAmount(record.getAmount());
				data.setNote(record.getNote());
				data.setYearMonth(record.getYearMonth());
				data.setRemark(record.getRemark());
				data.setTags(record.getTags());
				data.setRepeatType(record.getRepeatType());
				data.setRepeatInterval(record.getRepeatInterval());
				data.setRepeatEnd(record.getRepeatEnd());
				data.setServerId(null);
				data.setSortOrder(0);
				data.setCreateTime(DateUtil.nowSeconds());
				DataCache.getInstance().saveRecord(data);
				isSuccess = true;
			}
			else {

				// With copyOnly false the repeat stays unchanged. The edit is saved as a plain
				// record on the record's note date, and the occurrence in tagsJson gets a
				// confirmation row, so it is skipped from then on.
				String recordId = generateRecordId();
				DataBaseTool.closeCursor(null);
				StringBuffer sql = new StringBuffer();
				sql.append("insert into ").append("record").append("(");
				sql.append("rid").append(",");
				sql.append("uid").append(",");
				sql.append("cid").append(",");
				sql.append("recordType").append(",");
				sql.append("money").append(",");
				sql.append("crtDate").append(",");
				sql.append("remindDay").append(",");
				sql.append("remarks").append(",");
				sql.append("picture").append(",");
				sql.append("state").append(",");
				sql.append("crtTime").append(",");
				sql.append("modifyTime").append(")");
				sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");
				Object[] args = new Object[] {
						recordId, record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
						record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), 0, 
						DateUtil.nowSeconds(), DateUtil.nowSeconds()
				};
				database.execSQL(sql.toString(), args);
				surplus = updateSurplus(database, record.getCategoryId(), record.getNote());
				if (surplus == null) {
					return false;
				}
				int num = countRecordsOnDate(database, null, record.getCategoryId(), record.getNote());			

				cursor = database.rawQuery("select * from repeatrecord_confirm where uid=? and rid=? and crtDate=?", new String[] {
						String.valueOf(record.getCategoryId()), String.valueOf(record.getAccountId()), record.getTagsJson()
				});
				if (!DataBaseTool.hasRows(cursor)) {
					database.execSQL("insert into repeatrecord_confirm(rid,uid,crtDate,state,modifyTime) values(?,?,?,?,?)", new Object[] {
							record.getAccountId(), record.getCategoryId(), record.getTagsJson(), 0, DateUtil.nowSeconds()
					});
				}
				database.setTransactionSuccessful();
				DataCache.getInstance().addSkipDate(record.getAccountId(), record.getTagsJson());
				DataCache.getInstance().saveDailySummary(surplus);
				DataCache.getInstance().putRecordCount(record.getNote(), num);
				isSuccess = true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.endTransaction(database);
		} 
		return isSuccess;
	}

	/**
	 * 
	 * 批量修改类别排序
	 * @param list 类别数据
	 * @return 修改成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateCategorySorts(List list) {
		// Writes each Bill's repeat field, which carries sort, to the category matched by cid and
		// uid, all in one transaction. A Bill that matches no row changes nothing and does not
		// fail the batch.
		if (StringUtils.isEmpty(list)) {
			return false;
		}
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				Bill category = (Bill) list.get(i);
				database.execSQL("update category set sort=?,modifyTime=? where cid=? and uid=?", 
						new Object[] {
						category.getRepeat(), DateUtil.nowSeconds(), category.getId(), category.getName()
				});
			}
			database.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * Returns the user's repeat records in no set order, or null for an empty userId, no rows or
	 * an error. On top of the record pairing, repeatType maps to repeatType, repeatCount to
	 * repeatInterval, beginDate to repeatEnd and endDate to serverId. The writers rely on this
	 * same pairing.
	 */
	public synchronized static List listRepeatRecordsByUser(String userId) {
		if (StringUtils.isEmpty(userId)) {
			return null;
		}
		List records = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			String sql = "select * from repeatrecord where uid=?";
			cursor = database.rawQuery(sql, new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				records = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
					record.setRepeatInterval(cursor.getInt(cursor.getColumnIndex("repeatCount")));
					record.setRepeatEnd(cursor.getString(cursor.getColumnIndex("beginDate")));
					record.setServerId(cursor.getString(cursor.getColumnIndex("endDate")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					records.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			records = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return records;
	}

	/**
	 * 
	 * 创建缺少的数据表
	 */
	public synchronized static void createTables() {
		SQLiteDatabase database = getDatabase();
		if (database == null) {
			return;
		}
		try {
			database.beginTransaction();
			// money, payout, income and the time columns are declared TEXT. The readers pull them
			// back with getDouble and getLong.
			DataBaseTool.createTable(database, "category",
					"CREATE TABLE category(cid TEXT PRIMARY KEY,uid TEXT,pid TEXT,type INTEGER,cateName TEXT,iconName TEXT,iconBg TEXT,createTime TEXT,modifyTime TEXT,lastUseTime TEXT,state INTEGER,special INTEGER,sort INTEGER,resv1 TEXT,resv2 TEXT,resv3 TEXT)");
			DataBaseTool.createTable(database, "record",
					"CREATE TABLE record(rid TEXT PRIMARY KEY,uid TEXT,cid TEXT,recordType INTEGER,money TEXT,crtDate TEXT,remindDay INTEGER,remarks TEXT,state INTEGER,crtTime TEXT,modifyTime TEXT,picture TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)");
			DataBaseTool.createTable(database, "repeatrecord",
					"CREATE TABLE repeatrecord(rid TEXT PRIMARY KEY,uid TEXT,cid TEXT,recordType INTEGER,money TEXT,crtDate TEXT,remindDay INTEGER,remarks TEXT,repeatType INTEGER,repeatCount INTEGER,beginDate TEXT,endDate TEXT,state INTEGER,crtTime TEXT,modifyTime TEXT,picture TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)");
			// surplus holds one row per user and day, found by date and uid. Its autoincrement
			// surplusId is only used to pick the row to update.
			DataBaseTool.createTable(database, "surplus",
					"CREATE TABLE surplus(surplusId INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,uid TEXT,payout TEXT,income TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)");
			DataBaseTool.createTable(database, "repeatrecord_confirm",
					"CREATE TABLE repeatrecord_confirm(rid TEXT,uid TEXT,crtDate TEXT,state INTEGER,modifyTime TEXT,resv1 TEXT,resv2 TEXT,resv3 TEXT)");
			DataBaseTool.createTable(database, "information_category",
					"CREATE TABLE information_category(info_cate_id TEXT PRIMARY KEY,info_cate_name TEXT,info_cate_style TEXT,info_cate_resv1 TEXT,info_cate_resv2 TEXT,info_cate_resv3 TEXT)");
			DataBaseTool.createTable(database, "information",
					"CREATE TABLE information(info_id INTEGER PRIMARY KEY AUTOINCREMENT,info_cate_id TEXT,info_title TEXT,info_subtitle TEXT,info_picture TEXT,info_summary TEXT,info_detail TEXT,info_link TEXT,info_source TEXT,info_time TEXT,info_html TEXT,info_resv1 TEXT,info_resv2 TEXT,info_resv3 TEXT)");
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.endTransaction(database);
		}
	}

	/**
	 * Replaces the whole repeatrecord table with the given list, keeping each entry's rid, state
	 * and times. An empty or null list returns false before deleting. It runs only from
	 * replaceAllData, inside that transaction.
	 */
	private static boolean saveRepeatRecords(SQLiteDatabase database, List data) {
		if (StringUtils.isEmpty(data)) {
			return false;
		}
		database.execSQL("delete from repeatrecord", new Object[] {});
		for(int i = 0; i < data.size(); i++) {
			Transaction record = (Transaction) data.get(i);
			database.execSQL("insert into repeatrecord(rid,uid,cid,recordType,money,crtDate,remindDay,remarks,picture,state,crtTime,modifyTime,repeatType,repeatCount,beginDate,endDate) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
					record.getAccountId(), record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
					record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), record.getSortOrder(),
					record.getCreateTime(), record.getUpdateTime(), record.getRepeatType(), record.getRepeatInterval(),
					record.getRepeatEnd(), record.getServerId()
			});
		}
		return true;
	}

	/**
	 * 
	 * 修改类别
	 * @param category 类别实体
	 * @return 修改成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateCategory(Bill category) {
		// Updates only cateName, iconName, iconBg, modifyTime and state for the category matched
		// by cid and uid. pid, type, special and sort stay as stored. modifyTime takes the Bill's
		// updateTime rather than the current time. There is no transaction and no cache update
		// here; saveCategory does the caching.
		if (category == null || !category.isValid()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("update ").append("category");
			sql.append(" set ");
			sql.append("cateName").append("=?,");
			sql.append("iconName").append("=?,");
			sql.append("iconBg").append("=?,");
			sql.append("modifyTime").append("=?,");
			sql.append("state").append("=?");
			sql.append(" where ");
			sql.append("cid").append("=?");
			sql.append(" and ");
			sql.append("uid").append("=?");
			Object[] args = new Object[] {
					category.getCategoryId(), category.getAccountId(), category.getTargetId(), category.getUpdateTime(),
					category.getVersion(), category.getId(), category.getName()
			};
			database.execSQL(sql.toString(), args);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 删除支出记录
	 * @param record 支出实体
	 * @return 删除成功则返回true，失败则返回false
	 */
	public synchronized static boolean deleteRecord(Transaction record) {
		// Deletes a record by rid alone, then recomputes and recounts the day held in its note,
		// all in one transaction. The note must hold the record's date, because an empty date
		// makes updateSurplus return null and the method return false.
		if (record == null) {
			return false;
		}
		Asset surplus = null;
		SQLiteDatabase database = null;
		boolean isSuccess = false;
		try {
			database = getDatabase();
			database.beginTransaction();
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ").append("record");
			sql.append(" where ").append("rid").append("=?");
			database.execSQL(sql.toString(), new Object[] {
					record.getAccountId()
			});
			surplus = updateSurplus(database, record.getCategoryId(), record.getNote());
			if (surplus == null) {
				return false;
			}
			int num = countRecordsOnDate(database, null, record.getCategoryId(), record.getNote());
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(surplus);
			DataCache.getInstance().putRecordCount(record.getNote(), num);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 根据类别id和用户id判断类别是否存在
	 * @param categoryId 类别id
	 * @param userId 用户id
	 * @return 存在则返回true，不存在则返回false
	 */
	public synchronized static boolean categoryExists(String categoryId, String userId) {
		// Tests for a category by cid and uid. It returns false when none matches, and also when
		// the query throws.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("cid").append("=?");
			sql.append(" and ");
			sql.append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					categoryId, userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Returns the user's confirmation rows as Budget objects, or null for an empty userId, no rows
	 * or an error. rid maps to startDate, uid to endDate, crtDate to name, modifyTime to amount
	 * and state to periodType. saveRepeatConfirms writes them back with the same pairing.
	 */
	public synchronized static List listRepeatConfirmsByUser(String userId) {
		if (StringUtils.isEmpty(userId)) {
			return null;
		}
		List data = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			String sql = "select * from repeatrecord_confirm where uid=?";
			cursor = database.rawQuery(sql, new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				data = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Budget date = new Budget();
					date.setStartDate(cursor.getString(cursor.getColumnIndex("rid")));
					date.setEndDate(cursor.getString(cursor.getColumnIndex("uid")));
					date.setName(cursor.getString(cursor.getColumnIndex("crtDate")));
					date.setAmount(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					date.setPeriodType(cursor.getInt(cursor.getColumnIndex("state")));
					data.add(date);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			data = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return data;
	}

	/**
	 * Returns the user's records on one date, newest crtTime first. It returns null for an empty
	 * date, no rows or an error. Each record also gets tagsJson and pending filled from its
	 * crtDate, as in listUpcomingReminders.
	 */
	public synchronized static List listRecordsByDateAndUser(String userId, String date) {
		if (StringUtils.isEmpty(date)) {
			return null;
		}
		List records = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("crtDate").append("=? and ").append("uid").append("=?");
			sql.append(" order by ").append("crtTime").append(" desc");
			cursor = database.rawQuery(sql.toString(), new String[] {
					date, userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				records = new ArrayList();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					record.setTagsJson(record.getNote());
					record.setPending(CalendarUtil.isFutureDate(record.getNote()));
					records.add(record);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			records = null;
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return records;
	}

	/**
	 * Creates the two fallback categories: special 3 for type 1 and special 4 for type 2.
	 * nextCategorySort keeps these at the end of the top-level list. insertCategories skips a
	 * category when a row with the same name, special, uid and parent exists, so repeated calls
	 * add nothing.
	 */
	public static boolean initDefaultCategories() {
		String userId = MoneyClipApplication.getInstance().getDefaultValue();
		long now = DateUtil.nowSeconds();
		Bill category01 = new Bill();
		// The fixed cids "3" and "4" and the top-level parent "0" place both fallbacks at the top
		// level. Their special values are what nextCategorySort looks for when it keeps them last.
		category01.setId("3");
		category01.setName(userId);
		category01.setCode("0");
		category01.setType(1);
		category01.setCategoryId("其它支出");
		category01.setAccountId("icon_category_32");
		category01.setTargetId("#b85500");
		category01.setCreateTime(now);
		category01.setUpdateTime(now);
		category01.setSyncTime(now);
		category01.setVersion(0);
		category01.setState(3);

		Bill category02 = new Bill();
		category02.setId("4");
		category02.setName(userId);
		category02.setCode("0");
		category02.setType(2);
		category02.setCategoryId("其它收入");
		category02.setAccountId("icon_category_32");
		category02.setTargetId("#b85500");
		category02.setCreateTime(now);
		category02.setUpdateTime(now);
		category02.setSyncTime(now);
		category02.setVersion(0);
		category02.setState(4);

		List data = new ArrayList();
		data.add(category01);
		data.add(category02);

		return insertCategories(data);
	}

	/**
	 * Replaces the whole repeatrecord_confirm table with the given Budget list, using the pairing
	 * from listRepeatConfirmsByUser. An empty or null list returns false before deleting.
	 */
	private static boolean saveRepeatConfirms(SQLiteDatabase database, List data) {
		if (StringUtils.isEmpty(data)) {
			return false;
		}
		database.execSQL("delete from repeatrecord_confirm", new Object[] {});
		for(int i = 0; i < data.size(); i++) {
			Budget date = (Budget) data.get(i);
			database.execSQL("insert into repeatrecord_confirm(rid,uid,crtDate,state,modifyTime) values(?,?,?,?,?)", new Object[] {
					date.getStartDate(), date.getEndDate(), date.getName(), date.getPeriodType(), date.getAmount()
			});
		}
		return true;
	}

	/**
	 * 
	 * 该类别下是否包含子类
	 * @param category 类别实体
	 * return 包含子类别返回true，否则返回false
	 */
	public synchronized static boolean hasChildCategory(Bill category) {
		// Tests whether any category of the same uid has this category's cid as its pid. It
		// returns false for null, no children or an error.
		if (category == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			cursor = database.rawQuery("select * from category where pid=? and uid=?", new String[] {
					String.valueOf(category.getId()), category.getName()
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * 
	 * 一次性支出转成周期支出
	 * 
	 * @param record 支出实体
	 * @return 修改成功则返回true，失败则返回false
	 */
	public synchronized static boolean convertRecordToRepeat(Transaction record) {
		SQLiteDatabase database = null;
		boolean isSql = false;
		if (record == null) {
			return false;
		}
		Asset surplus = null;
		int num = 0;
		try {
			database = getDatabase();
			// Deleting the record, recomputing its old day and inserting the repeat record happen
			// in one transaction, so a failure in any step leaves the original record in place.
			database.beginTransaction();
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ").append("record");
			sql.append(" where ").append("rid").append("=?");
			database.execSQL(sql.toString(), new Object[] {
					record.getAccountId()
			});
			surplus = updateSurplus(database, record.getCategoryId(), record.getNote());
			if (surplus == null) {
				return false;
			}
			num = countRecordsOnDate(database, null, record.getCategoryId(), record.getNote());
			// The old date is saved before setNote overwrites it, because the record count in
			// DataCache must be keyed by the day the record left.
			String crtDate = record.getNote();

			String recordId = generateRecordId();
			// The caller's Transaction is reused and changed in place: a fresh rid, crtDate and
			// beginDate taken from its memo, and state 0. After the call it describes the new
			// repeat record, and that same object is handed to DataCache.
			record.setAccountId(recordId);
			record.setNote(record.getMemo());
			record.setRepeatEnd(record.getNote());
			record.setSortOrder(0);
			record.setCreateTime(DateUtil.nowSeconds());
			sql = new StringBuffer();
			sql.append("insert into ").append("repeatrecord").append("(");
			sql.append("rid").append(",");
			sql.append("uid").append(",");
			sql.append("cid").append(",");
			sql.append("recordType").append(",");
			sql.append("money").append(",");
			sql.append("crtDate").append(",");
			sql.append("remindDay").append(",");
			sql.append("remarks").append(",");
			sql.append("picture").append(",");
			sql.append("repeatType").append(",");
			sql.append("repeatCount").append(",");
			sql.append("beginDate").append(",");
			sql.append("endDate").append(",");
			sql.append("state").append(",");
			sql.append("crtTime").append(",");
			sql.append("modifyTime").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			Object[] args = new Object[] {
					record.getAccountId(), record.getCategoryId(), record.getToAccountId(), record.getType(),
					record.getAmount(), record.getNote(), record.getYearMonth(), record.getRemark(),
					record.getTags(), record.getRepeatType(), record.getRepeatInterval(), record.getRepeatEnd(),
					record.getServerId(), record.getSortOrder(), DateUtil.nowSeconds(), DateUtil.nowSeconds()
			};
			database.execSQL(sql.toString(), args);			
			database.setTransactionSuccessful();
			DataCache.getInstance().saveDailySummary(surplus);
			DataCache.getInstance().saveRecord(record);
			DataCache.getInstance().putRecordCount(crtDate, num);
			isSql = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(null);
			DataBaseTool.endTransaction(database);
		}
		return isSql;
	}

	/**
	 * 
	 * 生成类别id
	 * @return 类别id
	 */
	public static String generateId() {
		// Builds "ac", the current milliseconds and a random number from 0 to 999998, then returns
		// HashUtil.hash of that text as the category id. generateRecordId does the same with "ar".
		long time = DateUtil.systemMillis();
		int number = new Random().nextInt(999999);
		String id = "ac" + time + number;
		return HashUtil.hash(id);
	}

	/**
	 * 根据用户统计类别数据
	 * @param userId 用户id
	 * @return 返回hashmap数据
	 */
	public synchronized static HashMap mapCategoriesByUser(String userId) {
		// Maps each of the user's categories by cid, using the category pairing. It returns null
		// when the user has none or on error, never an empty map.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("category");
			sql.append(" where ");
			sql.append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				HashMap map = new HashMap();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Bill category = new Bill();
					category.setId(cursor.getString(cursor.getColumnIndex("cid")));
					category.setName(cursor.getString(cursor.getColumnIndex("uid")));
					category.setCode(cursor.getString(cursor.getColumnIndex("pid")));
					category.setType(cursor.getInt(cursor.getColumnIndex("type")));
					category.setCategoryId(cursor.getString(cursor.getColumnIndex("cateName")));
					category.setAccountId(cursor.getString(cursor.getColumnIndex("iconName")));
					category.setTargetId(cursor.getString(cursor.getColumnIndex("iconBg")));
					category.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
					category.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					category.setSyncTime(cursor.getLong(cursor.getColumnIndex("lastUseTime")));
					category.setVersion(cursor.getInt(cursor.getColumnIndex("state")));
					category.setState(cursor.getInt(cursor.getColumnIndex("special")));
					category.setRepeat(cursor.getInt(cursor.getColumnIndex("sort")));
					map.put(category.getId(), category);
					cursor.moveToNext();
				}
				return map;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * 
	 * 判断是否有记录使用该类别
	 * @param category 类别实体
	 * @return 存在则返回true，不存在则返回false
	 */
	public synchronized static boolean isCategoryInUse(Bill category) {
		// Reports whether any record or repeat record of the same uid still uses this cid. Plain
		// records are checked first, and the first match returns true.
		if (category == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			cursor = database.rawQuery("select * from record where uid=? and cid=?", new String[] {
					category.getName(), category.getId()
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
			DataBaseTool.closeCursor(cursor);
			cursor = database.rawQuery("select * from repeatrecord where uid=? and cid=?", new String[] {
					category.getName(), category.getId()
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Upserts a repeat record: isRepeatRecord on the rid chooses between updateRepeatRecordFields
	 * and insertRepeatRecord, and only a successful write reaches DataCache.
	 */
	public static boolean saveRecordOrRepeat(Transaction record) {
		if (record == null) {
			return false;
		}
		boolean isSuccess = false;
		boolean isExist = isRepeatRecord(record.getAccountId());
		if (isExist) {
			isSuccess = updateRepeatRecordFields(record);
		}
		else {
			isSuccess = insertRepeatRecord(record);
		}
		if (isSuccess) {
			DataCache.getInstance().saveRecord(record);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 根据支出id获取花费金额
	 * @param recordId 支出id
	 * @return 查询到则返回金额，否则返回-1
	 */
	public synchronized static double getRecordMoney(String recordId) {
		// Returns the stored money of the record with this rid. It returns -1 when there is no
		// such record or the query throws, and saveRecord relies on that to choose between update
		// and insert.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("rid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					String.valueOf(recordId)
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				return cursor.getDouble(cursor.getColumnIndex("money"));
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return -1;
	}

	/**
	 * 
	 * 生成记录id
	 * @return 记录id
	 */
	public synchronized static String generateRecordId() {
		// Same scheme as generateId with the prefix "ar". The millisecond time plus the random
		// part keep ids from one call to the next apart; the hash turns them into the stored id.
		long time = DateUtil.systemMillis();
		int number = new Random().nextInt(999999);
		String id = "ar" + time + number;
		return HashUtil.hash(id);
	}

	/**
	 * 
	 * 添加周期记录
	 * @param record 记录实体
	 * @return 添加成功则返回true，失败则返回false
	 */
	public synchronized static boolean insertRepeatRecord(Transaction record) {
		// Inserts a repeat record under the rid it already carries, with beginDate from repeatEnd
		// and endDate from serverId. There is no transaction and no cache update here.
		if (record == null || !record.isValid()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("insert into ").append("repeatrecord").append("(");
			sql.append("rid").append(",");
			sql.append("uid").append(",");
			sql.append("cid").append(",");
			sql.append("recordType").append(",");
			sql.append("money").append(",");
			sql.append("crtDate").append(",");
			sql.append("remindDay").append(",");
			sql.append("remarks").append(",");
			sql.append("picture").append(",");
			sql.append("repeatType").append(",");
			sql.append("repeatCount").append(",");
			sql.append("beginDate").append(",");
			sql.append("endDate").append(",");
			sql.append("state").append(",");
			sql.append("crtTime").append(",");
			sql.append("modifyTime").append(")");
			sql.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Both times are written back into the caller's Transaction before the insert. So the
			// object passed on to DataCache by saveRecordOrRepeat carries the stored values.
			record.setUpdateTime(DateUtil.nowSeconds());
			record.setCreateTime(DateUtil.nowSeconds());
			Object[] args = new Object[] {
					record.getAccountId(), record.getCategoryId(), record.getToAccountId(), record.getType(), record.getAmount(),
					record.getNote(), record.getYearMonth(), record.getRemark(), record.getTags(), record.getRepeatType(),
					record.getRepeatInterval(), record.getRepeatEnd(), record.getServerId(), record.getSortOrder(),
					record.getCreateTime(), record.getUpdateTime()
			};
			database.execSQL(sql.toString(), args);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 修改周期实体支出
	 * @param record 周期实体
	 * @return 修改成功则返回true，失败则返回false
	 */
	public synchronized static boolean updateRepeatRecordFields(Transaction record) {
		// Rewrites every editable column of the repeat record matched by rid alone, stamping
		// modifyTime with the current time. crtTime and uid stay as stored.
		if (record == null || !record.isValid()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("update ").append("repeatrecord");
			sql.append(" set ");
			sql.append("cid").append("=?,");
			sql.append("recordType").append("=?,");
			sql.append("money").append("=?,");
			sql.append("crtDate").append("=?,");
			sql.append("remindDay").append("=?,");
			sql.append("remarks").append("=?,");
			sql.append("picture").append("=?,");
			sql.append("repeatType").append("=?,");
			sql.append("repeatCount").append("=?,");
			sql.append("beginDate").append("=?,");
			sql.append("endDate").append("=?,");
			sql.append("state").append("=?,");
			sql.append("modifyTime").append("=?");
			sql.append(" where ");
			sql.append("rid").append("=?");
			Object[] args = new Object[] {
					record.getToAccountId(), record.getType(), record.getAmount(), record.getNote(), record.getYearMonth(),
					record.getRemark(), record.getTags(), record.getRepeatType(), record.getRepeatInterval(), record.getRepeatEnd(),
					record.getServerId(), record.getSortOrder(), DateUtil.nowSeconds(), record.getAccountId()
			};
			database.execSQL(sql.toString(), args);
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		}
		return isSuccess;
	}

	/**
	 * 
	 * 该用户记录中最早的日期
	 * @param userId 用户id
	 * @return 返回最早的日期字符串
	 */
	public synchronized static String getEarliestDate(String userId) {
		// Returns the smaller of the earliest crtDate in record and in repeatrecord for the user,
		// compared as text. If one side is empty, the other side is returned. It returns null when
		// both are empty or on error.
		Cursor cursor = null;
		Cursor repeatCursor = null;
		SQLiteDatabase database = null;
		try {
			database = getDatabase();
			cursor = database.rawQuery("select min(crtDate) from record where uid=?", new String[] {
					userId
			});
			String recordDate = null;
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				recordDate = cursor.getString(0);
			}
			DataBaseTool.closeCursor(cursor);
			repeatCursor = database.rawQuery("select min(crtDate) from repeatrecord where uid=?", new String[] {
					userId
			});
			String repeatDate = null;
			if (DataBaseTool.hasRows(repeatCursor)) {
				repeatCursor.moveToFirst();
				repeatDate = repeatCursor.getString(0);
			}
			DataBaseTool.closeCursor(repeatCursor);
			// Example: record dates starting at A and repeat dates starting at B, with A sorting
			// after B, give B. With no repeat records, A is returned as it is.
			if (StringUtils.isEmpty(recordDate)) {
				return repeatDate;
			}
			else if (StringUtils.isEmpty(repeatDate)) {
				return recordDate;
			}
			else if (recordDate.compareTo(repeatDate) > 0) {
				return repeatDate;
			}
			else {
				return recordDate;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
			DataBaseTool.closeCursor(repeatCursor);
			DataBaseTool.endTransaction(database);
		}
		return null;
	}

	/**
	 * 
	 * 清空所有数据
	 * return 清空成功则返回true,否则返回false
	 */
	public synchronized static boolean clearAllData() {
		// Empties the record, repeat, confirmation and surplus tables for all users in one
		// transaction, then resets the caches. Categories and the article tables are kept. An
		// exception returns false.
		SQLiteDatabase database = null;
		try {
			database = getDatabase();
			database.beginTransaction();
			database.execSQL("delete from record", new Object[] {});
			database.execSQL("delete from repeatrecord", new Object[] {});
			database.execSQL("delete from repeatrecord_confirm", new Object[] {});
			database.execSQL("delete from surplus", new Object[] {});
			database.setTransactionSuccessful();
			DataCache.getInstance().resetCaches();
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
			return false;
		} finally {
			DataBaseTool.endTransaction(database);
		}
		return true;
	}

	/**
	 * 统计创建日期的记录
	 * @param userId 用户id
	 * @return 日期到记录数的映射，无数据则返回null
	 */
	public synchronized static HashMap mapRecordCountsByDate(String userId) {
		// Maps each crtDate of the user to its number of records using one grouped query. It
		// returns null when the user has no records or on error.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			cursor = database.rawQuery("select crtDate,count(*) from record where uid=? group by crtDate", new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				HashMap dates = new HashMap();
				while(!cursor.isAfterLast()) {
					dates.put(cursor.getString(0), cursor.getInt(1));
					cursor.moveToNext();
				}
				return dates;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * 
	 * 根据记录id判断是否为周期记录
	 * @param recordId 记录id
	 * return true存在，false不存在
	 */
	public synchronized static boolean isRepeatRecord(String recordId) {
		// Tests for a repeat record by rid alone. It returns false for no match and also when the
		// query throws.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("repeatrecord");
			sql.append(" where ");
			sql.append("rid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					String.valueOf(recordId)
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * 根据用户查询周期记录
	 * @param userId 用户id
	 * @return 返回hashmap数据
	 */
	public synchronized static HashMap mapRepeatRecordsByUser(String userId) {
		// Maps each of the user's repeat records by rid, using the repeat pairing. The order by
		// crtTime does not survive in the HashMap. Every entry is marked pending.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("repeatrecord");
			sql.append(" where ");
			sql.append("uid").append("=?");
			sql.append(" order by ").append("crtTime").append(" desc");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				HashMap map = new HashMap();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Transaction record = new Transaction();
					record.setAccountId(cursor.getString(cursor.getColumnIndex("rid")));
					record.setCategoryId(cursor.getString(cursor.getColumnIndex("uid")));
					record.setToAccountId(cursor.getString(cursor.getColumnIndex("cid")));
					record.setType(cursor.getInt(cursor.getColumnIndex("recordType")));
					record.setAmount(cursor.getDouble(cursor.getColumnIndex("money")));
					record.setNote(cursor.getString(cursor.getColumnIndex("crtDate")));
					record.setYearMonth(cursor.getString(cursor.getColumnIndex("remindDay")));
					record.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
					record.setTags(cursor.getString(cursor.getColumnIndex("picture")));
					record.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
					record.setRepeatInterval(cursor.getInt(cursor.getColumnIndex("repeatCount")));
					record.setRepeatEnd(cursor.getString(cursor.getColumnIndex("beginDate")));
					record.setServerId(cursor.getString(cursor.getColumnIndex("endDate")));
					record.setSortOrder(cursor.getInt(cursor.getColumnIndex("state")));
					record.setCreateTime(cursor.getLong(cursor.getColumnIndex("crtTime")));
					record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("modifyTime")));
					record.setPending(true);
					map.put(record.getAccountId(), record);
					cursor.moveToNext();
				}
				return map;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Checks repeat records first and plain records second for any row of recordType 2. The first
	 * hit returns true, and no hit or an error returns false.
	 */
	public synchronized static boolean hasIncomeRecords(String userId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("repeatrecord");
			sql.append(" where ");
			sql.append("uid").append("=?");
			sql.append(" and ");
			sql.append("recordType").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId, String.valueOf(2)
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
			DataBaseTool.closeCursor(cursor);
			sql = new StringBuffer();
			sql.append("select * from ").append("record");
			sql.append(" where ");
			sql.append("uid").append("=?");
			sql.append(" and ");
			sql.append("recordType").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId, String.valueOf(2)
			});
			if (DataBaseTool.hasRows(cursor)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * 查询图片地址
	 * @param userId 用户id
	 * @return 查询成功则返回，格式为地址,地址
	 */
	public synchronized static String getAllPictures(String userId) {
		// Joins the picture strings of the user's records and repeat records with commas. The
		// comma between the two parts is added only when both exist, and the result is an empty
		// string when neither has any.
		StringBuffer pictures = new StringBuffer();
		String pic = getRecordPictures(userId);
		if (!TextUtils.isEmpty(pic)) {
			pictures.append(pic);
		}
		pic = getRepeatPictures(userId);
		if (!TextUtils.isEmpty(pic)) {
			if (pictures.length() > 0) {
				pictures.append(",");
			}
			pictures.append(pic);
		}
		return pictures.toString();
	}

	/**
	 * 根据用户查询周期记录的确认日期
	 * @param userId 用户id
	 * @return 返回hashmap数据
	 */
	public synchronized static HashMap mapRepeatConfirmDates(String userId) {
		// Groups the user's confirmed occurrence dates by the repeat record's rid. Rows with an
		// empty date are skipped, and repeated dates collapse in the HashSet. It returns null when
		// the user has no confirmation rows or on error.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			String sql = "select * from repeatrecord_confirm where uid=?";
			cursor = database.rawQuery(sql, new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				HashMap map = new HashMap();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					String date = cursor.getString(cursor.getColumnIndex("crtDate"));
					if (!StringUtils.isEmpty(date)) {
						String recordId = cursor.getString(cursor.getColumnIndex("rid"));
						if (map.containsKey(recordId)) {
							((Set)map.get(recordId)).add(date);
						}
						else {
							Set dates = new HashSet();
							dates.add(date);
							map.put(recordId, dates);
						}
					}
					cursor.moveToNext();
				}
				return map;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * 根据用户查询每日结余数据
	 * @param userId 用户id
	 * @return 返回hashmap数据
	 */
	public synchronized static HashMap mapSurplusByUser(String userId) {
		// Maps the user's surplus rows by date, with surplusId in type, payout in balance and
		// income in creditLimit. Rows with an empty date are skipped, and a later row for the same
		// date replaces an earlier one.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("surplus");
			sql.append(" where ");
			sql.append("uid").append("=?");
			cursor = database.rawQuery(sql.toString(), new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				HashMap map = new HashMap();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Asset surplus = new Asset();
					surplus.setType(cursor.getInt(cursor.getColumnIndex("surplusId")));
					surplus.setName(cursor.getString(cursor.getColumnIndex("date")));
					surplus.setCurrency(userId);
					surplus.setBalance(cursor.getDouble(cursor.getColumnIndex("payout")));
					surplus.setCreditLimit(cursor.getDouble(cursor.getColumnIndex("income")));
					if (!StringUtils.isEmpty(surplus.getName())) {
						map.put(surplus.getName(), surplus);
					}
					cursor.moveToNext();
				}
				return map;
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Collects the non-empty picture values of the user's records, each followed by a comma. It
	 * returns null when none exist or on error.
	 */
	private static String getRecordPictures(String userId) {
		String pictures = null;
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery("select picture from record where uid=?", new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				StringBuffer buffer = new StringBuffer();
				while(!cursor.isAfterLast()) {
					String pic = cursor.getString(0);
					if (!TextUtils.isEmpty(pic)) {
						buffer.append(pic).append(",");
					}
					cursor.moveToNext();
				}
				// Every append ends with a comma, so the last character is always one and is
				// removed. Example: "p1" and "p2" give "p1,p2".
				if (buffer.length() > 0) {
					if (buffer.charAt(buffer.length() - 1) == ',') {
						buffer.deleteCharAt(buffer.length() - 1);
					}
					pictures = buffer.toString();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return pictures;
	}

	/**
	 * Same as getRecordPictures, but reading the picture column of repeatrecord.
	 */
	private static String getRepeatPictures(String userId) {
		String pictures = null;
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery("select picture from repeatrecord where uid=?", new String[] {
					userId
			});
			if (DataBaseTool.hasRows(cursor)) {
				cursor.moveToFirst();
				StringBuffer buffer = new StringBuffer();
				while(!cursor.isAfterLast()) {
					String pic = cursor.getString(0);
					if (!TextUtils.isEmpty(pic)) {
						buffer.append(pic).append(",");
					}
					cursor.moveToNext();
				}
				if (buffer.length() > 0) {
					if (buffer.charAt(buffer.length() - 1) == ',') {
						buffer.deleteCharAt(buffer.length() - 1);
					}
					pictures = buffer.toString();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(logTag, e);
		} finally {
			DataBaseTool.closeCursor(cursor);
		}
		return pictures;
	}
}
