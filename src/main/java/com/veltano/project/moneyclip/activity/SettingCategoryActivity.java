/*
 * Category management screen with two drag-sortable lists of the current account's categories,
 * payout (type 1) and income (type 2), and tabs that switch between them. Leaving through exitPage
 * saves the order of each list whose changed flag is set, then finishes with RESULT_OK. Deleting
 * goes through confirm dialogs and then a background DeleteCategoryThread, shown with the wait
 * overlay, while the deleting flag blocks exit. A RESULT_OK return from request 16 (the
 * sub-category screen) or request 11 reloads both lists.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.CategoryEditAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.dslv.DragSortListView;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.view.AudioDialog;
import com.veltano.project.moneyclip.view.TipView;

import java.util.List;

/**
 * 类别管理
 */
public class SettingCategoryActivity extends BaseActivity {


	private TextView titleText, payoutTab, incomeTab;
	private DragSortListView payoutListView;
	CategoryEditAdapter payoutAdapter;
	private DragSortListView incomeListView;
	CategoryEditAdapter incomeAdapter;
	ImageView addBtn;
	private ImageView backBtn;
	private View waitView;
	private TextView waitTipsText;
	TipView homeTipView;
	/**
	 * Chooses which list is visible; it changes only in the two switch methods and in
	 * loadCategories when the intent asks for type 2.
	 */
	boolean isPayoutTab = true;
	/**
	 * saveChanges writes a list's order only when its flag is set, so an untouched list is never
	 * rewritten.
	 */
	boolean payoutChanged = false;
	boolean incomeChanged = false;
	/**
	 * Set while a delete thread runs. exitPage does nothing while it is true, so back is ignored
	 * during a delete.
	 */
	boolean deleting = false;

	/**
	 * Filled by loadCategories from the default display and the status bar height.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	int statusBarHeight = 0;
	
	private View.OnClickListener clickListener = new SettingCategoryClickListener(this);
	/**
	 * refreshListViews sends message 3 to this handler after a delay.
	 */
	Handler handler = new CategoryHandler(this);
	
	/**
	 * Both adapters get the same click listener as the top bar and tabs, so row buttons go through
	 * one handler too.
	 */
	private void initViews() {

		backBtn = (ImageView) findViewById(R.id.top_bar_left_btn);
		backBtn.setOnClickListener(clickListener);
		backBtn.setVisibility(View.VISIBLE);
		
		addBtn = (ImageView) findViewById(R.id.top_bar_right_btn);
		addBtn.setPadding(getResources().getDimensionPixelSize(R.dimen.px10),
				0, getResources().getDimensionPixelSize(R.dimen.px20), 0);
		addBtn.setOnClickListener(clickListener);
		addBtn.setImageResource(R.drawable.icon_title_add);
		addBtn.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.top_bar_tv);
		titleText.setText(R.string.setting_category_manage);

		payoutTab = (TextView) findViewById(R.id.setting_category_payout_tab);
		incomeTab = (TextView) findViewById(R.id.setting_category_income_tab);
		payoutTab.setOnClickListener(clickListener);
		incomeTab.setOnClickListener(clickListener);

		payoutListView = (DragSortListView) findViewById(R.id.payoutListView);
		payoutListView.setOnItemClickListener(new CategoryPayoutItemClickListener(this));
		payoutListView.setDropListener(new CategoryPayoutDropListener(this));
		payoutListView.setDragScrollProfile(new CategoryPayoutDragSpeedListener(this));
		payoutAdapter = new CategoryEditAdapter(getApplicationContext(), clickListener, false);
		payoutListView.setAdapter(payoutAdapter);

		incomeListView = (DragSortListView) findViewById(R.id.incomeListView);
		incomeListView.setOnItemClickListener(new CategoryIncomeItemClickListener(this));
		incomeListView.setDropListener(new CategoryIncomeDropListener(this));
		incomeListView.setDragScrollProfile(new CategoryIncomeDragSpeedListener(this));
		incomeAdapter = new CategoryEditAdapter(getApplicationContext(), clickListener, false);
		incomeListView.setAdapter(incomeAdapter);

		waitView = findViewById(R.id.requstingWaitView);
		waitTipsText = (TextView) findViewById(R.id.requstingWaitTips);

		homeTipView = (TipView) findViewById(R.id.homeTipView);
		homeTipView.setOnClickListener(clickListener);
		
	}

	private void showWait(int tipsResId) {
		if (waitView.getVisibility() != View.VISIBLE) {
			waitView.setVisibility(View.VISIBLE);
		}
		waitTipsText.setText(tipsResId);
	}

	final void hideWait() {
		if (waitView.getVisibility() == View.VISIBLE) {
			waitView.setVisibility(View.GONE);
			waitTipsText.setText(null);
		}
	}

	/**
	 * The flag is set before the thread starts, so a back press right after confirming is already
	 * ignored by exitPage.
	 */
	final void deleteCategory(Bill category, boolean moveRecords) {
		showWait(R.string.setting_category_tip2);
		deleting = true;
		new DeleteCategoryThread(this, moveRecords, category).start();
	}

	/**
	 * Shows exactly one of the two lists. The one-time "category added" setting is cleared before
	 * message 3 is posted 300 ms later, so later calls do not post it again.
	 */
	private void refreshListViews() {
		if (isPayoutTab) {
			payoutListView.setVisibility(View.VISIBLE);
			incomeListView.setVisibility(View.GONE);
		} else {
			payoutListView.setVisibility(View.GONE);
			incomeListView.setVisibility(View.VISIBLE);
		}
		if (AppSettings.getInstance().isCategoryManageAdd()) {
			AppSettings.getInstance()
					.setCategoryManageAdd(false);
			handler.sendEmptyMessageDelayed(3, 300);
		}
	}

	/**
	 * Screen size and status bar height are read again on every load. A null or empty query result
	 * leaves that adapter's current items in place instead of clearing them.
	 */
	private void loadCategories() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

		String accountId = MoneyClipApplication.getInstance()
				.getDefaultValue();
		List<Bill> payoutCategories = LedgerDao
				.listCategoriesByType(1, accountId);
		if (!StringUtils.isEmpty(payoutCategories)) {
			payoutAdapter.setItems(payoutCategories);
		}
		List<Bill> incomeCategories = LedgerDao
				.listCategoriesByType(2, accountId);
		if (!StringUtils.isEmpty(incomeCategories)) {
			incomeAdapter.setItems(incomeCategories);
		}

		Intent intent = getIntent();
		if (intent != null) {
			int defaultType = intent.getIntExtra("CATEGORY_TYPE", -1);
			// It picks only the first tab; a reload after an edit keeps the tab now chosen.
			intent.removeExtra("CATEGORY_TYPE");
			// Type 2 selects the income tab with the same styling as switchToIncome; onCreate then
			// calls refreshListViews to show the matching list.
			if (defaultType == 2) {
				isPayoutTab = false;

				Resources res = getResources();
				payoutTab.setTextColor(res
						.getColor(R.color.color_999999));
				payoutTab.setBackgroundColor(res
						.getColor(R.color.color_transparent));
				incomeTab.setTextColor(res
						.getColor(R.color.color_00a695));
				incomeTab.setBackgroundResource(R.drawable.category_tab_select);

			}
		}

	}

	/**
	 * The clicked row position goes to the sure button's listener; cancel only closes the dialog.
	 */
	void showDeleteConfirm(int position) {
		final Dialog dialog = new AudioDialog(this,
				R.style.MyDialog);
		View dialogView = View.inflate(this, R.layout.dialog_text, null);

		TextView tipsText = (TextView) dialogView
				.findViewById(R.id.dialog_content_text);
		tipsText.setText("是否确认删除此类别?");

		TextView sureBtn = (TextView) dialogView.findViewById(R.id.sureBtn);
		sureBtn.setText(R.string.sure);
		sureBtn.setOnClickListener(new CategoryDeleteClickListener(this, dialog, position));

		TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new DismissCategoryDialogListener(this, dialog));
		dialog.show();
		dialog.setContentView(dialogView);
	}

	/**
	 * The "yes" and "no" buttons each carry the category, and their two listeners decide whether
	 * its records are moved.
	 */
	void showMoveConfirm(Bill category) {
		final Dialog dialog = new AudioDialog(this,
				R.style.MyDialog);
		View dialogView = View.inflate(this, R.layout.dialog_text, null);

		TextView tipsText = (TextView) dialogView
				.findViewById(R.id.dialog_content_text);
		tipsText.setText("是否把此类别下的记账移至“其它”类别中?");

		TextView sureBtn = (TextView) dialogView.findViewById(R.id.sureBtn);
		sureBtn.setText("是");
		sureBtn.setOnClickListener(new CategoryPositiveClickListener(this, dialog, category));

		TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setText("否");
		cancelBtn.setOnClickListener(new CategoryNegativeClickListener(this, dialog, category));
		dialog.show();
		dialog.setContentView(dialogView);
	}

	/**
	 * A null category is ignored. Request code 16 makes onActivityResult reload both lists when
	 * the sub-category screen returns RESULT_OK.
	 */
	void openSubCategory(Bill category) {
		if (category != null) {
			Intent intent = new Intent(SettingCategoryActivity.this, SettingSubCategoryActivity.class);
			intent.putExtra("parentCateName", category.getCategoryId());
			intent.putExtra("parentCateId", category.getId());
			startActivityForResult(intent, 16);
		}
	}

	/**
	 * Writes the full item list of each changed adapter, so the stored order follows whatever the
	 * adapter currently holds.
	 */
	private void saveChanges() {
		if (payoutAdapter != null && payoutChanged) {
			LedgerDao.updateCategorySorts(payoutAdapter.getItems());
		}
		if (incomeAdapter != null && incomeChanged) {
			LedgerDao.updateCategorySorts(incomeAdapter.getItems());
		}
	}

	/**
	 * Saving the order, setting RESULT_OK and finishing all happen together, and only when no delete
	 * thread is running.
	 */
	final void exitPage() {
		if (!deleting) {
			saveChanges();
			setResult(RESULT_OK);
			this.finish();
		}
	}

	/**
	 * Clicking the tab that is already selected does nothing. Otherwise the flag flips, the payout
	 * tab gets the selected style, and refreshListViews swaps which list is visible.
	 */
	final void switchToPayout() {
		// 点击旧标签
		if (isPayoutTab) {
			return;
		}

		isPayoutTab = !isPayoutTab;
		Resources res = getResources();
		payoutTab.setTextColor(res
				.getColor(R.color.color_00a695));
		payoutTab.setBackgroundResource(R.drawable.category_tab_select);
		incomeTab.setTextColor(res
				.getColor(R.color.color_999999));
		incomeTab.setBackgroundColor(res
				.getColor(R.color.color_transparent));

		refreshListViews();

	}

	/**
	 * Mirror of switchToPayout for the income tab.
	 */
	final void switchToIncome() {
		// 点击旧标签
		if (!isPayoutTab) {
			return;
		}

		isPayoutTab = !isPayoutTab;
		Resources res = getResources();
		payoutTab.setTextColor(res
				.getColor(R.color.color_999999));
		payoutTab.setBackgroundColor(res
				.getColor(R.color.color_transparent));
		incomeTab.setTextColor(res
				.getColor(R.color.color_00a695));
		incomeTab.setBackgroundResource(R.drawable.category_tab_select);
		refreshListViews();
	}

	/**
	 * Only RESULT_OK from request 16 or 11 reloads the lists; a cancelled return or any other code
	 * leaves them as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 16
				&& resultCode == RESULT_OK) {
			loadCategories();
		} else if (requestCode == 11
				&& resultCode == RESULT_OK) {
			loadCategories();
		}
	}

	/**
	 * Order matters: views must exist before loadCategories fills them and may pick the income
	 * tab, and refreshListViews then shows the list for that tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_category_edit);

		initViews();
		loadCategories();
		refreshListViews();
	}

	/**
	 * Back is always consumed, even while a delete runs and exitPage ignores it, so the screen
	 * cannot be closed during a delete.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitPage();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * Registers this screen with the application each time it comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}
}
