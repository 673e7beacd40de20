/*
 * Converts a Gregorian date to a lunar month and day: the constructor finds the new moon that
 * opens the date's month, places it between two eleventh-month starts from month11, counts months
 * from the earlier one, and shifts them after the leap month that leapMonthOffset finds. All dates
 * are integer Julian day numbers.
 */
package com.veltano.project.moneyclip.tool;

import java.util.Calendar;

/**
 * 农历日期: the Chinese lunar date of a Gregorian day, worked out from the moon's phases and the
 * sun's longitude (China time, UTC+8). A month starts on the day of a new moon, the month that
 * holds the winter solstice is the eleventh, and in a year of thirteen months the first month
 * without a principal solar term is the leap month.
 */
public class LunarDate {
    private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月" };
    private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
    private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    private static final double SYNODIC_MONTH = 29.530588853;
    /** Julian day of the first new moon of 2000 (k = 0). */
    private static final double NEW_MOON_EPOCH = 2451550.09766;
    private static final double TIME_ZONE = 8.0;

    private int month;
    private int day;
    private boolean leap;

    public LunarDate(Calendar calendar) {
        int jd = julianDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        int yy = calendar.get(Calendar.YEAR);
        // Starts one past the expected new moon; stepping back until it is not after jd makes
        // monthStart day 1 of the date's month.
        int k = (int) Math.floor((jd - NEW_MOON_EPOCH) / SYNODIC_MONTH) + 1;
        int monthStart = newMoonDay(k);
        while (monthStart > jd) {
            monthStart = newMoonDay(--k);
        }
        int lastMonth11 = month11(yy);
        int nextMonth11 = lastMonth11;
        // An eleventh month starting on or after monthStart means the date comes before it, so the
        // pair is last year's and this year's; otherwise it is this year's and next year's.
        if (lastMonth11 >= monthStart) {
            lastMonth11 = month11(yy - 1);
        } else {
            nextMonth11 = month11(yy + 1);
        }
        day = jd - monthStart + 1;
        // n months span 29n to 30n days, so dividing by 29 floors back to n: 59 days gives diff 2,
        // which is month 13, wrapped to 1.
        int diff = (int) Math.floor((monthStart - lastMonth11) / 29.0);
        month = diff + 11;
        // Thirteen new moons between two eleventh months make a leap year.
        if (nextMonth11 - lastMonth11 > 365) {
            int leapDiff = leapMonthOffset(lastMonth11);
            // Months from the leap month on drop by one, and the leap month repeats its
            // predecessor: with leapDiff 6, diffs 5 and 6 are both month 4, the latter leap.
            if (diff >= leapDiff) {
                month = diff + 10;
                leap = (diff == leapDiff);
            }
        }
        if (month > 12) {
            month -= 12;
        }
    }

    /**
     * The day label of a calendar cell: the month name on the first day (e.g. 正月, 闰四月), else
     * the day (初二, 十五, 廿三, 三十).
     */
    @Override
    public String toString() {
        if (day == 1) {
            return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
        }
        // The tables would render 20 as 十十 and 30 as 廿十.
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[(day - 1) / 10] + DAY_UNITS[(day - 1) % 10];
    }

    private static int julianDay(int y, int m, int d) {
        // Counts months from March, so January and February belong to the previous year and the
        // leap day falls at its end; 2000-01-01 gives 2451545.
        int a = (14 - m) / 12;
        int yy = y + 4800 - a;
        int mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    /**
     * The day (Julian day number, China time) of the k-th new moon after that of 6 January 2000.
     */
    private static int newMoonDay(int k) {
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        // The mean new moon k months on; the terms below correct it using the angles m, mp, f and
        // om.
        double jde = NEW_MOON_EPOCH + SYNODIC_MONTH * k + 0.00015437 * t2 - 0.00000015 * t3;
        double e = 1 - 0.002516 * t - 0.0000074 * t2;
        double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * t2);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t2 + 0.00001238 * t3);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t2 - 0.00000227 * t3);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t2);
        jde += -0.4072 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f)
                - 0.00057 * Math.sin(mp + 2 * f) + 0.00056 * e * Math.sin(2 * mp + m)
                - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m)
                - 0.00017 * Math.sin(om) - 0.00007 * Math.sin(mp + 2 * m) + 0.00004 * Math.sin(2 * mp - 2 * f)
                + 0.00004 * Math.sin(3 * m) + 0.00003 * Math.sin(mp + m - 2 * f)
                + 0.00003 * Math.sin(2 * mp + 2 * f) - 0.00003 * Math.sin(mp + m + 2 * f)
                + 0.00003 * Math.sin(mp - m + 2 * f) - 0.00002 * Math.sin(mp - m - 2 * f)
                - 0.00002 * Math.sin(3 * mp + m) + 0.00002 * Math.sin(4 * mp);
        // Terrestrial time to universal time, then to China time.
        double years = k / 12.3685;
        double deltaT = (62.92 + 0.32217 * years + 0.005589 * years * years) / 86400.0;
        // Adding 0.5 turns a noon-based Julian date into a day number, 8/24 shifts to China time,
        // and floor picks the day of the new moon.
        return (int) Math.floor(jde - deltaT + 0.5 + TIME_ZONE / 24);
    }

    /**
     * The 30-degree sector (0 = spring equinox) of the sun's apparent longitude at the start of a
     * day in China time; a principal solar term falls in a month when this changes in it.
     */
    private static int sunSector(int dayNumber) {
        // Centuries from day 2451545.0 to the China-time midnight that opens dayNumber.
        double t = (dayNumber - 0.5 - TIME_ZONE / 24 - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        lambda = lambda % 360;
        if (lambda < 0) {
            lambda += 360;
        }
        // The winter solstice is at 270 degrees, the start of sector 9.
        return (int) (lambda / 30);
    }

    /**
     * The first day of the eleventh month (the one holding the winter solstice) before the end of
     * the given Gregorian year.
     */
    private static int month11(int yy) {
        int k = (int) Math.floor((julianDay(yy, 12, 31) - NEW_MOON_EPOCH) / SYNODIC_MONTH);
        int nm = newMoonDay(k);
        // A new moon in sector 9 or later began after the solstice, so the eleventh month is the
        // one before it.
        if (sunSector(nm) >= 9) {
            nm = newMoonDay(k - 1);
        }
        return nm;
    }

    /**
     * How many months after the eleventh month the leap month comes: the first month whose start
     * and the next month's start lie in the same solar sector.
     */
    private static int leapMonthOffset(int month11Start) {
        // The 0.5 rounds to the nearest k, since month11Start lies on a new moon.
        int k = (int) Math.floor((month11Start - NEW_MOON_EPOCH) / SYNODIC_MONTH + 0.5);
        int i = 1;
        int arc = sunSector(newMoonDay(k + i));
        int last;
        do {
            last = arc;
            i++;
            arc = sunSector(newMoonDay(k + i));
        } while (arc != last && i < 14);
        return i - 1;
    }
}
