/*
 * Edits or creates a ledger category held in a Bill, which arrives through the serializable extra
 * EDIT_CATEGORY. onCreate inflates the layout, wires the top bar, the icon and color grids, the
 * mask, the tip and a layout listener, then loadData fills the grids and marks the current icon
 * and color. When the Bill's isDeleted() is true the screen acts as an add form; otherwise it
 * edits an existing entry. save validates the name, icon and color, then checks the name against
 * other categories through LedgerDao. It then writes the record, asking first when an existing
 * name changes, reports the outcome with a toast and finishes.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.ColorPickerAdapter;
import com.veltano.project.moneyclip.adapter.IconPickerAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.categorystyles.CategoryStyles;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.AudioDialog;
import com.veltano.project.moneyclip.view.MaskView;
import com.veltano.project.moneyclip.view.TipView;

/**
 * 账单类别编辑
 */
public class CategoryEditorActivity extends BaseActivity {
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;
	View editorParent;
	ImageView iconView;
	ImageView animImageView;
	private EditText nameEdit;
	GridView iconGrid;
	GridView colorGrid;
	IconPickerAdapter iconAdapter;
	ColorPickerAdapter colorAdapter;
	MaskView maskView;
	TipView tipView;
	/**
	 * Set in loadData from the launching intent; every save path changes this same object before
	 * handing it to LedgerDao.
	 */
	private Bill category = null;
	/**
	 * The current icon and color choices. They are package-private, so classes in this package can
	 * read and change them, and they are stored in the Bill's accountId and targetId fields.
	 */
	String iconName = null;
	String colorName = null;
	/**
	 * Filled in initViews from the default display; screenWidth is what limits the tip bubbles.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int statusBarHeight = 0;
	private View.OnClickListener clickListener = new CategoryEditorClickListener(
			this);
	/**
	 * Receives the delayed message 0 that onStart posts.
	 */
	Handler handler = new CategoryEditorHandler(this);

	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.top_bar_left_btn);
		leftButton.setOnClickListener(clickListener);
		leftButton.setVisibility(View.VISIBLE);

		rightButton = (ImageView) findViewById(R.id.top_bar_right_btn);
		rightButton.setOnClickListener(clickListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_title_save);

		titleText = (TextView) findViewById(R.id.top_bar_tv);

		iconView = (ImageView) findViewById(R.id.categoryIcon);
		iconView.setOnClickListener(clickListener);
		animImageView = (ImageView) findViewById(R.id.categoryAnimIcon);
		nameEdit = (EditText) findViewById(R.id.categoryNameEdit);

		iconGrid = (GridView) findViewById(R.id.iconGridview);
		iconGrid.setOnItemClickListener(new CategoryEditorItemClickListener(
				this));
		iconAdapter = new IconPickerAdapter(getApplicationContext());
		iconGrid.setAdapter(iconAdapter);

		colorGrid = (GridView) findViewById(R.id.colorGridview);
		colorGrid.setOnItemClickListener(new CategoryColorItemClickListener(this));
		colorAdapter = new ColorPickerAdapter(getApplicationContext());
		colorGrid.setAdapter(colorAdapter);
		maskView = (MaskView) findViewById(R.id.homeMaskView);
		maskView.setOnClickListener(new CategoryMaskCloseListener(this));

		tipView = (TipView) findViewById(R.id.homeTipView);
		tipView.setOnClickListener(new CategoryTipCloseListener(this));

		// Display.getWidth and getHeight are deprecated, which is why the warning is suppressed;
		// they return the display size in pixels.
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		editorParent = findViewById(R.id.category_editor_parent);
		// The global layout listener fires after each layout pass of the editor root.
		editorParent
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new CategoryKeyboardLayoutListener(this));
	}

	/**
	 * Writes the edited fields into the existing Bill and stores it: the name goes to categoryId,
	 * the icon to accountId and the color to targetId, and updateTime is set to now in seconds.
	 * The toast picks add or modify wording from isDeleted(). RESULT_OK is set only on success,
	 * but the activity finishes either way.
	 */
	final void saveCategory(String name) {
		category.setUpdateTime(DateUtil.nowSeconds());
		category.setCategoryId(name);
		category.setAccountId(iconName);
		category.setTargetId(colorName);

		if (LedgerDao.saveCategory(category)) {
			if (category.isDeleted()) {
				ToastUtil
						.getInstance()
						.showToast(getApplicationContext(),
								R.string.category_editor_add_succ, 1000);
			} else {
				ToastUtil
						.getInstance()
						.showToast(getApplicationContext(),
								R.string.category_editor_modify_succ, 1000);
			}
			setResult(RESULT_OK);
		} else {
			if (category.isDeleted()) {
				ToastUtil
						.getInstance()
						.showToast(getApplicationContext(),
								R.string.category_editor_add_fail, 1000);
			} else {
				ToastUtil
						.getInstance()
						.showToast(getApplicationContext(),
								R.string.category_editor_modify_fail, 1000);
			}
		}
		finish();
	}

	/**
	 * Used when isDeleted() is true. The name check passes "0" as the id and false, where the edit
	 * path passes the category's own id and true. A clash only shows a toast and keeps the screen
	 * open. Otherwise the Bill gets a fresh id, the user id in its name field, one shared
	 * timestamp for create, update and sync time, version 0 and the chosen name, icon and color.
	 * It is then saved, and the activity finishes whether or not the save succeeded.
	 */
	private void addCategory(String userId, String name) {
		if (LedgerDao.isCategoryNameUsed(userId, category.getCode(), "0",
				name, false)) {
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.category_editor_name_same, 1000);
		} else {
			category.setId(LedgerDao.generateId());
			category.setName(userId);
			category.setCreateTime(DateUtil.nowSeconds());
			category.setUpdateTime(category.getCreateTime());
			category.setSyncTime(category.getCreateTime());
			category.setVersion(0);
			category.setCategoryId(name);
			category.setAccountId(iconName);
			category.setTargetId(colorName);

			if (LedgerDao.saveCategory(category)) {
				if (category.isDeleted()) {
					ToastUtil
							.getInstance()
							.showToast(getApplicationContext(),
									R.string.category_editor_add_succ, 1000);
				} else {
					ToastUtil
							.getInstance()
							.showToast(getApplicationContext(),
									R.string.category_editor_modify_succ, 1000);
				}
				setResult(RESULT_OK);
			} else {
				if (category.isDeleted()) {
					ToastUtil
							.getInstance()
							.showToast(getApplicationContext(),
									R.string.category_editor_add_fail, 1000);
				} else {
					ToastUtil
							.getInstance()
							.showToast(getApplicationContext(),
									R.string.category_editor_modify_fail, 1000);
				}
			}
			finish();
		}
	}

	/**
	 * Must run after initViews, because it fills the adapters and views created there.
	 */
	private void loadData() {
		colorAdapter.setColors(CategoryStyles.colorValues);
		iconAdapter.setIcons(CategoryStyles.iconNames);

		Intent intent = getIntent();
		category = (Bill) intent.getSerializableExtra("EDIT_CATEGORY");
		if (!category.isDeleted()) {
			titleText.setText(R.string.category_editor_modify);
			nameEdit.setText(category.getCategoryId());
			// For an existing entry, a non-zero state locks the name field, so only the icon and
			// color can be changed.
			if (category.getState() != 0) {
				nameEdit.setEnabled(false);
			}
			iconName = category.getAccountId();
			colorName = category.getTargetId();

			// Linear search for the stored icon. If it is not in CategoryStyles.iconNames, index
			// stays 0 and the first icon shows as selected; if the stored name sits at position 7,
			// the loop stops at i = 7. The color search below works the same way.
			int index = 0;
			for (int i = 0; i < CategoryStyles.iconNames.length; i++) {
				if (CategoryStyles.iconNames[i].equals(iconName)) {
					index = i;
					break;
				}
			}
			iconAdapter.setSelectedIndex(index);
			index = 0;
			for (int i = 0; i < CategoryStyles.colorValues.length; i++) {
				if (CategoryStyles.colorValues[i].equals(colorName)) {
					index = i;
					break;
				}
			}
			colorAdapter.setSelectedIndex(index);
		} else {
			// A new category starts with the first icon and the first color, which keeps iconName
			// and colorName non-blank for save.
			titleText.setText(R.string.category_editor_add);
			iconName = CategoryStyles.iconNames[0];
			colorName = CategoryStyles.colorValues[0];
		}
		// The icon grid is tinted with the chosen color, and the large icon is drawn from the
		// image cache for that icon and color pair.
		iconAdapter.setColor(colorName);
		Bitmap bitmap = ImageCacheManager.getInstance().loadStateIcon(
				getApplicationContext(), iconName, colorName, false);
		iconView.setImageBitmap(bitmap);
		showSoftInput(nameEdit);
	}

	/**
	 * Asks before renaming an existing category, telling the user that earlier records of this
	 * category will also show the new name. The confirm button and the second button, labelled as
	 * an opt-out of further reminders, each get a listener holding the dialog and the new name;
	 * this method itself saves nothing.
	 */
	private void showModifyWarning(String name) {
		Dialog dialog = new AudioDialog(this, R.style.MyDialog);
		View dialogView = View.inflate(this, R.layout.dialog_text, null);

		TextView textView = (TextView) dialogView
				.findViewById(R.id.dialog_content_text);
		textView.setText("该类别之前的记录也将改为“" + name + "”");

		TextView yesBtn = (TextView) dialogView
				.findViewById(R.id.sureBtn);
		yesBtn.setText(R.string.sure);
		yesBtn.setOnClickListener(new CategoryDialogConfirmListener(this,
				dialog, name));

		TextView noBtn = (TextView) dialogView
				.findViewById(R.id.cancelBtn);
		noBtn.setText("不再提醒");
		noBtn.setOnClickListener(new CategoryDialogSaveListener(this, dialog,
				name));

		dialog.show();
		dialog.setContentView(dialogView);
	}

	/**
	 * The checks run in the order name, icon, color, so only the first blank one is reported, and
	 * a blank name never reaches LedgerDao.
	 */
	final void save() {
		String name = nameEdit.getEditableText().toString();
		if (StringUtils.isBlank(name)) {
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.category_editor_name_null, 1000);
		} else if (StringUtils.isBlank(iconName)) {
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.category_editor_icon_null, 1000);
		} else if (StringUtils.isBlank(colorName)) {
			ToastUtil.getInstance().showToast(getApplicationContext(),
					R.string.category_editor_color_null, 1000);
		} else {
			// The application's default value serves as the user id for the name check and, for
			// new categories, is stored on the Bill.
			String userId = MoneyClipApplication.getInstance().getDefaultValue();
			if (category.isDeleted()) {
				addCategory(userId, name);
			} else {
				if (LedgerDao.isCategoryNameUsed(userId,
						category.getCode(), category.getId(), name, true)) {
					ToastUtil.getInstance().showToast(getApplicationContext(),
							R.string.category_editor_name_same, 1000);
				} else {
					String oldName = category.getCategoryId();
					// Saving goes straight through when the name is unchanged or
					// AppSettings.isUpdateCateNameTip() is false; otherwise the warning dialog
					// takes over.
					if (name.equals(oldName)
							|| !AppSettings.getInstance().isUpdateCateNameTip()) {
						saveCategory(name);
					} else {
						showModifyWarning(name);
					}
				}
			}
		}
	}

	/**
	 * Both tips anchor below the large icon with the same argument 3 and are limited by the screen
	 * width read in initViews.
	 */
	final void showIconTip() {
		tipView.showBelow(iconView, 3, "点击更改图标样式", screenWidth);
	}

	final void showColorTip() {
		tipView.showBelow(iconView, 3, "点击返回颜色选择", screenWidth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_editor);
		initViews();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before posting, so message 0 is sent once each time the flag is set,
		// 500 ms after the screen starts, and not on every later return to the activity.
		if (AppSettings.getInstance().isCategoryIconEdit()) {
			AppSettings.getInstance().setCategoryIconEdit(false);
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
}
