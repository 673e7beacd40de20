/*
 * Maps a repeat type index to a label and a day count, and decides from AppSettings whether a sync
 * reminder is due.
 */
package com.veltano.project.moneyclip.tool;

import com.veltano.project.moneyclip.settings.AppSettings;

public class RepeatInterval
{
	private static final String[] labels = new String[] { "一天", "两天", "三天", "一周", "两周" };

	public static int getOptionCount()
	{
		return 3;
	}

	public static String getLabel(int repeatType)
	{
		if (repeatType >= 0 && repeatType < labels.length)
		{
			return labels[repeatType];
		}
		return "";
	}

	/**
	 * Types 0 to 4 follow the order of labels; any other value gives 0 days.
	 */
	public static int getDays(int repeatType)
	{
		switch (repeatType)
		{
		case 0:
			return 1;

		case 1:
			return 2;

		case 2:
			return 3;

		case 3:
			return 7;

		case 4:
			return 14;
		}
		return 0;
	}

	public static String[] getLabels()
	{
		return labels;
	}

	/**
	 * Computed in int arithmetic; the largest case, 14 days, is 1,209,600,000 ms, which still
	 * fits.
	 */
	public static long getMillis(int type)
	{
		return getDays(type) * 24 * 60 * 60 * 1000;
	}

	/**
	 * Due once the stored remind time plus the interval has passed, so type 0 becomes due
	 * 86,400,000 ms later.
	 */
	public static boolean isDue()
	{
		AppSettings settings = AppSettings.getInstance();
		if (settings.isOpenSyncRemind())
		{
			return settings.getSyncRemindTime() + RepeatInterval.getMillis(settings.getSyncRemindType()) <= System
					.currentTimeMillis();
		}
		else
		{
			return false;
		}
	}
}
