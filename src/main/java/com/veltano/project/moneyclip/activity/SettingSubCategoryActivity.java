/*
 * Screen for editing the child categories of one parent category, given by the parentCateId and
 * parentCateName intent extras. onCreate builds the views, then loads the children for the
 * application's default ledger into a drag-sortable list backed by CategoryEditAdapter. The
 * listener, handler and thread helpers are all constructed with this activity, and they can reach
 * its non-private fields and methods within the package. A deletion runs on a
 * DeleteSubCategoryThread behind a wait view. Leaving the page writes the sort order when
 * dataChanged is set, and reports RESULT_OK when either change flag is set.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.CategoryEditAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.dslv.DragSortListView;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.view.AudioDialog;

import java.util.List;

/**
 * <p>
 * 二级分类维护界面
 *
 */
public class SettingSubCategoryActivity extends BaseActivity {

    private ImageView topBarLeftBtn;
    private TextView topBarTitle;

    private DragSortListView subCateList;

    /**
     * Holds the list rows; saveChanges passes its items to LedgerDao.updateCategorySorts when
     * dataChanged is set.
     */
    CategoryEditAdapter adapter;

    private View waitView;
    private TextView waitTips;

    /**
     * When true, exitPage writes the adapter's current order and reports RESULT_OK; no code in
     * this class sets it.
     */
    boolean dataChanged = false;
    /**
     * True from deleteCategory onward. While it is set, exitPage does nothing, so back presses are
     * swallowed and the page stays open.
     */
    boolean deleting = false;

    /**
     * Stays null until loadData reads the extra; a null or empty value makes showMoveDialog name a
     * fixed default category in its prompt.
     */
    private String parentCateName = null;
    private String parentCateId = "";

    /**
     * Not set within this class; unlike dataChanged, it only affects the result code and never
     * triggers a save.
     */
    boolean resultChanged = false;

    private View.OnClickListener clickListener = new SubCategoryClickListener(this);

    Handler handler = new SubCategoryHandler(this);

    private void initViews() {

        topBarLeftBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
        topBarLeftBtn.setOnClickListener(clickListener);
        topBarLeftBtn.setVisibility(View.VISIBLE);

        topBarTitle = (TextView) findViewById(R.id.top_bar_tv);
        topBarTitle.setText(R.string.setting_category_manage);

        subCateList = (DragSortListView) findViewById(R.id.subCateListView);
        subCateList.setDropListener(new SubCategoryDropListener(this));
        subCateList.setDragScrollProfile(new SubCategoryDragSpeedListener(this));
        adapter = new CategoryEditAdapter(getApplicationContext(), clickListener, true);
        subCateList.setAdapter(adapter);

        waitView = findViewById(R.id.requstingWaitView);
        waitTips = (TextView) findViewById(R.id.requstingWaitTips);
    }

    /**
     * 展示删除分类对话框
     */
    void showDeleteDialog(int position) {
        // The position is only handed to SubCategoryDeleteClickListener; this method does no
        // bounds check on it.
        final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_text, null);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_content_text);
        contentText.setText("是否确认删除此类别?");
        TextView sureBtn = (TextView) view.findViewById(R.id.sureBtn);
        sureBtn.setText(R.string.sure);
        sureBtn.setOnClickListener(new SubCategoryDeleteClickListener(this, dialog, position));
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new DismissSubCategoryDialogListener(this, dialog));
        // The dialog is shown first and only then filled with the inflated layout through
        // setContentView.
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * 展示移动类别确认框
     *
     * @param delCate 要删除的类别
     */
    void showMoveDialog(Bill delCate) {
        final Dialog dialog = new AudioDialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_text, null);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_content_text);
        // A null or empty parent name falls back to a fixed default category in the prompt;
        // otherwise the parent's own name is quoted.
        if (StringUtils.isEmpty(parentCateName)) {
            contentText.setText("是否把此类别下的记账移至\u201C其它\u201D类别中?");
        } else {
            contentText.setText("是否把此类别下的记账移至\u201C" + parentCateName + "\u201D类别中?");
        }
        TextView sureBtn = (TextView) view.findViewById(R.id.sureBtn);
        sureBtn.setText("是");
        sureBtn.setOnClickListener(new SubCategoryPositiveClickListener(this, dialog, delCate));
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        cancelBtn.setText("否");
        cancelBtn.setOnClickListener(new SubCategoryNegativeClickListener(this, dialog, delCate));
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * 显示等待提示，并在后台线程中处理该类别
     */
    final void deleteCategory(Bill delCate, boolean moveRecords) {
        // The wait view is shown and deleting is set before the thread starts, so back presses are
        // already blocked when the worker begins.
        showWaitView(R.string.setting_category_tip2);
        deleting = true;
        new DeleteSubCategoryThread(this, delCate, moveRecords).start();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Intent it = getIntent();
        parentCateName = it.getStringExtra("parentCateName");
        if (!StringUtils.isEmpty(parentCateName)) {
            topBarTitle.setText(parentCateName);
        }
        parentCateId = it.getStringExtra("parentCateId");
        String ledgerId = MoneyClipApplication.getInstance().getDefaultValue();
        // Children are looked up by parent id within the default ledger; when StringUtils reports
        // the list empty, setItems is skipped and the adapter keeps its initial items.
        List data = LedgerDao.listChildCategories(parentCateId, ledgerId);
        if (!StringUtils.isEmpty(data)) {
            adapter.setItems(data);
        }
    }

    private void showWaitView(int tips) {
        // Visibility is only changed when needed, but the tip text is always replaced, so repeated
        // calls just update the message.
        if (waitView.getVisibility() != View.VISIBLE) {
            waitView.setVisibility(View.VISIBLE);
        }
        waitTips.setText(tips);
    }

    /**
     * 退出界面
     */
    final void exitPage() {
        // The sort order is saved before finish. setResult also has to come before finish for the
        // caller to receive RESULT_OK.
        if (!deleting) {
            // 保存数据改变
            saveChanges();
            // 设置回调结果
            if ((resultChanged || dataChanged)) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    /**
     * 保存对分类所做的修改
     */
    private void saveChanges() {
        if (dataChanged) {
            LedgerDao.updateCategorySorts(adapter.getItems());
        }
    }

    /**
     * 隐藏等待提示
     */
    final void hideWaitView() {
        if (waitView.getVisibility() == View.VISIBLE) {
            waitView.setVisibility(View.GONE);
            waitTips.setText(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sub_category_edit);
        // initViews must run first, because loadData writes into topBarTitle and the adapter that
        // initViews creates.
        initViews();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here; whether the page actually closes depends on exitPage,
            // which does nothing while a deletion is running.
            exitPage();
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
