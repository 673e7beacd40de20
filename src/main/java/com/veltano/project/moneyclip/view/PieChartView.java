/*
 * Compound layout that inflates a pie chart layout, puts a PieChart into its chart container and
 * fills a bottom strip with one tappable tile per category bill. Every constructor ends in init,
 * which sizes the chart from width, totalHeight and topOffset, so the four-argument constructor
 * assigns those before calling it while the XML constructors leave them at zero. updateData then
 * feeds statistics: null empties the chart and tiles, otherwise slices are built, the center label
 * shows the formatted total, tiles are rebuilt and the chart animation starts. clear stops that
 * animation.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.chart.PieChart;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Statistics;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.ResourceUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

public class PieChartView extends LinearLayout {
	private PieChart pieChart = null;
	private TextView dateView;
	private LinearLayout bottomLayout = null;
	private LinearLayout chartContainer;
	/**
	 * Ring radii in pixels computed in init from the available square and passed to PieChart.
	 */
	private int outerRadius; 
	private int innerRadius; 
	private int sliceInset; 
	private int width;
	private int totalHeight;
	private int topOffset;
	/**
	 * Attached to every category tile; the tile it receives carries its Bill as the view tag.
	 */
	private OnClickListener itemClickListener = null;
	
	public PieChartView(Context context, int width, int totalHeight, int topOffset, OnClickListener itemClickListener) {
		super(context);
		
		this.width = width;
		this.totalHeight = totalHeight;
		this.topOffset = topOffset;
		this.itemClickListener = itemClickListener;
		init();
	}
	
	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}	
	
	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	/**
	 * Builds one category tile. The bill is stored as the tag so the shared click listener can
	 * tell tiles apart; the target id is parsed as the tile, bar, money and percent background
	 * color, the account id names a drawable resource, and the category id is shown as text.
	 */
	private View createItemView(Bill bill) {
		View itemView = View.inflate(getContext(), R.layout.pie_chart_category, null);
		itemView.setOnClickListener(itemClickListener);
		itemView.setTag(bill);
		
		itemView.setBackgroundColor(BitmapUtil.parseColorSafely(bill.getTargetId()));
		itemView.findViewById(R.id.pie_chart_bar).setBackgroundColor(BitmapUtil.parseColorSafely(bill.getTargetId()));
		ImageView icon = (ImageView) itemView.findViewById(R.id.pie_chart_icon);
		icon.setImageResource(ResourceUtil.getResourceId(getContext(), "drawable", bill.getAccountId()));
		TextView name = (TextView) itemView.findViewById(R.id.pie_chart_name);
		name.setText(bill.getCategoryId());
		TextView money = (TextView) itemView.findViewById(R.id.pie_chart_money);
		money.setBackgroundColor(BitmapUtil.parseColorSafely(bill.getTargetId()));
		money.setText(MoneyFormatter.getInstance().formatLargeAmount(bill.getAmount(), 100000.0));
		
		TextView percent = (TextView) itemView.findViewById(R.id.pie_chart_percent);
		percent.setBackgroundColor(BitmapUtil.parseColorSafely(bill.getTargetId()));
		// The tax value gets a trailing percent sign; digits are drawn at 19dp and the sign as a
		// 10dp superscript. For a tax of 25, "25%" gets the 19dp span over 0–2 and both sign spans
		// over 2–3.
		String tax = bill.getTax() + "%";
		SpannableString spannableString = new SpannableString(tax);
		spannableString.setSpan(new AbsoluteSizeSpan(19, true), 0, tax.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new SuperscriptSpan(), tax.length() - 1, tax.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(10, true), tax.length() - 1, tax.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		percent.setText(spannableString);
		
		return itemView;
	}
	
	/**
	 * Tile width divides the view width by the item count capped at five: with 3 bills on 600
	 * pixels each tile is 200 wide; with 8 bills each is 120 and all 8 are still added. The list
	 * must be non-empty, since a count of 0 makes the division throw ArithmeticException.
	 */
	private void addCategoryViews(List<Bill> items) {
		bottomLayout.removeAllViews();
		
		int length = items.size();
		length = length <= 5 ? length : 5;
		int itemWidth = width / length;
		for (int i = 0; i < items.size(); ++i) {
			Bill item = items.get(i);
			View itemView = createItemView(item);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(itemWidth, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			bottomLayout.addView(itemView, params);
		}
	}
	
	/**
	 * The chart side is the smaller of the width and the height left after removing the top offset
	 * and the px70, px60 and px200 dimensions. Example: width 600, totalHeight 1000, topOffset 100
	 * and dimensions of 70, 60 and 200 give h = 570, so w = 570.
	 */
	private void init() {
		int px70 = getResources().getDimensionPixelSize(R.dimen.px70);
		int px60 = getResources().getDimensionPixelSize(R.dimen.px60);
		int px200 = getResources().getDimensionPixelSize(R.dimen.px200);
		
		int w = this.width;
		int h = totalHeight - topOffset - px70 - px60 - px200;
		if (h < w) {
			w = h;
		}
		
		int px50 = getResources().getDimensionPixelSize(R.dimen.px50);
		
		// With w = 570 and px50 = 50, outerRadius = 285 - 50 = 235 and innerRadius = 235 - 18 * 50
		// / 10 = 145, using integer division.
		outerRadius = w / 2 - px50;
		innerRadius = outerRadius - 18 * px50 / 10;
		sliceInset = 5; 
		
		View pieChartItemView = View.inflate(getContext(), R.layout.pie_chart_item, null);
		addView(pieChartItemView);
		
		dateView = (TextView) pieChartItemView.findViewById(R.id.piechart_date);
		android.widget.RelativeLayout.LayoutParams dateViewParams = (android.widget.RelativeLayout.LayoutParams) dateView.getLayoutParams();
		// Date label height is two px50 units plus px60, matching the px60 top margin given to the
		// chart container below.
		dateViewParams.height = px50 * 2 + px60;
		dateView.setLayoutParams(dateViewParams);
		
		chartContainer = (LinearLayout) pieChartItemView.findViewById(R.id.piechart_view);
		android.widget.RelativeLayout.LayoutParams pieParams = (android.widget.RelativeLayout.LayoutParams) chartContainer.getLayoutParams();
		pieParams.topMargin = px60;
		chartContainer.setLayoutParams(pieParams);
		
		bottomLayout = (LinearLayout) pieChartItemView.findViewById(R.id.piechart_bottom_LinearLayout);
		// The chart is created once here with the computed radii, inset and two fixed color
		// strings; updateData only swaps its data.
		pieChart = new PieChart(getContext(), outerRadius, innerRadius, sliceInset, "#f0f0f0", "#ffffff");
		chartContainer.addView(pieChart);
	}
	
	public void clear() {
		if (pieChart != null) {
			pieChart.stop();
		}
	}
	
	/**
	 * A blank date text leaves the previously shown date in place.
	 */
	public void updateData(String dateText, Statistics stat) {
		if (!StringUtils.isEmpty(dateText)) {
			dateView.setText(dateText);
		}
		
		// Null statistics remove the slices, reset both center labels to null with the fixed 14
		// and 35 sizes, and drop all tiles; the date may already have been updated above.
		if (stat == null) {
			pieChart.clear();
			pieChart.setLabels(null, null, 14, 35, "#a4a4a4", "#a4a4a4");
			bottomLayout.removeAllViews();
			return;
		}
		
		// Nothing changes when trend is empty or no slices result. Slices come from monthlyItems
		// and categoryItems while the tiles come from trend, and start runs only after slices and
		// labels are set.
		if (!StringUtils.isEmpty(stat.trend)) {
			List slices = PieChart.buildSlices(stat.monthlyItems, stat.categoryItems);
			if (!StringUtils.isEmpty(slices)) {
				pieChart.setSlices(slices);
				pieChart.setLabels(null, MoneyFormatter.getInstance().formatLargeAmount(stat.total, 100000.0), 14, 35, "#a4a4a4", "#a4a4a4");
				addCategoryViews(stat.trend);
				
				pieChart.start();
			}
		}
	}

	/**
	 * Replaces both center labels while keeping the fixed gray color used elsewhere in this class.
	 */
	public void setCenterText(String topText, String bottomText, int topTextSize, int bottomTextSize) {
		pieChart.setLabels(topText, bottomText, topTextSize, bottomTextSize, "#a4a4a4", "#a4a4a4");
	}
}
