package com.veltano.project.moneyclip.polyline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltano.project.moneyclip.model.Report;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;

import java.util.List;

/**
 * 趋势折线图：Report的每日余额（getIncomeItems，每天一个LinePoint）从左到右等距排开，纵向在最高余额
 * （getIncome）与最低余额（-getExpense）之间；零线、月末分隔线、填充区域和选中点。点击选中最近的一天，
 * 并把点击位置告诉监听器。
 */
public class PolyLineView extends View {
	private final int viewWidth;
	private final int viewHeight;
	private final int fontSize;
	private final int fillColor;

	private Report report = null;
	private List points = null;
	private int selectedIndex = -1;
	private PolyLineListener listener = null;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PolyLineView(Context context, int width, int height, int fontSize, String fillColor) {
		super(context);
		this.viewWidth = width;
		this.viewHeight = height;
		this.fontSize = fontSize;
		this.fillColor = BitmapUtil.parseColorSafely(fillColor);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(Math.max(2, fontSize / 8));
		linePaint.setColor(this.fillColor);
		areaPaint.setStyle(Paint.Style.FILL);
		areaPaint.setColor(this.fillColor);
		areaPaint.setAlpha(0x40);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		gridPaint.setColor(Color.parseColor("#dddddd"));
		textPaint.setTextSize(fontSize);
		textPaint.setColor(Color.parseColor("#999999"));
	}

	/** Left end of the plotted area; PolyLineTextView lays its months out on the same span. */
	static int lineLeft(int width, int fontSize) {
		return fontSize;
	}

	static int lineRight(int width, int fontSize) {
		return width - fontSize;
	}

	public void setOnPolyLineClickListener(PolyLineListener listener) {
		this.listener = listener;
	}

	/** Shows a new report; the previous selection is dropped. */
	public void setReport(Report report) {
		this.report = report;
		this.points = report != null ? report.getIncomeItems() : null;
		this.selectedIndex = -1;
		invalidate();
	}

	public LinePoint getSelectedPoint() {
		return selectedIndex >= 0 ? (LinePoint) points.get(selectedIndex) : null;
	}

	public double getSelectedMoney() {
		return selectedIndex >= 0 ? getSelectedPoint().getBalance() : 0;
	}

	public int getSelectedPointX() {
		return selectedIndex >= 0 ? pointX(selectedIndex) : 0;
	}

	public int getLineLeft() {
		return lineLeft(viewWidth, fontSize);
	}

	public int getLineRight() {
		return lineRight(viewWidth, fontSize);
	}

	private int pointCount() {
		return points != null ? points.size() : 0;
	}

	private int pointX(int index) {
		int n = pointCount();
		if (n <= 1) {
			return getLineLeft();
		}
		return getLineLeft() + (getLineRight() - getLineLeft()) * index / (n - 1);
	}

	private float pointY(double balance) {
		// Labels take one line of text above the highest and below the lowest value.
		float top = fontSize * 1.5f;
		float bottom = viewHeight - fontSize * 1.5f;
		double max = report.getIncome();
		double min = -report.getExpense();
		if (max - min <= 0) {
			max = min + 1;
		}
		return (float) (top + (max - balance) / (max - min) * (bottom - top));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = pointCount();
		if (n == 0) {
			return;
		}
		float zeroY = pointY(0);
		canvas.drawLine(getLineLeft(), zeroY, getLineRight(), zeroY, gridPaint);

		// 月末分隔线
		List monthEnds = report.getExpenseItems();
		if (monthEnds != null) {
			for (int i = 0; i < monthEnds.size() - 1; i++) {
				int index = points.indexOf(monthEnds.get(i));
				if (index >= 0) {
					canvas.drawLine(pointX(index), 0, pointX(index), viewHeight, gridPaint);
				}
			}
		}

		Path line = new Path();
		Path area = new Path();
		area.moveTo(pointX(0), zeroY);
		for (int i = 0; i < n; i++) {
			float y = pointY(((LinePoint) points.get(i)).getBalance());
			if (i == 0) {
				line.moveTo(pointX(i), y);
			} else {
				line.lineTo(pointX(i), y);
			}
			area.lineTo(pointX(i), y);
		}
		area.lineTo(pointX(n - 1), zeroY);
		area.close();
		canvas.drawPath(area, areaPaint);
		canvas.drawPath(line, linePaint);

		MoneyFormatter formatter = MoneyFormatter.getInstance();
		float textX = getLineLeft() + fontSize / 4f;
		canvas.drawText(formatter.formatLargeAmount(report.getIncome(), 10000), textX, fontSize, textPaint);
		if (report.getExpense() > 0) {
			canvas.drawText(formatter.formatLargeAmount(-report.getExpense(), 10000), textX, viewHeight - fontSize / 4f, textPaint);
		}

		if (selectedIndex >= 0) {
			int x = pointX(selectedIndex);
			canvas.drawLine(x, 0, x, viewHeight, linePaint);
			canvas.drawCircle(x, pointY(getSelectedMoney()), fontSize / 3f, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int n = pointCount();
			if (n > 0 && x >= getLineLeft() && x <= getLineRight()) {
				// 最近的一天
				int width = Math.max(1, getLineRight() - getLineLeft());
				selectedIndex = Math.round((x - getLineLeft()) * (n - 1) / (float) width);
				invalidate();
			}
			if (listener != null) {
				listener.onPolyLineClick(x, y);
			}
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
