/*
 * Shows the sub-categories of one top-level category as a grid of small charts, two per row.
 * onCreate sizes the charts from the screen width and takes the title from the bigCateName extra.
 * It builds the Statistics data from the application's extras through DataCache. buildPieRows
 * walks the trend list in pairs, and createRow turns each pair into a row. Every chart is
 * collected in pieViews so that all of them can be started together and stopped on exit. Tapping a
 * chart opens RecordListActivity for that item, and an OK result from it closes this page with OK
 * as well.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.chart.PieChart;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Statistics;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.MoneyFormatter;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 二级类别饼状图展示界面
 *
 */
public class SubPiechartActivity extends BaseActivity {

    private ImageView topBarLeftBtn;
    private TextView topBarTitle;

    private LinearLayout contentLayout;
    private int pieSize;
    private int pieInnerSize;
    private int screenWidth;
    private int paddingTop;

    private String bigCateId;
    private String bigCateName;

    private Statistics bigCateData = null;
    /**
     * Holds every PieChart added by createRow, in creation order; it is null until onCreate
     * creates it.
     */
    private List pieViews = null;

    private View.OnClickListener clickListener = new SubPiechartClickListener(this);

    private void initViews() {
        
        topBarLeftBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
        topBarLeftBtn.setOnClickListener(clickListener);
        topBarLeftBtn.setVisibility(View.VISIBLE);
        
        topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
        topBarTitle.setText(bigCateName);

        contentLayout = (LinearLayout) findViewById(R.id.sub_piechart_content);
    }

    /**
     * Returns null when both items are null. Otherwise each half of the row gets half the screen
     * width and twice pieSize as its height, and a chart is added only for a non-null item.
     */
    private View createRow(Bill data1, Bill data2, int totalCount) {
        LinearLayout layout = null;

        if (data1 != null || data2 != null) {
            layout = (LinearLayout) View.inflate(this, R.layout.sub_piechart_item, null);

            LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.sub_piechart_1);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layout1.getLayoutParams();
            params1.width = screenWidth / 2;
            params1.height = pieSize * 2;
            layout1.setLayoutParams(params1);
            
            if (data1 != null) {
                // getCategoryId serves as the label text here and as subCateName in
                // openRecordList.
                String cateName = data1.getCategoryId();
                float rate1 = data1.getRate();
                // The rate is treated as degrees: a rate of 90 leaves 270 for the grey background
                // slice.
                float rate2 = 360.0f - rate1;
                PieChart pieChart = new PieChart(this, pieSize, pieInnerSize, 0, "#f4f4f4", "#ffffff");
                String amountText = MoneyFormatter.getInstance().formatLargeAmount(data1.getAmount(), 100000.0);
                pieChart.setLabels(cateName, amountText, 14, 20, "#a4a4a4", "#a4a4a4");
                // A rate of 360 or more leaves no remainder, so only the single coloured slice is
                // drawn.
                if (rate2 > 0) {
                    List angles = new ArrayList();
                    angles.add(data1.getRate());
                    angles.add(rate2);
                    List colors = new ArrayList();
                    // getTargetId supplies the colour of the first slice.
                    colors.add(data1.getTargetId());
                    colors.add("#f4f4f4");
                    pieChart.setSlices(PieChart.buildSlices(angles, colors));
                } else {
                    List angles = new ArrayList();
                    angles.add(data1.getRate());
                    List colors = new ArrayList();
                    colors.add(data1.getTargetId());
                    pieChart.setSlices(PieChart.buildSlices(angles, colors));
                }
                layout1.addView(pieChart);
                pieViews.add(pieChart);
                // The item is stored as the tag of its half, and only halves that hold an item get
                // the click listener.
                layout1.setOnClickListener(clickListener);
                layout1.setTag(data1);
            }

            // The second half is sized even when data2 is null, which leaves an empty slot in the
            // last row for an odd count.
            LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.sub_piechart_2);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout2.getLayoutParams();
            params2.width = screenWidth / 2;
            params2.height = pieSize * 2;
            layout2.setLayoutParams(params2);

            if (data2 != null) {
                String cateName = data2.getCategoryId();
                float rate1 = data2.getRate();
                float rate2 = 360.0f - rate1;
                PieChart pieChart = new PieChart(this, pieSize, pieInnerSize, 0, "#f4f4f4", "#ffffff");
                String amountText = MoneyFormatter.getInstance().formatLargeAmount(data2.getAmount(), 100000.0);
                pieChart.setLabels(cateName, amountText, 14, 20, "#a4a4a4", "#a4a4a4");
                if (rate2 > 0) {
                    List angles = new ArrayList();
                    angles.add(data2.getRate());
                    angles.add(rate2);
                    List colors = new ArrayList();
                    colors.add(data2.getTargetId());
                    colors.add("#f4f4f4");
                    pieChart.setSlices(PieChart.buildSlices(angles, colors));
                } else {
                    List angles = new ArrayList();
                    angles.add(data2.getRate());
                    List colors = new ArrayList();
                    colors.add(data2.getTargetId());
                    pieChart.setSlices(PieChart.buildSlices(angles, colors));
                }
                layout2.addView(pieChart);
                pieViews.add(pieChart);
                layout2.setOnClickListener(clickListener);
                layout2.setTag(data2);
            }
        }
        return layout;
    }

    private void buildPieRows() {
        // When there is no data or no trend list, nothing is drawn and any existing rows are left
        // in place.
        if (bigCateData == null || bigCateData.trend == null) return;
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        int totalCount = bigCateData.trend.size();
        // Rows are count / 2 rounded up: 5 items give 2 + 1 = 3 rows.
        int rowCount = totalCount / 2;
        if (totalCount %2 != 0) {
            rowCount++;
        }
        int index = 0;
        while (rowCount > 0) {
            Bill data1 = null;
            Bill data2 = null;
            // index advances by two per row. With a count of 5, the third row reads item 4 and
            // then finds index 5 out of range, so data2 stays null.
            if (index < totalCount) {
                data1 = (Bill) bigCateData.trend.get(index);
            }
            index++;
            if (index < totalCount) {
                data2 = (Bill) bigCateData.trend.get(index);
            }
            View pieRow = createRow(data1, data2, totalCount);
            if (pieRow != null) {
                pieRow.setPadding(0, paddingTop, 0, 0);
                contentLayout.addView(pieRow);
            }
            rowCount--;
            index++;
        }
    }

    /**
     * 打开记录列表界面
     */
    final void openRecordList(Bill data) {
        // Request code 35 is matched in onActivityResult; a null item opens nothing.
        if (data != null) {
            Intent it = new Intent(this, RecordListActivity.class);
            it.putExtra("subCateId", data.getId());
            it.putExtra("subCateName", data.getCategoryId());
            startActivityForResult(it, 35);
        }
    }

    /**
     * Animations are stopped before finish, and the OK result is set only when refresh is true.
     */
    final void finishPage(boolean refresh) {
        if (refresh) {
            // 设置结果
            setResult(Activity.RESULT_OK);
        }
        stopPieAnimations();
        finish();
    }

    private void startPieAnimations() {
        if (!StringUtils.isEmpty(pieViews)) {
            for (int i = 0; i < pieViews.size(); i++) {
                PieChart pieChart = (PieChart) pieViews.get(i);
                pieChart.start();
            }
        }
    }

    private void stopPieAnimations() {
        if (!StringUtils.isEmpty(pieViews)) {
            for (int i = 0; i < pieViews.size(); i++) {
                PieChart pieChart = (PieChart) pieViews.get(i);
                pieChart.stop();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the record list returns OK, this page also closes with OK, so the change reaches
        // this page's caller if that caller started it for a result.
        if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            finishPage(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_piechart);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        paddingTop = getResources().getDimensionPixelSize(R.dimen.px20);
        // Worked example: a width of 1080 with paddingTop 20 gives pieSize 250 and pieInnerSize
        // 250 - 30 = 220, so each row half is 540 wide and 500 tall.
        pieSize = screenWidth / 4 - paddingTop;
        pieInnerSize = pieSize - paddingTop*3/2;
        Intent it = getIntent();
        bigCateId = it.getStringExtra("bigCateId");
        bigCateName = it.getStringExtra("bigCateName");
        initViews();

        // The chart data comes from the application's shared extras, not from this page's intent.
        bigCateData = DataCache.getInstance().buildPieDataFromMap(MoneyClipApplication.getInstance().getExtras());
        // pieViews must exist before buildPieRows adds charts to it, and the charts are started
        // only after every row is built.
        pieViews = new ArrayList();
        buildPieRows();
        startPieAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page without setting a result.
            finishPage(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MoneyClipApplication.getInstance().setCurrentActivity(this);
    }
}
