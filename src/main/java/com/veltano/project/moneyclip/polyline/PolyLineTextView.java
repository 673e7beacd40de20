package com.veltano.project.moneyclip.polyline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.CalendarUtil;

/**
 * 折线图的月份文字：起止范围内每个月一个"M月"（首月和1月带年份），放在该月的天数在PolyLineView上所占的横向
 * 范围中间；放不下的标签略过。
 */
public class PolyLineTextView extends View {
	private final int viewWidth;
	private final int viewHeight;
	private final int fontSize;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int startYear, startMonth, endYear, endMonth;

	public PolyLineTextView(Context context, int width, int height, int fontSize, String textColor) {
		super(context);
		this.viewWidth = width;
		this.viewHeight = height;
		this.fontSize = fontSize;
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		textPaint.setTextSize(fontSize);
		textPaint.setColor(BitmapUtil.parseColorSafely(textColor));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Months 1-12, both ends included. */
	public void setDateRange(int startYear, int startMonth, int endYear, int endMonth) {
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.endYear = endYear;
		this.endMonth = endMonth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int months = (endYear - startYear) * 12 + endMonth - startMonth + 1;
		if (startYear <= 0 || months <= 0) {
			return;
		}
		int totalDays = 0;
		for (int i = 0; i < months; i++) {
			int m = startMonth - 1 + i;
			totalDays += CalendarUtil.getMonthDayCount(startYear + m / 12, m % 12);
		}
		int left = PolyLineView.lineLeft(viewWidth, fontSize);
		int right = PolyLineView.lineRight(viewWidth, fontSize);
		float dayWidth = (right - left) / (float) Math.max(1, totalDays - 1);
		float baseline = (viewHeight + fontSize) / 2f;
		float lastEnd = -1;
		int day = 0;
		for (int i = 0; i < months; i++) {
			int m = startMonth - 1 + i;
			int year = startYear + m / 12;
			int days = CalendarUtil.getMonthDayCount(year, m % 12);
			String label = (i == 0 || m % 12 == 0) ? year + "年" + (m % 12 + 1) + "月" : (m % 12 + 1) + "月";
			float x = left + (day + (days - 1) / 2f) * dayWidth;
			float half = textPaint.measureText(label) / 2;
			if (x - half > lastEnd) {
				canvas.drawText(label, Math.max(half, Math.min(viewWidth - half, x)), baseline, textPaint);
				lastEnd = x + half;
			}
			day += days;
		}
	}
}
