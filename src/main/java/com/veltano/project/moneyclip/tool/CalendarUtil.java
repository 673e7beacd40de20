/*
 * Date helpers over java.util.Calendar and yyyyMMdd strings, with months 0-based inside Calendar
 * and 1-based inside the strings. Parsers slice the string at fixed positions 0-4, 4-6 and 6-end,
 * subtract 1 from the month and build the Calendar through createCalendar. Formatters add the 1
 * back and zero-pad through formatDate. Because these strings are fixed-width digits, several
 * comparisons are plain string compares rather than date arithmetic.
 */
package com.veltano.project.moneyclip.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * java.util.Calendar的扩展类
 * 注意：java里的月份是从0开始，日期字符串格式为yyyyMMdd
 */
public class CalendarUtil {
    /**
     * 
     * @param year 年
     * @param month 月（从0开始）
     * @return 该月的天数
     */
    public static int getMonthDayCount(int year, int month) {
        // 根据年份、月份获取天数

        int days = 1;
        // The instance starts at the current date and time. Only the year, month and day are
        // overwritten here.
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.YEAR, year);
        rightNow.set(Calendar.MONTH, month);
        rightNow.set(Calendar.DAY_OF_MONTH, 1); // 将日设置为当月第一天
        // roll, unlike add, wraps within the month without changing it. Rolling back from day 1
        // therefore lands on that month's last day, giving 29 for a leap-year February.
        rightNow.roll(Calendar.DATE, -1); // 日期回滚一天，也就是当月最后一天
        days = rightNow.get(Calendar.DATE);

        return days;
    }

    /**
     * 计算两个yyyyMMdd格式日期之间差多少天
     */
    public static int daysBetween(String date1, String date2) {
        int daysBetween = 0;
        // An empty input yields 0, which cannot be told apart from two equal dates. The result is
        // always non-negative whatever the order of the arguments.
        if (StringUtils.isEmpty(date1) || StringUtils.isEmpty(date2)) {
            return daysBetween;
        }

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            long diff = d1.getTime() - d2.getTime();
            // Rounding absorbs the hour that a daylight-saving change adds to or takes from a day.
            daysBetween = (int) Math.round(Math.abs(diff / 1000.0 / 60 / 60 / 24));
            
        } catch (ParseException e) {
            // A parse failure is logged and 0 is returned.
            LogUtil.logException("CalendarUtil", e);
        }
        return daysBetween;
    }
    
    /** 获取今天的日期，格式为 ：yyyyMMdd */
    public static String getTodayString() {
        Calendar calendar = Calendar.getInstance();
        
        // 去除时分秒部分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return formatCalendarDate(calendar);
    }

    /**
     * 将指定日期加上指定天数后得到新的的日期，天数可以为正，可以为负
     */
    public static String addDaysToDate(String date, int days) {
        // On an empty or malformed date the input is returned unchanged. substring(6) takes
        // everything from index 6 to the end as the day.
        String newDate = date;
        if (!StringUtils.isEmpty(date)) {
            try {
                int year = Integer.parseInt(date.substring(0, 4));
                int month = Integer.parseInt(date.substring(4, 6)) - 1;
                int day = Integer.parseInt(date.substring(6));
                Calendar calendar = createCalendar(year, month, day);
                // add carries across month and year boundaries. Example: 1 day added to the 31st
                // of a 31-day month gives the 1st of the next month.
                calendar.add(Calendar.DAY_OF_MONTH, days);
                newDate = formatCalendarDate(calendar);
            } catch (Exception e) {
                LogUtil.logException("CalendarUtil", e);
            }
        }
        return newDate;
    }

    /**
     * 格式化日期
     * @return 格式为 ：yyyyMMdd
     */
    public static String formatCalendarDate(Calendar calendar) {
        // The month goes from 0-based to 1-based before padding.
        return formatDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** 根据传参Day of Week获取Calendar实例 */
    public static Calendar createCalendarWithFirstDay(int firstDay) {
        // 契合设置：sunday or monday
        firstDay = (firstDay == Calendar.MONDAY || firstDay == Calendar.SUNDAY)
                ? firstDay : Calendar.SUNDAY;
        Calendar calendar = Calendar.getInstance();

        // 去除时分秒部分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 设置首日
        calendar.setFirstDayOfWeek(firstDay);
        return calendar;
    }

    /** 获取指定年月1日所在周的周首日历 */
    public static Calendar getWeekStartCalendar(int year, int month, int firstDay) {
        // 契合设置：sunday or monday
        firstDay = (firstDay == Calendar.MONDAY || firstDay == Calendar.SUNDAY)
                ? firstDay : Calendar.SUNDAY;
        // 设定年月日
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设为当月1日

        // 去除时分秒部分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 设置首日
        calendar.setFirstDayOfWeek(firstDay);

        // 计算与周首相差的天数
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - firstDay;
        dayOfWeek = dayOfWeek < 0 ? 7 - 1 : dayOfWeek;

        // 转回周首
        calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
        return calendar;
    }

    /**
     * 是否未来日期（不含今天）
     * @param date 只有year、month、day信息（20130724）
     * @return boolean 是否晚于今天
     */
    public static boolean isFutureDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return false;
        }

        // A lexical compare is valid because both strings are fixed-width yyyyMMdd digits. Today
        // itself compares equal and returns false.
        return (date.compareTo(getTodayString()) > 0);
    }

    /** 两日历是否在同月 */
    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        // Both year and month must match, so the same month in different years is false. A null
        // argument gives false.
        return (c1 != null && c2 != null && c1.get(Calendar.YEAR) == c2
                .get(Calendar.YEAR))
                && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH));
    }

    /**
     * 计算两个yyyyMMdd格式日期之间差多少月
     * @return 日期间隔月数
     */
    public static int monthsBetween(String beginDate, String endDate) {
        int monthsBetween = 0;
        if (StringUtils.isEmpty(beginDate) || StringUtils.isEmpty(endDate)) {
            return monthsBetween;
        }

        // 确保endDate不早于beginDate
        String temp = "";
        // Swaps the arguments so beginDate is not later than endDate. The result is therefore
        // never negative.
        if (beginDate.compareTo(endDate) >= 0) {
            temp = endDate;
            endDate = beginDate;
            beginDate = temp;
            temp = null;
        }

        try {
            int endYear = Integer.parseInt(endDate.substring(0, 4));
            int endMonth = Integer.parseInt(endDate.substring(4, 6));

            int beginYear = Integer.parseInt(beginDate.substring(0, 4));
            int beginMonth = Integer.parseInt(beginDate.substring(4, 6));

            // Only the year and month fields count, and the days are ignored. Example: a date in
            // year Y month 12 to one in year Y+1 month 1 gives 12 + (1 - 12) = 1.
            monthsBetween = (endYear - beginYear) * 12 + (endMonth - beginMonth);

        } catch (Exception e) {
            LogUtil.logException("CalendarUtil", e);
        }
        return monthsBetween;
    }

    /**
     * 创建日历实例
     * 
     * @param year 若-1，不设置，使用默认值
     * @param month 若-1，不设置，使用默认值
     * @param day 若-1，不设置，使用默认值
     */
    public static Calendar createCalendar(int year, int month, int day) {
        // A field passed as -1 keeps the current value, and the time of day is never cleared.
        Calendar calendar = Calendar.getInstance();
        // 此等设置方式，可灵活选择多项输入
        if (year != -1) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month != -1) {
            calendar.set(Calendar.MONTH, month);
        }
        if (day != -1) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        return calendar;
    }
    
    /**
     * 以yyyyMMdd格式日期的Calendar对象
     */
    public static Calendar parseCalendar(String yyyyMMdd) {
        // Returns null on an empty string or when the slices are not numeric.
        Calendar calendar = null;
        if (!StringUtils.isEmpty(yyyyMMdd)) {
            try {
                int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
                // 此处需要-1去格式化
                int month = Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1;
                int day = Integer.parseInt(yyyyMMdd.substring(6));
                calendar = createCalendar(year, month, day);
            } catch (Exception e) {
                LogUtil.logException("CalendarUtil", e);
            }
        }
        return calendar;
    }
    
    public static int compareDayOfMonth(String date1, String date2) {
        int iRet = 0;
        if (StringUtils.isEmpty(date1) || StringUtils.isEmpty(date2)) {
            return iRet;
        }

        try {
            // Compares the day parts as strings. For two-digit days this matches numeric order,
            // but the return value is a character difference, so only its sign is meaningful.
            String day1 = date1.substring(6);
            String day2 = date2.substring(6);
            iRet = day1.compareTo(day2);
        } catch (Exception e) {
            LogUtil.logException("CalendarUtil", e);
        }
        return iRet;
    }

    /** 
     * 格式化日期
     * @return 格式为 ：yyyyMMdd
     */
    public static String formatDate(int year, int month, int day) {
        // Pads the month and day to two digits without validating them. Example: month 3 and day 7
        // append "03" and "07". The year is not padded.
        StringBuilder datePresent = new StringBuilder(String.valueOf(year));
        datePresent.append(month < 10 ? "0" : "").append(String.valueOf(month));
        datePresent.append(day < 10 ? "0" : "").append(String.valueOf(day));
        return datePresent.toString();
    }
    
    /**
     * 格式化日期
     * @param  formatDate 格式为 ：yyyyMMdd
     * @return 格式为 ：yyyy年MM月dd日
     */
    public static String formatChineseDate(String formatDate) {
        String chineseDate = null;
        if (!StringUtils.isEmpty(formatDate)) {
            try {
                // An input shorter than six characters makes substring throw, which is caught and
                // returns null.
                StringBuilder builder = new StringBuilder(formatDate.substring(0, 4));
                builder.append("年").append(formatDate.substring(4, 6));
                builder.append("月").append(formatDate.substring(6)).append("日");
                chineseDate = builder.toString();
            } catch (Exception e) {
                LogUtil.logException("CalendarUtil", e);
            }
        }
        return chineseDate;
    }
}
