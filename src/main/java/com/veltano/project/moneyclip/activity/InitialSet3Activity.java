/*
 * Holds the third setup screen, a full-screen draggable grid of income categories built the same
 * way as the expense screen. loadCategories fills the grid and stores the same list on the
 * application. onCreate then resizes the grid to the height passed in the Intent, and
 * gotoInitialSet4 starts the next step without finishing this one.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dragview.CategoryAdapter;
import com.veltano.project.moneyclip.dragview.DragGridView;
import com.veltano.project.moneyclip.tool.CategoryDataProvider;

import java.util.List;

public class InitialSet3Activity extends BaseActivity {
    private TextView nextButton;
    TextView resetButton;
    private DragGridView gridView;
    CategoryAdapter gridAdapter;

    /**
     * One listener, built with this activity, serves the next and reset buttons and is also given
     * to the adapter.
     */
    private View.OnClickListener clickListener = new InitialSet3ClickListener(this);

    /**
     * Each call gives the provider's income list to both the adapter and the application, then
     * hides the reset button if it is visible.
     */
    final void loadCategories() {
        List data = CategoryDataProvider.getIncomeCategories();
        gridAdapter.setItems(data);
        MoneyClipApplication.getInstance().setIncomeCategories(data);
        if (resetButton.getVisibility() == View.VISIBLE) {
            resetButton.setVisibility(View.INVISIBLE);
        }
    }

    final void gotoInitialSet4() {
        Intent intent = new Intent();
        intent.setClass(this, InitialSet4Activity.class);
        // This screen is not finished, so it stays on the back stack below the fourth step.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.initial_set3);

        nextButton = (TextView) findViewById(R.id.gotoNextBtn);
        nextButton.setOnClickListener(clickListener);

        resetButton = (TextView) findViewById(R.id.resetCate);
        resetButton.setOnClickListener(clickListener);
        // The reset button starts INVISIBLE, and loadCategories hides it again after each load.
        resetButton.setVisibility(View.INVISIBLE);

        gridView = (DragGridView) findViewById(R.id.dragGridView);
        gridAdapter = new CategoryAdapter(getApplicationContext(), clickListener);
        gridView.setAdapter(gridAdapter);

        loadCategories();

        // Use the grid height measured on the previous setup screen
        int gridViewHeight = getIntent().getIntExtra("drag_grid_view_height", 0);

        // A missing extra gives 0, and any non-positive value keeps the layout's height; a value
        // of 640 sets the grid to exactly 640 pixels. The cast requires the grid's parent to be a
        // LinearLayout.
        if (gridViewHeight > 0) {
            LinearLayout.LayoutParams gridLayout = (LinearLayout.LayoutParams) gridView.getLayoutParams();

            gridLayout.height = gridViewHeight;
            gridView.setLayoutParams(gridLayout);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the superclass cleanup runs; nothing of this screen is released here.
        super.onDestroy();
    }
}
