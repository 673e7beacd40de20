/*
 * Finds the status bar height in pixels from the top of the window's visible frame. When that top
 * is 0, it falls back to the platform's internal status_bar_height dimension, read by reflection.
 */
package com.veltano.project.moneyclip.tool;

import android.app.Activity;
import android.graphics.Rect;

import java.lang.reflect.Field;

public class StatusBarUtils
{
	public static int getStatusBarHeight(Activity activity)
	{
		if (activity == null)
		{
			return 0;
		}
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		if (statusBarHeight == 0)
		{
			try
			{
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				final Field fld = c.getField("status_bar_height");
				int id = Integer.parseInt(fld.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(id);
			}
			catch (Exception e)
			{
				// Any reflection failure is printed, and 0 is returned.
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
