/*
 * Holds one shared, in-memory copy of a user's categories, per-day summaries, recurring records,
 * skipped occurrence dates and per-day record counts, and derives calendar, pie-chart and
 * balance-line data from them. loadAll fills every map from LedgerDao for the application's
 * default user; before that, or after clear, isNotLoaded reports true and the map-reading queries
 * find nothing. getRecordsDueOn and getRecordsForWeek expand the recurring records into dated
 * occurrences by matching weekly (repeat type 1) or monthly (repeat type 2) schedules and dropping
 * skipped dates. Range queries merge stored records from LedgerDao with clones of those
 * occurrences. The balance line adds each day's summary net and recurring net to a running total
 * seeded by sumBalanceBefore and computeRecurringBalance. Dates travel as string keys and are
 * compared as strings throughout.
 */
package com.veltano.project.moneyclip.tool;

import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.comparators.BillComparator;
import com.veltano.project.moneyclip.comparators.TransactionComparator;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.model.Asset;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Report;
import com.veltano.project.moneyclip.model.Statistics;
import com.veltano.project.moneyclip.model.Totals;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.polyline.LinePoint;
import com.veltano.project.moneyclip.settings.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The maps are static and hasIncome lives on the one instance from getInstance, so every caller
 * shares the same cache state.
 */
public class DataCache {
    /**
     * Read through hasIncome(). loadAll replaces it with the answer from LedgerDao.
     */
    private boolean hasIncome = false;
    /**
     * Created lazily by getInstance and never reset, so the same instance serves every later call.
     */
    private static DataCache instance = null;
    /**
     * Category Bill objects keyed by id. getCategory adds DAO results here on a miss, and the pie
     * builders write amount, tax and rate onto these same objects.
     */
    private static HashMap categories = null;
    /**
     * Per-day Asset summaries keyed by date key. saveDailySummary stores them under getName, and
     * getDailyBalance reads creditLimit minus balance from them.
     */
    private static HashMap dailySummaries = null;
    /**
     * Recurring Transaction templates keyed by account id. The date-matching methods read
     * getRepeatEnd as the first due date and getServerId as the optional last one.
     */
    private static HashMap records = null;
    /**
     * Maps an account id to a Set of date keys whose occurrence is skipped. The matching methods
     * drop those dates, and computeRecurringBalance subtracts them from its counts.
     */
    private static HashMap skipDates = null;
    /**
     * Maps a date key to an Integer count, read by getRecordCount and hasActivity.
     */
    private static HashMap recordCounts = null;

    private DataCache() {
    }

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * Builds a two-level map: the key from resolveCategoryKey, then the record's toAccountId, then
     * the list of records. For example, records for A and B whose categories both carry code P
     * give {P: {A: [...], B: [...]}}. Returns null for an empty input, or when every record's
     * category was unknown and so dropped.
     */
    private HashMap groupByCategory(final List list) {
        HashMap result = null;
        if (!StringUtils.isEmpty(list)) {
            HashMap categoryMap = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                Transaction r = (Transaction) list.get(i);
                String cid = r.getToAccountId();

                String categoryId = resolveCategoryKey(cid);
                if (!"0".equals(categoryId)) {
                    HashMap categoryData = (HashMap) categoryMap.get(categoryId);
                    // The first record of a group creates both map levels; later records reuse
                    // them and only add a list for a new toAccountId.
                    if (categoryData == null) {
                        List entryItems = new ArrayList();
                        entryItems.add(r);

                        HashMap entryData = new HashMap();
                        entryData.put(cid, entryItems);

                        categoryMap.put(categoryId, entryData);
                    } else {
                        List entryItems = (List) categoryData.get(cid);
                        if (entryItems == null) {
                            entryItems = new ArrayList();
                            entryItems.add(r);
                            categoryData.put(cid, entryItems);
                        } else {
                            entryItems.add(r);
                        }
                    }
                }
            }

            return categoryMap.size() == 0 ? null : categoryMap;
        }
        return result;
    }

    /**
     * Works on copies, so the date written into extraInfo never reaches the cached recurring
     * record. Records whose copy() returns null are left out, and an empty result is null.
     * tagsJson gets the date too: record entry reads the occurrence from it.
     */
    private List cloneRecordsByType(final List list, final int typeCode, final String dateKey) {
        if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(dateKey)) {
            List filtered = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Transaction rec = (Transaction) list.get(i);
                if (rec.getType() == typeCode) {
                    Transaction cloned = rec.copy();
                    if (cloned != null) {
                        cloned.setTagsJson(dateKey);
                        cloned.setExtraInfo(dateKey);
                        filtered.add(cloned);
                    }
                }
            }
            return StringUtils.isEmpty(filtered) ? null : filtered;
        }
        return null;
    }

    /**
     * Works like cloneRecordsByType but keeps every type and also writes the date into note.
     * collectRecordsUntil uses it for getRecordsBetween.
     */
    private List cloneRecordsForDate(final List list, final String dateKey) {
        if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(dateKey)) {
            List filtered = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Transaction rec = (Transaction) list.get(i);
                Transaction cloned = rec.copy();
                if (cloned != null) {
                    cloned.setNote(dateKey);
                    cloned.setTagsJson(dateKey);
                    cloned.setExtraInfo(dateKey);
                    filtered.add(cloned);
                }
            }
            return StringUtils.isEmpty(filtered) ? null : filtered;
        }
        return null;
    }

    /**
     * Adds getAmount over the list; a null or empty list gives 0.
     */
    private double sumAmounts(final List list) {
        double total = 0;
        if (!StringUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Transaction rec = (Transaction) list.get(i);
                total += rec.getAmount();
            }
        }
        return total;
    }

    /**
     * Turns the map from groupByCategory into pie slices: per-group totals, percentages whose last
     * entry absorbs rounding, sweep angles in degrees, and an arc list for drawing with 1-degree
     * light gaps between slices. Returns null when any group's category cannot be found.
     */
    private Statistics buildPieChartData(final HashMap categoryMap) {
        if (categoryMap != null && categoryMap.size() != 0) {
            HashMap categoryTotals = new HashMap();
            List summaryItems = new ArrayList();
            double overallAmount = 0;
            Set idSet = categoryMap.keySet();
            Iterator it = idSet.iterator();
            while (it.hasNext()) {
                String id = String.valueOf(it.next());
                HashMap indexData = (HashMap) categoryMap.get(id);
                double sum = sumNestedAmounts(indexData);
                categoryTotals.put(id, sum);
                overallAmount += sum;

                // getCategory hands back the cached Bill, so setAmount, and the setTax and setRate
                // calls below, change the object held in the category cache.
                Bill info = getCategory(id);
                if (info != null) {
                    info.setAmount(sum);
                    summaryItems.add(info);
                }
            }

            // A single missing category makes the whole chart null rather than a partial one.
            if (summaryItems.size() != categoryMap.size()) {
                return null;
            }

            Collections.sort(summaryItems, new BillComparator(false, 2));

            double totalSweep = 0;
            for (int i = 0; i < summaryItems.size(); i++) {
                Bill summaryInfo = (Bill) summaryItems.get(i);
                double curPercentage;
                // The last slice takes 100 minus the others, so the rounded shares add up to 100.
                // For example, three equal amounts give 33.33, 33.33 and 33.34.
                if (i == (summaryItems.size() - 1)) {
                    curPercentage = MoneyFormatter.roundDouble(100 - totalSweep, 2);
                    summaryInfo.setTax(curPercentage);
                } else {
                    curPercentage = MoneyFormatter.roundDouble((summaryInfo.getAmount() * 100) / overallAmount, 2);
                    summaryInfo.setTax(curPercentage);
                    totalSweep += curPercentage;
                }

                // Degrees are the percentage times 3.6; 33.33 gives 119.988 before roundFloat with
                // 0 places.
                float sweepAngle = (float) (curPercentage * 3.6);
                summaryInfo.setRate(MoneyFormatter.roundFloat(sweepAngle, 0));
                // Diagnostic output for each slice; nothing reads the message back.
                LogUtil.logError("DataCache", new StringBuilder().append("id: ").append(summaryInfo.getId())
                        .append(", payout: ").append(summaryInfo.getAmount()).append(", curPercentage: ").append(curPercentage)
                        .append(", sweepAngle: ").append(summaryInfo.getRate()).toString());
            }

            List sweepValues = new ArrayList();
            List colorValues = new ArrayList();

            Collections.sort(summaryItems, new BillComparator(true, 2));
            for (int i = 0; i < summaryItems.size(); i++) {
                Bill summaryInfo = (Bill) summaryItems.get(i);
                // A slice under 1 degree gets no arc of its own, but it stays in summaryItems and
                // so in trend.
                if (summaryInfo.getRate() >= 1) {
                    sweepValues.add(summaryInfo.getRate());
                    // getTargetId supplies the arc's colour value, kept parallel to sweepValues.
                    colorValues.add(summaryInfo.getTargetId());
                }
            }

            // Arcs are separated by 1-degree gaps; the first arc takes the remaining angle.
            List arcValues = new ArrayList();
            List arcColors = new ArrayList();
            // A single visible slice is drawn as one arc with no gaps.
            if (sweepValues.size() == 1) {
                arcValues.add((float) sweepValues.get(0));
                arcColors.add(colorValues.get(0));
            } else {
                // Every slice after the first becomes its arc (1 degree shorter when over 5)
                // followed by a 1-degree gap, and remainingAngle totals both. With slices of 120,
                // 120 and 120, this loop adds 119, 1, 119, 1 and reaches 240.
                float remainingAngle = 0;
                for (int i = 1; i < sweepValues.size(); i++) {
                    arcColors.add(colorValues.get(i));
                    float arcLength = ((float) sweepValues.get(i));
                    if (arcLength > 5.0F) {
                        arcLength = (arcLength - 1.0F);
                    }
                    arcValues.add(arcLength);
                    arcColors.add("#f0f0f0");
                    arcValues.add(1.0F);
                    remainingAngle += arcLength;
                    remainingAngle += 1.0F;
                }
                // The gap after the first slice, then the first slice itself, go in at the front.
                // The first slice takes 360 - (240 + 1) = 119, giving 119, 1, 119, 1, 119, 1,
                // which fills the full circle.
                arcColors.add(0, "#f0f0f0");
                arcValues.add(0, 1.0F);

                arcColors.add(0, colorValues.get(0));
                arcValues.add(0, 360 - (remainingAngle + 1.0F));
            }

            // amountByCategory keeps the nested map and amountByAccount the per-group totals.
            // trend holds the sorted Bills, and monthlyItems and categoryItems hold the parallel
            // arc sizes and colours.
            Statistics data = new Statistics();
            data.amountByCategory = categoryMap;
            data.amountByAccount = categoryTotals;
            data.total = overallAmount;
            data.trend = summaryItems;
            data.monthlyItems = arcValues;
            data.categoryItems = arcColors;
            return data;
        }
        return null;
    }

    /**
     * Walks day by day from fromDate to the last day of that same month, collecting dated clones
     * of recurring records of recordType. The walk ends only when the month changes; for example,
     * starting on the 20th of a 30-day month covers 11 days.
     */
    private List collectMonthlyRecordsByType(final String fromDate, final int recordType) {
        List result = null;
        if (!StringUtils.isEmpty(fromDate)) {
            Calendar cursor = CalendarUtil.parseCalendar(fromDate);
            if (cursor != null) {
                List items = new ArrayList();
                int baseYear = cursor.get(Calendar.YEAR);
                int baseMonth = cursor.get(Calendar.MONTH);
                while (true) {
                    if ((cursor.get(Calendar.YEAR) != baseYear) || (cursor.get(Calendar.MONTH) != baseMonth)) {
                        break;
                    }
                    String dayKey = CalendarUtil.formatCalendarDate(cursor);
                    List dayItems = getRecordsDueOn(dayKey, false);
                    List filtered = cloneRecordsByType(dayItems, recordType, dayKey);
                    if (!StringUtils.isEmpty(filtered)) {
                        items.addAll(filtered);
                    }
                    cursor.add(Calendar.DAY_OF_MONTH, 1);
                }
                result = StringUtils.isEmpty(items) ? null : items;
            }
        }
        return result;
    }

    /**
     * Nulls every cache so isNotLoaded reports true again. The hasIncome flag and the singleton
     * remain.
     */
    public static void clear() {
        if (categories != null) {
            categories = null;
        }
        if (dailySummaries != null) {
            dailySummaries = null;
        }
        if (records != null) {
            records = null;
        }
        if (skipDates != null) {
            skipDates = null;
        }
        if (recordCounts != null) {
            recordCounts = null;
        }
    }

    /**
     * Sums every list in a key-to-list map through sumAmounts; a null or empty map gives 0.
     */
    private double sumNestedAmounts(final HashMap nestedMap) {
        double acc = 0;
        if (nestedMap != null && nestedMap.size() != 0) {
            Set nestedKeys = nestedMap.keySet();
            Iterator nit = nestedKeys.iterator();
            while (nit.hasNext()) {
                String key = String.valueOf(nit.next());
                List nestedItems = (List) nestedMap.get(key);
                double amount = sumAmounts(nestedItems);
                acc += amount;
            }
        }
        return acc;
    }

    /**
     * Combines the stored records of recordType that LedgerDao lists between the two dates with
     * the recurring occurrences from collectMonthlyRecordsByType, which only cover fromDate's
     * month. Returns null when both sources are empty.
     */
    private List loadRecordsInRange(final String fromDate, final String toDate, final int recordType) {
        List result = null;
        if (!StringUtils.isEmpty(fromDate) && !StringUtils.isEmpty(toDate)) {
            List items = new ArrayList();
            // getDefaultValue supplies the user id, as it does in loadAll.
            List typeItems = LedgerDao.listRecordsByType(MoneyClipApplication.getInstance().getDefaultValue(),
                    recordType, fromDate, toDate);
            if (!StringUtils.isEmpty(typeItems)) {
                items.addAll(typeItems);
            }
            List monthly = collectMonthlyRecordsByType(fromDate, recordType);
            if (!StringUtils.isEmpty(monthly)) {
                items.addAll(monthly);
            }
            result = StringUtils.isEmpty(items) ? null : items;
        }
        return result;
    }

    /**
     * Walks one day at a time from fromDate through toDate inclusive, collecting dated clones of
     * every recurring record due each day. The loop stops only when a formatted day equals toDate,
     * so toDate must match formatCalendarDate's format and must not come before fromDate.
     */
    private List collectRecordsUntil(final String fromDate, final String toDate) {
        List result = null;
        if (!StringUtils.isEmpty(fromDate) && !StringUtils.isEmpty(toDate)) {
            Calendar cursor = CalendarUtil.parseCalendar(fromDate);
            if (cursor != null) {
                List payItems = new ArrayList();
                while (true) {
                    String dayKey = CalendarUtil.formatCalendarDate(cursor);
                    List dayItems = getRecordsDueOn(dayKey, false);
                    List filtered = cloneRecordsForDate(dayItems, dayKey);
                    if (!StringUtils.isEmpty(filtered)) {
                        payItems.addAll(filtered);
                    }
                    // Checked after collecting, so toDate's own occurrences are included.
                    if (toDate.equals(dayKey)) {
                        break;
                    }
                    cursor.add(Calendar.DAY_OF_MONTH, 1);
                }
                result = StringUtils.isEmpty(payItems) ? null : payItems;
            }
        }
        return result;
    }

    /**
     * Maps a category id to its group key. It returns "0" when the category is unknown, its
     * getCode when that is not "0", and otherwise the id itself. For example, a category with code
     * P groups under P, and one with code "0" groups under its own id.
     */
    private String resolveCategoryKey(final String categoryId) {
        Bill info = getCategory(categoryId);
        if (info == null) {
            return "0";
        }
        if (!"0".equals(info.getCode())) {
            return info.getCode();
        }
        return categoryId;
    }

    /**
     * Returns zero for an empty key, an unloaded or empty count map, or a date with no entry.
     */
    public int getRecordCount(final String key) {
        if (StringUtils.isEmpty(key)) {
            return 0;
        }
        if (recordCounts == null || recordCounts.size() == 0) {
            return 0;
        }
        Integer cnt = (Integer) recordCounts.get(key);
        return cnt == null ? 0 : cnt.intValue();
    }

    /**
     * Walks from monthCursor's own day to the end of its month. Daily summary creditLimit and type
     * 2 recurring amounts count as income; summary balance and type 1 recurring amounts count as
     * spending. The AppSettings stockpile value is parsed as a base figure.
     */
    public Totals buildMonthSummary(final Calendar monthCursor) {
        if (monthCursor != null) {
            double baseIncome = 0;
            String stockpileMoney = AppSettings.getInstance().getStockpileMoney();
            if (!StringUtils.isEmpty(stockpileMoney)) {
                baseIncome = Double.parseDouble(stockpileMoney);
            }
            double spend = 0;
            double income = 0;
            int targetYear = monthCursor.get(Calendar.YEAR);
            int targetMonth = monthCursor.get(Calendar.MONTH);
            int dayOffset = 0;
            boolean inRange = true;
            while (inRange) {
                // A fresh clone per day leaves the caller's monthCursor unchanged. The loop ends
                // at the first offset that leaves the target month.
                Calendar dayCursor = (Calendar) monthCursor.clone();
                dayCursor.add(Calendar.DAY_OF_MONTH, dayOffset);
                if ((dayCursor.get(Calendar.YEAR) == targetYear) && (dayCursor.get(Calendar.MONTH) == targetMonth)) {
                    String dayKey = CalendarUtil.formatCalendarDate(dayCursor);
                    Asset dailySummary = getDailySummary(dayKey);
                    if (dailySummary != null) {
                        income += dailySummary.getCreditLimit();
                        spend += dailySummary.getBalance();
                    }

                    List items = getRecordsDueOn(dayKey, false);
                    if (!StringUtils.isEmpty(items)) {
                        for (int j = 0; j < items.size(); j++) {
                            Transaction r = (Transaction) items.get(j);
                            if (r.getType() == 1) {
                                spend += r.getAmount();
                            } else if (r.getType() == 2) {
                                income += r.getAmount();
                            }
                        }
                    }
                    dayOffset++;
                } else {
                    inRange = false;
                }
            }

            // The Totals fields are filled crosswise: income gets the stockpile base, expense the
            // spending, and balance the income sum.
            Totals totals = new Totals();
            totals.income = baseIncome;
            totals.expense = spend;
            totals.balance = income;
            return totals;
        }
        return null;
    }

    /**
     * Chains loadRecordsInRange, groupByCategory and buildPieChartData, returning null if any step
     * comes up empty.
     */
    public Statistics getPieData(final String fromDate, final String toDate, final int recordType) {
        if (!StringUtils.isEmpty(fromDate) && !StringUtils.isEmpty(toDate)) {
            List items = loadRecordsInRange(fromDate, toDate, recordType);
            HashMap categoryMap = groupByCategory(items);
            if (categoryMap != null) {
                return buildPieChartData(categoryMap);
            }
        }
        return null;
    }

    /**
     * Builds whole-number pie shares from a map of category id to record list. Ids with no
     * category are left out of trend, but their amounts still count in overall. Returns null only
     * when no id resolves.
     */
    public Statistics buildPieDataFromMap(final HashMap accountMap) {
        if (accountMap != null && accountMap.size() != 0) {
            List summaryItems = new ArrayList();
            double overall = 0;
            Set idSet = accountMap.keySet();
            Iterator it = idSet.iterator();
            while (it.hasNext()) {
                String id = String.valueOf(it.next());
                List nestedItems = (List) accountMap.get(id);
                double sum = sumAmounts(nestedItems);
                overall += sum;

                Bill summaryInfo = getCategory(id);
                if (summaryInfo != null) {
                    summaryInfo.setAmount(sum);
                    summaryItems.add(summaryInfo);
                }
            }

            if (summaryItems.size() == 0) {
                return null;
            }

            Collections.sort(summaryItems, new BillComparator(true, 2));

            // Shares are integers: each one except the last goes through toPositiveInt, and the
            // last takes 100 minus their sum. Amounts 50, 30 and 20, taken in that order out of
            // 100, give 50, 30 and 20, and angles of 180, 108 and 72.
            int totalSweep = 0;
            for (int i = 0; i < summaryItems.size(); i++) {
                Bill summaryInfo = (Bill) summaryItems.get(i);
                int curPercentage;
                if (i == (summaryItems.size() - 1)) {
                    curPercentage = 100 - totalSweep;
                    summaryInfo.setTax(curPercentage);
                } else {
                    curPercentage = MoneyFormatter.toPositiveInt((summaryInfo.getAmount() * 100) / overall);
                    summaryInfo.setTax(curPercentage);
                    totalSweep += curPercentage;
                }

                float sweepAngle = (curPercentage * 3.6f);
                // Angles keep one place here, against 0 places in buildPieChartData.
                summaryInfo.setRate(MoneyFormatter.roundFloat(sweepAngle, 1));

                LogUtil.logError("DataCache", new StringBuilder().append("id: ").append(summaryInfo.getId())
                        .append(", payout: ").append(summaryInfo.getAmount()).append(", curPercentage: ").append(curPercentage)
                        .append(", sweepAngle: ").append(summaryInfo.getRate()).toString());
            }

            Collections.sort(summaryItems, new BillComparator(true, 2));

            // Unlike buildPieChartData, no arcs or nested maps are set, only total and trend.
            Statistics data = new Statistics();
            data.total = overall;
            data.trend = summaryItems;
            return data;
        }
        return null;
    }

    /**
     * Produces a daily running balance from the first day of fromMonth through the last day of
     * toMonth, plus one row per month end. Months are 0-based, as in Calendar. The starting value
     * covers everything up to the previous day: summary nets from sumBalanceBefore plus recurring
     * nets from computeRecurringBalance.
     */
    public Report buildLineData(final int fromYear, final int fromMonth, final int toYear, final int toMonth) {
        Calendar priorCursor = Calendar.getInstance();
        priorCursor.set(fromYear, fromMonth, 1);
        // Stepping back one day from the 1st lands on the last day of the previous month, even
        // across a year boundary.
        priorCursor.add(Calendar.DAY_OF_MONTH, -1);

        Calendar cursor = Calendar.getInstance();
        cursor.set(fromYear, fromMonth, 1);

        Calendar endCursor = Calendar.getInstance();
        // endDay is the end month's day count. The loop ends on the day that matches toYear,
        // toMonth and endDay, so the end month must not come before the start month.
        endCursor.set(toYear, toMonth, CalendarUtil.getMonthDayCount(toYear, toMonth));
        int endDay = endCursor.get(Calendar.DAY_OF_MONTH);

        double incomeMax = 0;
        double expenseMax = 0;

        String priorKey = CalendarUtil.formatCalendarDate(priorCursor);
        double initialBalance = 0;
        double priorBalances = sumBalanceBefore(priorKey);
        double priorRepeat = computeRecurringBalance(priorKey);
        initialBalance += priorBalances;
        initialBalance += priorRepeat;

        List monthlyRows = new ArrayList();
        double runningBalance = initialBalance;
        HashMap monthBalanceMap = new HashMap();
        List monthDateKeys = new ArrayList();
        boolean inRange = true;
        while (inRange) {
            String dayKey = CalendarUtil.formatCalendarDate(cursor);
            double summaryBalance = getDailyBalance(dayKey);
            double recordNet = sumRecordsNet(dayKey);
            // A day's change is the summary net plus the net of the recurring records due that
            // day.
            double dayBalance = summaryBalance + recordNet;
            runningBalance += dayBalance;

            // incomeMax keeps the highest non-negative balance and expenseMax the lowest negative
            // one. Both start at 0, so a balance that never goes negative leaves expenseMax at 0.
            if (runningBalance >= 0) {
                if (runningBalance > incomeMax) {
                    incomeMax = Math.abs(runningBalance);
                }
            } else {
                if (runningBalance < expenseMax) {
                    expenseMax = runningBalance;
                }
            }

            LinePoint rowObj = new LinePoint();
            rowObj.setDateKey(dayKey);
            rowObj.setYear(cursor.get(Calendar.YEAR));
            // The stored month is 1-based, unlike the Calendar value.
            rowObj.setMonth(cursor.get(Calendar.MONTH) + 1);
            rowObj.setDay(cursor.get(Calendar.DAY_OF_MONTH));
            rowObj.setBalance(runningBalance);
            rowObj.setChange(dayBalance);
            monthlyRows.add(rowObj);

            // Remember the last day of each month for the monthly summary.
            if (cursor.get(Calendar.DAY_OF_MONTH) == CalendarUtil.getMonthDayCount(cursor.get(Calendar.YEAR), cursor.get(Calendar.MONTH))) {
                monthBalanceMap.put(dayKey, rowObj);
                // monthDateKeys keeps the month ends in date order, which the HashMap does not.
                monthDateKeys.add(dayKey);
            }

            if ((toYear == cursor.get(Calendar.YEAR)) && (toMonth == cursor.get(Calendar.MONTH))
                    && (endDay == cursor.get(Calendar.DAY_OF_MONTH))) {
                inRange = false;
            } else {
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        List monthlySummaryRows = new ArrayList();
        LinePoint previous = null;
        for (int i = 0; i < monthDateKeys.size(); i++) {
            String dateKey = (String) monthDateKeys.get(i);
            LinePoint summaryRow = (LinePoint) monthBalanceMap.get(dateKey);
            // The first month's change is measured from initialBalance and each later one from the
            // previous month end. For example, an initial 100 with month-end balances of 150 and
            // then 120 gives changes of 50 and -30.
            if (previous == null) {
                // These are the same LinePoint objects held in monthlyRows, so the month-end rows
                // of the daily list show the monthly change too.
                summaryRow.setChange(summaryRow.getBalance() - initialBalance);
            } else {
                summaryRow.setChange(summaryRow.getBalance() - previous.getBalance());
            }
            previous = summaryRow;
            monthlySummaryRows.add(summaryRow);
        }

        // income carries the highest balance and expense the size of the lowest. incomeItems holds
        // the daily rows and expenseItems the month-end rows.
        Report output = new Report();
        output.setIncome(incomeMax);
        output.setExpense(Math.abs(expenseMax));
        output.setIncomeItems(monthlyRows);
        output.setExpenseItems(monthlySummaryRows);
        return output;
    }

    /**
     * Returns the cached recurring records that fall on dateKey, not copies of them. Returns null
     * when the key is empty or no records are loaded, and otherwise a list that may be empty.
     */
    public List getRecordsDueOn(final String dateKey, final boolean markConfirmed) {
        if (!StringUtils.isEmpty(dateKey) && records != null && records.size() != 0) {
            Object[] keys = records.keySet().toArray();
            List items = new ArrayList();
            for (int i = 0; i < keys.length; i++) {
                Transaction record = (Transaction) records.get(String.valueOf(keys[i]));
                String startDate = record.getRepeatEnd();
                // The string comparison relies on keys that sort in date order. A record applies
                // from getRepeatEnd through getServerId, or without an end when that value is
                // empty.
                if (dateKey.compareTo(startDate) >= 0) {
                    String endDate = record.getServerId();
                    if (StringUtils.isEmpty(endDate) || (dateKey.compareTo(endDate) <= 0)) {
                        // An interval of 0 is skipped before the modulo below, which would
                        // otherwise throw on division by zero.
                        if (record.getRepeatInterval() == 0) {
                            continue;
                        }
                        if (record.getRepeatType() == 1) {
                            // A weekly record is due when the day distance is a multiple of the
                            // interval times 7; interval 2 hits every 14 days from the start.
                            int days = CalendarUtil.daysBetween(dateKey, startDate);
                            if ((days % (record.getRepeatInterval() * 7)) == 0) {
                                if (!isSkippedDate(record.getAccountId(), dateKey)) {
                                    if (markConfirmed) {
                                        // The date is written onto the cached record itself, so
                                        // later readers of that record see it.
                                        record.setTagsJson(dateKey);
                                    }
                                    items.add(record);
                                }
                            }
                        } else if (record.getRepeatType() == 2) {
                            Calendar currentCal = CalendarUtil.parseCalendar(dateKey);
                            Calendar startCal = CalendarUtil.parseCalendar(startDate);
                            if (currentCal == null)
                                continue;
                            if (startCal == null)
                                continue;
                            int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
                            int monthDays = CalendarUtil.getMonthDayCount(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH));
                            int repeatDay = startCal.get(Calendar.DAY_OF_MONTH);
                            // A repeat day past the month's end falls on its last day.
                            boolean match = false;
                            // For example, a start on the 31st matches the 30th of a 30-day month
                            // and the last day of February.
                            if (currentDay == repeatDay) {
                                match = true;
                            } else if ((currentDay == monthDays) && (monthDays < repeatDay)) {
                                match = true;
                            }
                            if (match) {
                                // A monthly record is also due only when the month distance is a
                                // multiple of the interval; interval 3 hits every third month.
                                int months = CalendarUtil.monthsBetween(dateKey, startDate);
                                if ((months % record.getRepeatInterval()) == 0) {
                                    if (!isSkippedDate(record.getAccountId(), dateKey)) {
                                        if (markConfirmed) {
                                            record.setTagsJson(dateKey);
                                        }
                                        items.add(record);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return items;
        }
        return null;
    }

    /**
     * Keyed by getId. A null bill is ignored, which keeps failed getCategory lookups out of the
     * map.
     */
    public void saveCategory(final Bill bill) {
        if (bill != null) {
            if (categories == null) {
                categories = new HashMap();
            }
            categories.put(bill.getId(), bill);
        }
    }

    /**
     * Replaces any record with the same account id; an income record sets hasIncome.
     * removeRecord leaves the hasIncome flag alone.
     */
    public void saveRecord(final Transaction record) {
        if (record != null) {
            if (records == null) {
                records = new HashMap();
            }
            // Each saved record is flagged pending before it goes into the map.
            record.setPending(true);
            records.put(record.getAccountId(), record);
            if (record.getType() == 2) setHasIncome(true);
        }
    }

    public void saveDailySummary(final Asset summary) {
        if (summary != null) {
            if (dailySummaries == null) {
                dailySummaries = new HashMap();
            }
            // Keyed by getName, the key that getDailySummary looks up with a date key.
            dailySummaries.put(summary.getName(), summary);
        }
    }

    /**
     * The map is created on first use, so counts can be put before loadAll. An empty key is
     * ignored.
     */
    public void putRecordCount(final String dateKey, final int count) {
        if (!StringUtils.isEmpty(dateKey)) {
            if (recordCounts == null) {
                recordCounts = new HashMap();
            }
            recordCounts.put(dateKey, count);
        }
    }

    public void setHasIncome(boolean value) {
        hasIncome = value;
    }

    /**
     * True only when the account has a skip set that contains exactly this date key.
     */
    public boolean isSkippedDate(final String accountId, final String when) {
        if (skipDates != null && skipDates.size() != 0) {
            if (!skipDates.containsKey(accountId)) {
                return false;
            } else {
                Set dates = (Set) skipDates.get(accountId);
                return (dates != null) && !dates.isEmpty() ? dates.contains(when) : false;
            }
        } else {
            return false;
        }
    }

    /**
     * Counts the account's skip dates on or before when, by string order, so the date itself is
     * included.
     */
    public int countSkipDatesBefore(final String accountId, final String when) {
        int cnt = 0;
        if (!StringUtils.isEmpty(when) && skipDates != null && skipDates.size() != 0 && skipDates.containsKey(accountId)) {
            Set dates = (Set) skipDates.get(accountId);
            if (dates != null && !dates.isEmpty()) {
                Iterator it = dates.iterator();
                while (it.hasNext()) {
                    String d = (String) it.next();
                    if (when.compareTo(d) >= 0) {
                        cnt++;
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * Expands recurring records into dated clones over eight days, dateKey and the seven after it,
     * for records whose getMonth equals index and whose year or month is non-zero. A clone is kept
     * only when the record's getYearMonth equals the row label "day-index" of its date, e.g. "3-5"
     * for the fourth date with index 5. Returns null without loaded records or a parseable date.
     */
    public List getRecordsForWeek(final String flag, final String dateKey, final int index) {
        if (records != null && records.size() != 0) {
            Calendar cursor = CalendarUtil.parseCalendar(dateKey);
            if (cursor != null) {
                List selection = new ArrayList();
                List weekRows = new ArrayList();
                // day runs from 0 to 7 inclusive, giving eight dates; the cursor advances before
                // every date after the first.
                for (int day = 0; day <= 7; day++) {
                    if (day > 0) {
                        cursor.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    weekRows.add(String.valueOf(day) + "-" + index);
                    String d = CalendarUtil.formatCalendarDate(cursor);
                    selection.add(d);
                }
                String minValue = (String) selection.get(0);
                String maxValue = (String) selection.get(selection.size() - 1);

                Object[] keys = records.keySet().toArray();
                List matches = new ArrayList();
                for (int i = 0; i < keys.length; i++) {
                    Transaction record = (Transaction) records.get(String.valueOf(keys[i]));
                    if (((record.getYear() != 0) || (record.getMonth() != 0)) && (record.getMonth() == index)) {
                        String startDate = record.getRepeatEnd();
                        // Keeps records whose span overlaps the window, meaning they started on or
                        // before its last date and did not end before its first.
                        if (maxValue.compareTo(startDate) >= 0) {
                            String endDate = record.getServerId();
                            if (endDate == null || (minValue.compareTo(endDate) <= 0)) {
                                // Interval 0 is skipped for the same reason as in getRecordsDueOn,
                                // since the modulo below would divide by zero.
                                if (record.getRepeatInterval() == 0) {
                                    continue;
                                }
                                for (int idx = 0; idx < selection.size(); idx++) {
                                    String d = (String) selection.get(idx);
                                    if (record.getRepeatType() == 1) {
                                        int days = CalendarUtil.daysBetween(d, startDate);
                                        if ((days % (record.getRepeatInterval() * 7)) == 0) {
                                            if (!isSkippedDate(record.getAccountId(), d)) {
                                                // Occurrences whose row label does not match are
                                                // dropped after the schedule check passes.
                                                if (!((String) weekRows.get(idx)).equals(record.getYearMonth())) {
                                                    continue;
                                                }
                                                // Clones carry the occurrence date in tagsJson and
                                                // leave the cached record untouched.
                                                Transaction cloned = record.copy();
                                                if (cloned == null) {
                                                    continue;
                                                }
                                                cloned.setTagsJson(d);
                                                matches.add(cloned);
                                            }
                                        }
                                    } else if (record.getRepeatType() == 2) {
                                        Calendar currentCal = CalendarUtil.parseCalendar(d);
                                        Calendar startCal = CalendarUtil.parseCalendar(startDate);
                                        if (currentCal == null)
                                            continue;
                                        if (startCal == null)
                                            continue;
                                        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
                                        int monthDays = CalendarUtil.getMonthDayCount(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH));
                                        int repeatDay = startCal.get(Calendar.DAY_OF_MONTH);
                                        boolean match = false;
                                        if (currentDay == repeatDay) {
                                            match = true;
                                        } else if ((currentDay == monthDays) && (monthDays < repeatDay)) {
                                            match = true;
                                        }
                                        if (match) {
                                            int months = CalendarUtil.monthsBetween(d, startDate);
                                            if ((months % record.getRepeatInterval()) == 0) {
                                                if (!isSkippedDate(record.getAccountId(), d)) {
                                                    if (!((String) weekRows.get(idx)).equals(record.getYearMonth())) {
                                                        continue;
                                                    }
                                                    Transaction cloned = record.copy();
                                                    if (cloned == null) {
                                                        continue;
                                                    }
                                                    cloned.setTagsJson(d);
                                                    matches.add(cloned);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return matches;
            }
        }
        return null;
    }

    /**
     * Whether the category is bound to a monthly repeat (fixed income); no category carries that
     * binding locally.
     */
    public boolean isMonthlyRepeat(final Bill bill) {
        return false;
    }

    /**
     * Compares against getTargetId of the cached categories only. LedgerDao is not consulted, so
     * the answer is false before categories are loaded.
     */
    public boolean hasCategoryNamed(final String category) {
        if (StringUtils.isEmpty(category)) {
            return false;
        }
        if (categories == null || categories.size() == 0) {
            return false;
        }

        Set keysSet = categories.keySet();
        Iterator it = keysSet.iterator();
        while (it.hasNext()) {
            Bill cat = (Bill) categories.get(it.next());
            if (cat == null) {
                continue;
            }
            if (category.equals(cat.getTargetId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns getCategoryId of the found Bill, or an empty string when getCategory finds nothing.
     */
    public String getCategoryName(final String categoryId) {
        String rtnValue = "";
        Bill category = getCategory(categoryId);
        if (category != null) {
            rtnValue = category.getCategoryId();
        }
        return rtnValue;
    }

    /**
     * Empties the four non-category maps. categories is untouched, so isNotLoaded stays true if
     * categories was null.
     */
    public void resetCaches() {
        dailySummaries = new HashMap();
        records = new HashMap();
        skipDates = new HashMap();
        recordCounts = new HashMap();
    }

    /**
     * The date is dropped when skipDates has not yet been created by loadAll or resetCaches.
     * Repeated dates collapse inside the Set.
     */
    public void addSkipDate(final String accountId, final String dateKey) {
        if (!StringUtils.isEmpty(dateKey) && skipDates != null) {
            Set dates = (Set) skipDates.get(accountId);
            if (dates == null) {
                dates = new HashSet();
                dates.add(dateKey);
                skipDates.put(accountId, dates);
            } else {
                dates.add(dateKey);
            }
        }
    }

    /**
     * Checks the cache first, then LedgerDao. A found category is cached; a missing one returns
     * null and is looked up again on the next call.
     */
    public Bill getCategory(final String categoryId) {
        Bill category = null;
        if (categories != null) {
            category = (Bill) categories.get(categoryId);
        }
        if (category == null) {
            category = LedgerDao.findCategory(categoryId, MoneyClipApplication.getInstance().getDefaultValue());
            saveCategory(category);
        }
        return category;
    }

    /**
     * Merges the stored records LedgerDao lists in range with dated clones of every recurring
     * record due on each day, then sorts them with TransactionComparator. Returns an empty list,
     * not null, when both sources are empty.
     */
    public List getRecordsBetween(final String fromDate, final String toDate) {
        if (!StringUtils.isEmpty(fromDate) && !StringUtils.isEmpty(toDate)) {
            // This local list hides the static records map within the method.
            List records = new ArrayList();
            List items = LedgerDao.listRecordsInRange(MoneyClipApplication.getInstance().getDefaultValue(),
                    fromDate, toDate);
            if (!StringUtils.isEmpty(items)) {
                records.addAll(items);
            }
            List rest = collectRecordsUntil(fromDate, toDate);
            if (!StringUtils.isEmpty(rest)) {
                records.addAll(rest);
            }
            Collections.sort(records, new TransactionComparator(false, 2));
            return records;
        } else {
            return null;
        }
    }

    /**
     * True if any of the five maps is null; an empty map counts as loaded.
     */
    public boolean isNotLoaded() {
        if (categories == null || dailySummaries == null || records == null || skipDates == null || recordCounts == null) {
            return true;
        }
        return false;
    }

    /**
     * Null when summaries are not loaded or the day has none.
     */
    public Asset getDailySummary(final String dateKey) {
        Asset summary = null;
        if (dailySummaries != null) {
            summary = (Asset) dailySummaries.get(dateKey);
        }
        return summary;
    }

    /**
     * Every map is replaced, and a null from LedgerDao becomes an empty map, so isNotLoaded turns
     * false after one load. The hasIncome flag is set from whether income records exist.
     */
    public void loadAll() {
        String userId = MoneyClipApplication.getInstance().getDefaultValue();
        categories = LedgerDao.mapCategoriesByUser(userId);
        if (categories == null) {
            categories = new HashMap();
        }
        dailySummaries = LedgerDao.mapSurplusByUser(userId);
        if (dailySummaries == null) {
            dailySummaries = new HashMap();
        }
        records = LedgerDao.mapRepeatRecordsByUser(userId);
        if (records == null) {
            records = new HashMap();
        }
        skipDates = LedgerDao.mapRepeatConfirmDates(userId);
        if (skipDates == null) {
            skipDates = new HashMap();
        }
        recordCounts = LedgerDao.mapRecordCountsByDate(userId);
        if (recordCounts == null) {
            recordCounts = new HashMap();
        }
        hasIncome = LedgerDao.hasIncomeRecords(userId);
    }

    /**
     * Returns a day's net as creditLimit minus balance, e.g. 200 and 50 give 150. Returns 0 when
     * the key is empty or the day has no summary.
     */
    public double getDailyBalance(final String dateKey) {
        double balance = 0;
        if (!StringUtils.isEmpty(dateKey)) {
            Asset summary = getDailySummary(dateKey);
            if (summary != null) {
                balance = (summary.getCreditLimit() - summary.getBalance());
            }
        }
        return balance;
    }

    public boolean hasIncome() {
        return hasIncome;
    }

    /**
     * Adds the net of every summary dated on or before dateKey, by string order, so the day itself
     * is included.
     */
    public double sumBalanceBefore(final String dateKey) {
        double total = 0;
        if (!StringUtils.isEmpty(dateKey) && dailySummaries != null && dailySummaries.size() != 0) {
            Object[] keys = dailySummaries.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String key = String.valueOf(keys[i]);
                if (dateKey.compareTo(key) >= 0) {
                    total += getDailyBalance(key);
                }
            }
        }
        return total;
    }

    /**
     * Totals the net of all recurring occurrences from each record's start through dateKey,
     * subtracting type 1 amounts and adding type 2, less skipped dates. Records not yet started,
     * or with interval 0 or amount 0, contribute nothing.
     */
    public double computeRecurringBalance(final String dateKey) {
        double total = 0;
        if (!StringUtils.isEmpty(dateKey) && records != null && records.size() != 0) {
            Object[] keys = records.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Transaction record = (Transaction) records.get(String.valueOf(keys[i]));
                String startDate = record.getRepeatEnd();
                String endDate = null;
                // When the repeat already ended, count occurrences only up to its end date.
                boolean substitutesDateKey = false;
                if (dateKey.compareTo(startDate) >= 0) {
                    endDate = record.getServerId();
                    // When the record ended before dateKey, its end date becomes the cutoff in
                    // place of dateKey.
                    if (record.getServerId() != null && ((dateKey.compareTo(endDate)) > 0)) {
                        substitutesDateKey = true;
                    }
                    if (record.getRepeatInterval() == 0) {
                        continue;
                    }
                    if (record.getAmount() == 0) {
                        continue;
                    }
                    // A record whose end comes before its start has no occurrences.
                    if (substitutesDateKey && endDate.compareTo(startDate) < 0) {
                        continue;
                    }
                    if (record.getRepeatType() == 1) {
                        int days = CalendarUtil.daysBetween(substitutesDateKey ? endDate : dateKey, startDate);
                        // The weekly count includes the start date: a 20-day gap at interval 1
                        // gives 20 / 7 = 2, plus 1, for 3 occurrences. One skip date on or before
                        // the cutoff leaves 2.
                        int times = (days / (record.getRepeatInterval() * 7)) + 1;
                        int diff = times - countSkipDatesBefore(record.getAccountId(), substitutesDateKey ? endDate : dateKey);
                        if (record.getType() == 1) {
                            total -= (record.getAmount() * diff);
                        } else if (record.getType() == 2) {
                            total += (record.getAmount() * diff);
                        }
                    } else if (record.getRepeatType() == 2) {
                        // The monthly count is the whole intervals between the dates, plus one
                        // when compareDayOfMonth puts the cutoff's day at or past the start's. If
                        // monthsBetween gives 3 at interval 1 and the cutoff's day is later, the
                        // count is 4.
                        int months = CalendarUtil.monthsBetween(substitutesDateKey ? endDate : dateKey, startDate);
                        months /= record.getRepeatInterval();
                        if (CalendarUtil.compareDayOfMonth(substitutesDateKey ?
                                endDate : dateKey, startDate) >= 0) {
                            months += 1;
                        }
                        int diff = months - countSkipDatesBefore(record.getAccountId(), substitutesDateKey ? endDate : dateKey);
                        if (record.getType() == 1) {
                            total -= (record.getAmount() * diff);
                        } else if (record.getType() == 2) {
                            total += (record.getAmount() * diff);
                        }
                    }
                    substitutesDateKey = false;
                }
            }
        }
        return total;
    }

    /**
     * Nets the recurring records due on dateKey: type 1 subtracts, type 2 adds, and other types
     * are ignored.
     */
    public double sumRecordsNet(final String dateKey) {
        double sum = 0;
        List items = getRecordsDueOn(dateKey, false);
        if (!StringUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Transaction record = (Transaction) items.get(i);
                if (record.getType() == 1) {
                    sum -= record.getAmount();
                } else if (record.getType() == 2) {
                    sum += record.getAmount();
                }
            }
        }
        return sum;
    }

    /**
     * Null when records are not loaded, the map is empty, or the account id has no record.
     */
    public Transaction getRecord(final String accountId) {
        return (records != null && records.size() != 0) ? (Transaction) records.get(accountId) : null;
    }

    /**
     * Leaves any skip dates stored for the account in place.
     */
    public void removeRecord(final String accountId) {
        if (records != null && records.size() != 0) {
            records.remove(accountId);
        }
    }

    /**
     * True when the day has a stored count above 0 or any recurring record falls on it.
     */
    public boolean hasActivity(final String dateKey) {
        int count = getRecordCount(dateKey);
        List items = getRecordsDueOn(dateKey, false);
        if (count > 0 || !StringUtils.isEmpty(items)) {
            return true;
        } else {
            return false;
        }
    }
}
