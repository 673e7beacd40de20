/*
 * Gives the current time and turns epoch times into text; formatPublishTime picks a minutes- or
 * hours-ago label, or else a date pattern that it hands to formatTime.
 */
package com.veltano.project.moneyclip.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static long systemMillis() {
		return System.currentTimeMillis();
	}

	public static long nowSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * Article time (server seconds) as text: minutes/hours ago within a day, else the date.
	 * Android articles show the full date, others month and day only.
	 */
	public static String formatPublishTime(String createdAtSeconds, boolean isAndroid) {
		try {
			// Null or non-numeric text throws here and yields the empty result.
			long millis = Long.parseLong(createdAtSeconds.trim()) * 1000;
			long diff = systemMillis() - millis;
			if (diff >= 0 && diff < 60 * 60 * 1000L) {
				// Anything under a minute reads as one: 20 s gives max(1, 0) = 1.
				return Math.max(1, diff / 60000) + "分钟前";
			}
			if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
				return diff / 3600000 + "小时前";
			}
			// Times in the future also land here and show as a date.
			return formatTime(millis, isAndroid ? "yyyy-MM-dd" : "MM-dd");
		} catch (Exception e) {
			return "";
		}
	}
}
