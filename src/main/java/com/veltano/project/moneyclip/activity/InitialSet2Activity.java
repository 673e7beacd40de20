/*
 * Holds the second setup screen, a full-screen draggable grid of expense categories. onCreate
 * builds the grid with a CategoryAdapter that shares the screen's click listener, then calls
 * loadCategories to fill it. It also posts a delayed message to a handler built with this
 * activity. gotoInitialSet3 passes gridHeight to the next screen, which applies it only when
 * positive.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dragview.CategoryAdapter;
import com.veltano.project.moneyclip.dragview.DragGridView;
import com.veltano.project.moneyclip.tool.CategoryDataProvider;

import java.util.List;

/**
 * Second setup screen: expense categories in a draggable grid, stored on the application through
 * setExpenseCategories.
 */
public class InitialSet2Activity extends BaseActivity {
    private TextView nextButton;
    /**
     * These fields are package-visible, unlike nextButton, and the reset button starts INVISIBLE
     * in onCreate.
     */
    TextView resetButton;
    DragGridView gridView;
    CategoryAdapter gridAdapter;
    int gridHeight;

    /**
     * The same listener is given to the buttons and to the adapter.
     */
    private View.OnClickListener clickListener = new InitialSet2ClickListener(this);
    private Handler handler = new InitialSet2HeightHandler(this);

    /**
     * Each call gives the provider's expense list to both the adapter and the application, then
     * hides the reset button if it is visible.
     */
    final void loadCategories() {
        List data = CategoryDataProvider.getExpenseCategories();
        gridAdapter.setItems(data);
        MoneyClipApplication.getInstance().setExpenseCategories(data);
        if (resetButton.getVisibility() == View.VISIBLE) {
            resetButton.setVisibility(View.INVISIBLE);
        }
    }

    final void gotoInitialSet3() {
        Intent intent = new Intent();
        intent.setClass(this, InitialSet3Activity.class);
        // gridHeight is not assigned in this class. While it is 0, InitialSet3 keeps the grid
        // height from its own layout.
        intent.putExtra("drag_grid_view_height", gridHeight);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.initial_set2);

        nextButton = (TextView) findViewById(R.id.gotoNextBtn);
        nextButton.setOnClickListener(clickListener);

        resetButton = (TextView) findViewById(R.id.resetCate);
        resetButton.setOnClickListener(clickListener);
        resetButton.setVisibility(View.INVISIBLE);

        gridView = (DragGridView) findViewById(R.id.dragGridView);
        gridAdapter = new CategoryAdapter(getApplicationContext(), clickListener);
        gridView.setAdapter(gridAdapter);

        loadCategories();
        // The message with what 0 reaches the handler about 300 ms after onCreate, not at once.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
