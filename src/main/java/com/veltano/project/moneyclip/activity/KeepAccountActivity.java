/*
 * Drives the screen for entering a new income or payout record, or for editing one passed in the
 * "edit_record" intent extra. onCreate builds the views, reads screen sizes and the Transaction,
 * and then fills the payout and income category lists in groups of five. Tapping a category
 * expands its children: the category area is snapshotted into two images that animate apart around
 * a paged child strip. A numeric pad feeds the MoneyTextView. A "more" pager with date, remind and
 * repeat wheels writes pending values into the shared record only when commitBottomSettings runs.
 * Saving goes through save, which picks the new-record path or the edit path; the edit path may
 * stop at a confirmation dialog, and many UI steps are deferred through the handler using numeric
 * message codes and delays.
 */
package com.veltano.project.moneyclip.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.CategoryAdapter;
import com.veltano.project.moneyclip.adapter.SubCategoryAdapter;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.dao.LedgerDao;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.Bill;
import com.veltano.project.moneyclip.model.Transaction;
import com.veltano.project.moneyclip.settings.AppSettings;
import com.veltano.project.moneyclip.tool.AlertHelper;
import com.veltano.project.moneyclip.tool.AnimUtil;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.BoolCallback;
import com.veltano.project.moneyclip.tool.CalendarUtil;
import com.veltano.project.moneyclip.tool.DataCache;
import com.veltano.project.moneyclip.tool.LayoutMonitor;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StatusBarUtils;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.ToastUtil;
import com.veltano.project.moneyclip.view.CategoryItemView;
import com.veltano.project.moneyclip.view.CategoryListView;
import com.veltano.project.moneyclip.view.AudioDialog;
import com.veltano.project.moneyclip.view.MaskView;
import com.veltano.project.moneyclip.view.MoneyTextView;
import com.veltano.project.moneyclip.view.RoundImageView;
import com.veltano.project.moneyclip.view.TipView;
import com.veltano.project.moneyclip.wheel_widget.ArrayWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.NumericWheelAdapter;
import com.veltano.project.moneyclip.wheel_widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记账界面
 * 
 */
public class KeepAccountActivity extends BaseActivity {

	/**
	 * Labels for the repeat unit wheel. commitBottomSettings maps index 0 to pending repeat 1 and
	 * index 1 to pending repeat 2, and updateRepeatText appends the label at repeatUnit.
	 */
	private static String[] unitLabels = { "周", "月" };

	private View remarkButton; // 展开布局：备注按钮
	private ImageView remarkIcon; // 备注按钮的图标

	private View bottomPanel; // 布局：底部面板
	View bottomNumPad; // 底部面板：数字键盘
	private ImageView numKey0; // 数字键盘：0
	private ImageView numKey1; // 数字键盘：1
	private ImageView numKey2; // 数字键盘：2
	private ImageView numKey3; // 数字键盘：3
	private ImageView numKey4; // 数字键盘：4
	private ImageView numKey5; // 数字键盘：5
	private ImageView numKey6; // 数字键盘：6
	private ImageView numKey7; // 数字键盘：7
	private ImageView numKey8; // 数字键盘：8
	private ImageView numKey9; // 数字键盘：9
	private ImageView moreButton; // 数字键盘：更多
	private ImageView dotButton; // 数字键盘：点
	private ImageView cancelButton; // 数字键盘：取消
	private ImageView saveButton; // 数字键盘：保存
	private ImageView againButton; // 数字键盘：再记一笔
	private ImageView calculatorButton; // 数字键盘：计算器
	View moreLayout; // 底部面板：更多功能布局
	private TextView dateText; // 更多功能：日期
	private TextView remindText; // 更多功能：提醒
	private TextView repeatText; // 更多功能：循环
	private ImageView moreArrow; // 更多功能：箭头指示
	ViewPager bottomPager; // 更多功能：底部布局分页显示
	private View accountView; // 主布局
	View animationView; // 再记一笔时的缩放动画布局

	View remarkMenu; // 设置备注图片菜单布局
	private View remarkMenuBottom; // 设置备注图片菜单布局:底部
	private TextView menuCancelText; // 设置备注图片菜单:取消
	private TextView menuSave1Text; // 设置备注图片菜单:拍照
	private TextView menuSave2Text; // 设置备注图片菜单:选择图片
	AlertHelper alertHelper;
	MaskView homeMaskView; // 帮助蒙版
	TipView tipView; // 帮助提示
	View remarkPicBg; // 设置备注图片布局:背景
	View remarkPicLayout; // 设置备注图片布局:主布局
	EditText remarkEdit; // 设置备注图片布局:备注
	private ImageView remarkCameraBtn; // 设置备注图片布局:拍照
	private TextView remarkTip; // 设置备注图片布局:图片数量提示
	private View remarkPicView; // 设置备注图片布局:展示缩略图
	private View remarkPicLine;
	private RoundImageView remarkPic1; // 设置备注照片:1
	private RoundImageView remarkPic2; // 设置备注照片:2
	private RoundImageView remarkPic3; // 设置备注照片:3
	private ImageView remarkPicAddBtn; // 设置备注图片布局:添加
	TextView remarkPicCompleteBtn; // 设置备注图片布局:完成

	WheelView monthWheel; // 日期轮盘:月
	WheelView dayWheel; // 日期轮盘:日
	private TextView yearText; // 日期选择:年
	private TextView monthText;
	private TextView weekText;
	View dateSelectLayout; // 日期选择布局
	private TextView dateDefaultBtn; // 日期选择：默认
	/**
	 * setDate rebuilds both adapters each time it runs; the day adapter covers 1 up to the number
	 * of days in the selected month, so a day wheel index is always the day minus one.
	 */
	private NumericWheelAdapter monthRange = null;
	NumericWheelAdapter dayRange = null;
	int wheelHeight = 0;

	/**
	 * Working date held by the wheels. selectMonth is zero-based like Calendar.MONTH and selectDay
	 * is one-based; -1 marks "unset" only until setDate reads real values back from a Calendar.
	 */
	int selectYear = -1;
	int selectMonth = -1;
	int selectDay = -1;

	private TextView remindTipText; // 提醒选择：提示
	WheelView remindDayWheel; // 提醒选择：天
	WheelView remindHourWheel; // 提醒选择：点
	View remindSelectLayout; // 提醒选择布局
	private TextView remindDefaultBtn; // 提醒选择：默认
	/**
	 * Kept in the wheel ranges, 0..7 days and 0..23 hours; a value of 0 for both means no
	 * reminder.
	 */
	int remindDays = 0;
	int remindHour = 0;

	private TextView repeatTipText; // 循环选择：提示
	WheelView repeatCountWheel; // 循环选择：次数
	WheelView repeatUnitWheel; // 循环选择：单位
	View repeatSelectLayout; // 循环选择布局
	private TextView repeatDefaultBtn; // 循环选择：默认
	/**
	 * repeatCount stays within 0..50 and repeatUnit indexes unitLabels; a count of 0 means no
	 * repeat, whatever the unit.
	 */
	int repeatCount = 0;
	int repeatUnit = 0;

	private ImageView backButton; // 顶部：返回按钮
	MoneyTextView moneyText; // 顶部：记账金额
	View categoryLayout; // 分类布局
	private View payoutTitle; // 分类布局:支出标题
	CategoryListView payoutList; // 分类布局:支出列表
	CategoryAdapter payoutAdapter; // 支出分页适配器
	private View incomeTitle; // 分类布局:收入标题
	CategoryListView incomeList; // 分类布局:收入列表
	CategoryAdapter incomeAdapter; // 收入分页适配器
	View expandLayout; // 展开布局
	private ImageView subCategoryLine; // 展开布局:箭头
	private View subCategoryLayout; // 展开布局:子分类布局
	private ViewPager subCategoryPager; // 展开布局:子分类展示
	private LinearLayout pointLayout; // 展开布局:分页指示点
	View expandUpView; // 展开布局:上部展开类别布局
	ImageView expandUpImage; // 展开布局:上部展开类别图片
	private CategoryItemView expandSelectView; // 展开布局:展开选择类别布局
	ImageView expandSelectIcon; // 展开布局:展开选择类别图标
	private TextView expandSelectText; // 展开布局:展开选择类别文字
	ImageView expandDownImage; // 展开布局:下部展开类别图片
	/**
	 * One dot per sub-category page; null when the expanded category fits on a single page, which
	 * makes selectPoint do nothing.
	 */
	private ImageView[] pointViews = null;

	/**
	 * Holds the whole child list of the expanded category, including the trailing add and manage
	 * items, so locateEditSubCategory can find a child's position in it; null while nothing is
	 * expanded.
	 */
	List categoryItems = null; // 当前展开分类的子分类
	/**
	 * Icon ImageViews from every sub-category page in creation order, each tagged with its Bill;
	 * createSubCategoryPage appends to it and locateEditSubCategory searches it.
	 */
	List subCategoryViews = null; // 子分类图标

	/**
	 * Set while pages are built when a child Bill reports isChecked; both save paths prefer it
	 * over the payout and income adapter selections.
	 */
	Bill selectedCategory = null; // 选中的子分类

	private int screenWidth = 0;
	private int screenHeight = 0;
	private int statusBarHeight = 0; // 状态栏高度
	/**
	 * Screen height minus status bar, top clip and bottom panel, computed in initData;
	 * refreshCategories splits it between the payout and income lists.
	 */
	private int categoryAreaHeight = 0; // 分类布局高度
	private int categoryPadding = 0; // 分类列表标题高度
	int listItemHeight = 0;
	int bottomHeight = 0; // 底部功能区域高度
	private int contentWidth = 0; // 更多功能布局：可用宽度
	private int moreArrowWidth = 0; // 更多功能布局：箭头宽度
	private int picWidth = 0; // 备注图片布局：图片宽度
	private int picHeight = 0; // 备注图片布局：图片高度
	int remarkPanelHeight = 0; // 备注布局：打开动画的滑动距离

	Bill expandedCategory = null; // 展开布局：展开的大分类
	View expandedView = null; // 展开布局：展开的分类所在行
	CategoryItemView expandedItemView = null; // 展开布局：展开的分类图标布局

	private boolean expandUpward = false; // 子分类布局是否在分类图标上方展开
	private boolean bottomImageEmpty = false; // 下部展开图片是否为空

	private int expandHeight = 0; // 展开布局：子分类布局高度
	/**
	 * Vertical bounds of the child strip in categoryLayout coordinates, set by expandCategory:
	 * bottom to bottom+expandHeight when opening downward, bottom−expandHeight to bottom when
	 * opening upward.
	 */
	int subCategoryTop = 0; // 展开布局：子分类布局上边界
	int subCategoryBottom = 0; // 展开布局：子分类布局下边界

	/**
	 * The one Transaction this screen edits. Pending repeat values live in it apart from the saved
	 * repeat type and interval until a save copies them across; save-again replaces it with a
	 * fresh instance.
	 */
	Transaction record = null;

	/**
	 * locateEditSubCategory clears this after its first run, so the child selection for an edited
	 * record is restored only once; onCreate also uses it to skip the first-run help tips.
	 */
	private boolean editMode = false; // 编辑模式标记，传入了要编辑的记录时为true

	/**
	 * The edited record's category as found by restoreEditCategory in DataCache; it may be a
	 * child, whose parent is looked up through getCode.
	 */
	private Bill editCategory = null;
	/**
	 * The "select_date" extra of a new-record launch. resetForNewRecord reuses it so every
	 * save-again record starts on that date. commitBottomSettings declares a local variable of the
	 * same name, so it never writes this field.
	 */
	private String selectDate = null;

	/**
	 * Returned to the caller as "record_select_date" by finishWithResult. It is set only when the
	 * more-panel settings are committed or a repeat record takes the quick update path; otherwise
	 * it stays null.
	 */
	String resultDate = null;

	/**
	 * Set to true by expandCategory once the expand layout replaces the category layout.
	 */
	boolean categoryExpanded = false; // 类别是否展开
	private String cameraPhotoPath = null; // 拍照图片的路径
	/**
	 * Paths of compressed remark images. The thumbnails show at most three, the delete screen
	 * receives this list and sends back a replacement, and save attaches it to the record through
	 * setTagList.
	 */
	private ArrayList remarkPictures = null; // 备注图片的列表

	/**
	 * Kept current by keyboardListener, which onCreate hands to a LayoutMonitor on accountView;
	 * closeRemarkPanel reads it to decide whether to hide the soft keyboard.
	 */
	boolean keyboardVisible = false;

	/**
	 * 各种click listener
	 */
	private View.OnClickListener clickListenerKeep = new KeepAccountClickListener(
			this);
	/**
	 * Each listener holds this activity, and the same instance serves every matching view,
	 * including the sub-category icons that are rebuilt on each expand.
	 */
	private View.OnClickListener categoryClickListener = new KeepAccountCategoryClickListener(
			this);
	private View.OnLongClickListener categoryLongClickListener = new CategoryLongClickListener(
			this);
	private View.OnClickListener subCategoryClickListener = new CategoryItemClickListener(
			this);
	private View.OnLongClickListener subCategoryLongClickListener = new CategoryEditLongClickListener(
			this);

	BoolCallback keyboardListener = new KeyboardVisibilityCallback(this);

	/**
	 * Deferred UI steps are posted here as numeric codes (201, 301, 401, 501, 601, 701, 801, 901,
	 * 2001, 3001), some with a View in obj, with delays from 0 to 500 ms.
	 */
	Handler handler = new KeepAccountHandler(this);

	/**
	 * The back key passes this to finishWithResult, so the caller receives RESULT_OK and the last
	 * committed date if any save-again succeeded, even when the user then leaves without saving.
	 */
	boolean savedAgain = false; // 是否已通过“再记一笔”保存过记录

	/**
	 * 记账:保存
	 * 
	 * 没有记录返回0，否则返回保存结果
	 */
	private int save(int type) {
		// The result codes of the save methods are 1 saved, 0 failed, 2 not attempted because
		// validation showed a toast, and 3 a dialog is pending. onSaveResult and onSaveAgainResult
		// act only on 1 and 0, so 2 and 3 leave the screen open.
		if (record == null) {
			return 0;
		}

		// The picture list is attached before branching, so new and edited records both carry the
		// current remark images.
		record.setTagList(remarkPictures);

		if (record.isEditing()) {
			return saveEditedRecord(type);
		} else {
			return saveNewRecord();
		}
	}

	/**
	 * 记账:保存为新记录
	 * 
	 * 保存成功返回1，保存失败返回0，未保存返回2
	 */
	private int saveNewRecord() {
		// A zero amount shows a toast and keeps resultId at 2, so nothing is written and the
		// screen stays open.
		double money = moneyText.getValue();
		int resultId = 2;
		if (money == 0) {
			ToastUtil.getInstance().showToast(
					getApplicationContext(),
					R.string.account_money_null,
					1000);
		} else {

			// Category precedence: a child chosen in the expanded strip first, then the payout
			// list's selection, then the income list's selection.
			Bill info = null;
			if (selectedCategory != null) {
				info = selectedCategory;
			} else {
				info = payoutAdapter.getSelectedItem();

				if (info == null) {
					info = incomeAdapter.getSelectedItem();
				}
			}

			// This also rejects the synthetic "添加类别" and "管理类别" items, because createAddItem sets
			// the deleted flag and createManageItem sets the locked flag.
			if (info == null || info.isDeleted() || info.isLocked()) {
				ToastUtil.getInstance().showToast(
						getApplicationContext(),
						R.string.account_category_null,
						1000);
			} else {

				// A category bound to a monthly repeat forces a repeat count of 1 and turns "no
				// repeat" into type 2. Pending (0, 0) becomes (2, 1), while pending (1, 3) becomes
				// (1, 1) and keeps its weekly type.
				if (DataCache.getInstance().isMonthlyRepeat(info)) {
					if (record.getPendingRepeat() == 0) {
						record.setPendingRepeat(2);
					}
					if (record.getPendingRepeatTimes() != 1) {
						record.setPendingRepeatTimes(1);
					}
				}

				// The record date takes the display date last committed in the more panel;
				// initData copied note into memo, so the two match when the panel was never
				// committed.
				record.setNote(record.getMemo());

				// Without a show date, both the record date and the show date are filled from
				// CalendarUtil.createCalendarWithFirstDay(1).
				if (record.getMemo() == null) {
					String todayDate = CalendarUtil.formatCalendarDate(CalendarUtil.createCalendarWithFirstDay(1));
					record.setNote(todayDate);
					record.setMemo(todayDate);
				}

				record.setToAccountId(info.getId()); // 设置分类ID
				record.setCategoryId(MoneyClipApplication.getInstance().getLedgerId()); // 设置账本ID
				record.setType(info.getType()); // 设置收支类型
				record.setAmount(money); // 设置金额
				// Pending repeat values become the stored repeat type and interval here, and the
				// branch below tests the stored type.
				record.setRepeatType(record.getPendingRepeat()); // 设置是否循环
				record.setRepeatInterval(record.getPendingRepeatTimes()); // 设置循环的次数

				// A non-repeating record is written with saveRecord; a repeating one goes to
				// saveRecordOrRepeat after its repeat end is set to the display date.
				if (record.getRepeatType() == 0) {
					// "0" marks a record without an id, which gets a freshly generated one; any
					// other id is kept.
					if ("0".equals(record.getAccountId())) {
						record.setAccountId(LedgerDao.generateRecordId());
					}

					boolean saved = LedgerDao.saveRecord(record);

					if (saved) {
						resultId = 1;
					} else {
						resultId = 0;
					}
				} else {
					if ("0".equals(record.getAccountId())) {
						record.setAccountId(LedgerDao.generateRecordId());
					}

					record.setRepeatEnd(record.getMemo());

					boolean recordSaved = LedgerDao.saveRecordOrRepeat(record);
					if (recordSaved) {
						resultId = 1;
					} else {
						resultId = 0;
					}
				}
			}
		}
		return resultId;
	}

	/**
	 * 编辑记录-保存
	 * 
	 * 原记录与新记录都无循环
	 */
	private int updateRecord(double money, Bill info) {
		// The today fallback applies only when the record date is null; the display date is then
		// overwritten together with it.
		if (record.getNote() == null) {
			String todayDate = CalendarUtil.formatCalendarDate(CalendarUtil.createCalendarWithFirstDay(1));
			record.setNote(todayDate); // 设置记录日期,默认为今天
			record.setMemo(todayDate); // 设置记录的显示日期
		}

		record.setToAccountId(info.getId()); // 设置分类ID
		record.setType(info.getType()); // 设置收支类型
		record.setAmount(money); // 设置金额
		record.setRepeatInterval(record.getPendingRepeatTimes()); // 设置循环的次数
		record.setRepeatType(record.getPendingRepeat()); // 设置是否循环
		// saveEditedRecord calls this only when both the stored and the pending repeat type are 0,
		// so a plain saveRecord replaces the row.
		boolean goSaved = LedgerDao.saveRecord(record);

		if (goSaved) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 编辑记录-保存
	 * 
	 * 原记录无循环，新记录有循环
	 */
	private int updateToRepeatRecord(double money, Bill info) {
		if (record.getNote() == null) {
			String todayDate = CalendarUtil.formatCalendarDate(CalendarUtil.createCalendarWithFirstDay(1));
			record.setNote(todayDate); // 设置记录日期,默认为今天
			record.setMemo(todayDate); // 设置记录的显示日期
		}

		record.setToAccountId(info.getId()); // 设置分类ID
		record.setType(info.getType()); // 设置收支类型
		record.setAmount(money); // 设置金额
		record.setRepeatInterval(record.getPendingRepeatTimes()); // 设置循环的次数
		record.setRepeatType(record.getPendingRepeat()); // 设置是否循环
		// Reached only when the stored record did not repeat and the pending settings do; the
		// repeat type was set just above, before convertRecordToRepeat receives the record.
		boolean recordSaved = LedgerDao.convertRecordToRepeat(record);

		if (recordSaved) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 编辑记录-保存
	 * 
	 * 原记录有循环，新记录无循环：询问仅修改当前记录还是以后所有
	 */
	private int confirmRemoveRepeat(double money, Bill info,
			int type) {
		// Returns 3 at once, so the caller's onSaveResult or onSaveAgainResult does nothing; the
		// listener behind the chosen button completes the save, using the money, category and type
		// captured here.
		Dialog dialog = new AudioDialog(this,
				R.style.MyDialog);

		View myView = View.inflate(this, R.layout.dialog_text_three, null);
		TextView contentText = (TextView) myView
				.findViewById(R.id.dialog_content_text);
		contentText.setText("确认仅修改当前记录?");

		TextView sureBtn = (TextView) myView.findViewById(R.id.sureBtn);
		sureBtn.setText(R.string.sure);
		sureBtn.setOnClickListener(new RemoveRepeatOnceClickListener(this, dialog,
						info, money, type));
		TextView otherBtn = (TextView) myView.findViewById(R.id.otherBtn);
		otherBtn.setText("以后所有");
		otherBtn.setOnClickListener(new RemoveRepeatAllClickListener(this, dialog,
						info, money, type));
		TextView cancelBtn = (TextView) myView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog));

		dialog.show();
		dialog.setContentView(myView);
		return 3;
	}

	/**
	 * 编辑记录-保存
	 * 
	 * 原记录与新记录都有循环
	 */
	private int updateRepeatRecord(double money, Bill info,
			int type) {
		// 只修改了循环设置时直接保存，否则询问仅修改当前记录还是以后所有
		boolean otherChanged = record.categoryChanged || record.moneyChanged
				|| record.dateChanged || record.remindChanged
				|| record.detailChanged;

		// The direct save runs only when the repeat settings alone changed. A change to category,
		// money, date, remind or detail, or no flagged change at all, goes to the "only this
		// record or all later ones" dialog.
		if (!otherChanged && record.repeatChanged) {

			if (!record.dateChanged) { // 未修改记录日期
				record.setMemo(record.getTagsJson()); // 记录的显示日期还原为原日期
			}

			if (record.getNote() == null) {
				String todayDate = CalendarUtil.formatCalendarDate(CalendarUtil.createCalendarWithFirstDay(1));
				record.setNote(todayDate); // 设置记录日期,默认为今天
				record.setMemo(todayDate); // 设置记录的显示日期
			}

			record.setToAccountId(info.getId()); // 设置分类ID
			record.setType(info.getType()); // 设置收支类型
			record.setAmount(money); // 设置金额
			record.setRepeatInterval(record.getPendingRepeatTimes()); // 设置循环的次数
			record.setRepeatType(record.getPendingRepeat()); // 设置是否循环
			// After the defaults, the record date and the repeat end both take the display date,
			// and resultDate is set to it so finishWithResult hands it back.
			record.setNote(record.getMemo());
			record.setRepeatEnd(record.getMemo());

			resultDate = record.getMemo();

			// The result is reported here by type, 1 from saveRecord and 2 from saveAgain, while
			// the method still returns 3, so the caller's own result handling stays idle and the
			// result is not handled twice.
			boolean recordSaved = LedgerDao.updateRepeatRecord(record, true);
			if (recordSaved) {
				if (type == 1) {
					onSaveResult(1);
				} else {
					onSaveAgainResult(1);
				}
			} else {
				if (type == 1) {
					onSaveResult(0);
				} else {
					onSaveAgainResult(0);
				}
			}

		} else {
			Dialog dialog = new AudioDialog(this,
					R.style.MyDialog);

			View myView = View.inflate(this, R.layout.dialog_text_three, null);
			TextView contentText = (TextView) myView
					.findViewById(R.id.dialog_content_text);
			contentText.setText("确认仅修改当前记录?");

			TextView sureBtn = (TextView) myView.findViewById(R.id.sureBtn);
			sureBtn.setText(R.string.sure);
			sureBtn.setOnClickListener(new EditRepeatOnceClickListener(this,
							dialog, info, money, type));
			TextView otherBtn = (TextView) myView.findViewById(R.id.otherBtn);
			otherBtn.setText("以后所有");
			otherBtn.setOnClickListener(new EditRepeatAllClickListener(this,
							dialog, info, money, type));
			TextView cancelBtn = (TextView) myView.findViewById(R.id.cancelBtn);
			cancelBtn.setOnClickListener(new DialogDismissListener(this,
							dialog));

			dialog.show();
			dialog.setContentView(myView);
		}

		return 3;
	}

	/**
	 * 底部面板：日期
	 */
	private View createDateView() {
		// Inflates the date page, wires its cancel, save and default buttons, styles both wheels,
		// and loads them from the record date.
		View dateView = View.inflate(getApplicationContext(),
				R.layout.account_bottom_date, null);

		yearText = (TextView) dateView
				.findViewById(R.id.account_bottom_date_year);
		monthText = (TextView) dateView
				.findViewById(R.id.account_bottom_date_month);
		weekText = (TextView) dateView
				.findViewById(R.id.account_bottom_date_week);

		ImageView cancelImage = (ImageView) dateView
				.findViewById(R.id.account_bottom_date_cancelBtn);
		cancelImage.setOnClickListener(new DateCancelClickListener(this));

		ImageView saveImage = (ImageView) dateView
				.findViewById(R.id.account_bottom_date_saveBtn);
		saveImage.setOnClickListener(new DateSaveClickListener(this));

		dateDefaultBtn = (TextView) dateView
				.findViewById(R.id.account_bottom_date_default);
		dateDefaultBtn.setOnClickListener(new DateResetClickListener(this));

		monthWheel = (WheelView) dateView
				.findViewById(R.id.account_bottom_date_month_wheel);
		monthWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		monthWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));

		dayWheel = (WheelView) dateView
				.findViewById(R.id.account_bottom_date_day_wheel);
		dayWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		dayWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));

		dateSelectLayout = dateView.findViewById(R.id.account_bottom_date_select);

		// 记录日期
		String todayDate = record.getNote();

		// setDate installs adapters and current items before the listeners below are added, so its
		// initial positioning reaches none of them.
		setDate(todayDate);

		monthWheel.addChangingListener(new MonthWheelChangedListener(this));

		monthWheel.addScrollingListener(new MonthWheelScrollListener(this));

		dayWheel.addScrollingListener(new DayWheelScrollListener(this));

		return dateView;
	}

	/**
	 * 底部面板：提醒
	 */
	private View createRemindView() {
		View remindView = View.inflate(getApplicationContext(),
				R.layout.account_bottom_remind, null);

		remindTipText = (TextView) remindView
				.findViewById(R.id.account_bottom_remind_tip);

		ImageView cancelImage = (ImageView) remindView
				.findViewById(R.id.account_bottom_remind_cancelBtn);
		cancelImage.setOnClickListener(new RemindCancelClickListener(this));

		ImageView saveImage = (ImageView) remindView
				.findViewById(R.id.account_bottom_remind_saveBtn);
		saveImage.setOnClickListener(new RemindSaveClickListener(this));

		remindDefaultBtn = (TextView) remindView
				.findViewById(R.id.account_bottom_remind_default);
		remindDefaultBtn.setOnClickListener(new RemindResetClickListener(this));

		remindSelectLayout = remindView.findViewById(R.id.account_bottom_remind_select);

		remindDayWheel = (WheelView) remindView
				.findViewById(R.id.account_bottom_remind_day_wheel);
		remindDayWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		remindDayWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		// The cyclic day range 0..7 and hour range 0..23 match the clamping in resetRemind and the
		// texts built by updateRemindText.
		remindDayWheel.setAdapter(new NumericWheelAdapter(0, 7));
		remindDayWheel.setLabel("天");
		remindDayWheel.setCyclic(true);
		remindDayWheel.addScrollingListener(new RemindDayWheelScrollListener(this));

		remindHourWheel = (WheelView) remindView
				.findViewById(R.id.account_bottom_remind_hour_wheel);
		remindHourWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		remindHourWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		remindHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		remindHourWheel.setLabel("点");
		remindHourWheel.setCyclic(true);
		remindHourWheel.addScrollingListener(new RemindHourWheelScrollListener(this));

		// Needs both wheels and remindTipText assigned above, since it positions the wheels and
		// writes the tip.
		resetRemind();

		return remindView;
	}

	/**
	 * 设置“提醒”
	 */
	private void resetRemind() {
		// Reminder days come from record.getYear() and the hour from record.getMonth();
		// out-of-range values fall back to 0, so a getYear() of 9 shows as 0 days.
		remindDays = record.getYear();

		if (remindDays < 0 || remindDays > 7) {
			remindDays = 0;
		}

		remindHour = record.getMonth();

		if (remindHour < 0 || remindHour > 23) {
			remindHour = 0;
		}

		remindDayWheel.setCurrentItem(remindDays);
		remindHourWheel.setCurrentItem(remindHour);
		updateRemindText(remindDays, remindHour);
	}

	/**
	 * 底部面板：循环
	 */
	private View createRepeatView() {
		View repeatView = View.inflate(getApplicationContext(),
				R.layout.account_bottom_repeat, null);

		repeatTipText = (TextView) repeatView
				.findViewById(R.id.account_bottom_repeat_tip);

		ImageView cancelImage = (ImageView) repeatView
				.findViewById(R.id.account_bottom_repeat_cancelBtn);
		cancelImage.setOnClickListener(new RepeatCancelClickListener(this));

		ImageView saveImage = (ImageView) repeatView
				.findViewById(R.id.account_bottom_repeat_saveBtn);
		saveImage.setOnClickListener(new RepeatSaveClickListener(this));

		repeatDefaultBtn = (TextView) repeatView
				.findViewById(R.id.account_bottom_repeat_default);
		repeatDefaultBtn.setOnClickListener(new RepeatResetClickListener(this));

		repeatSelectLayout = repeatView.findViewById(R.id.account_bottom_repeat_select);

		repeatCountWheel = (WheelView) repeatView
				.findViewById(R.id.account_bottom_repeat_count_wheel);
		repeatCountWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		repeatCountWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		// The count wheel runs 0..50 and is cyclic; the unit wheel below has only the two
		// unitLabels entries and does not wrap.
		repeatCountWheel.setAdapter(new NumericWheelAdapter(0, 50));
		repeatCountWheel.setCyclic(true);
		repeatCountWheel.addScrollingListener(new RepeatWheelScrollListener(this));

		repeatUnitWheel = (WheelView) repeatView
				.findViewById(R.id.account_bottom_repeat_unit_wheel);
		repeatUnitWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_24));
		repeatUnitWheel.setItemPadding(getResources().getDimensionPixelSize(R.dimen.px20));
		repeatUnitWheel.setAdapter(new ArrayWheelAdapter(unitLabels));
		repeatUnitWheel.addScrollingListener(new PeriodWheelScrollListener(this));

		resetRepeat();

		return repeatView;
	}

	/**
	 * 设置“循环”
	 */
	private void resetRepeat() {
		// A category with monthly repeat forces unit 1 and count 1. Otherwise pending repeat 2
		// selects unit 1 and 1 selects unit 0, and the count comes from the pending times clamped
		// to 0..50; pending (2, 3) shows "重复周期：3\t月".
		repeatCount = 0;
		repeatUnit = 0;

		if (hasCategoryPeriodic()) { // 检测类别上是否绑定了月重复
			repeatUnit = 1;
			repeatCount = 1;
		} else {
			if (record.getPendingRepeat() == 2) {
				repeatUnit = 1;
			} else if (record.getPendingRepeat() == 1) {
				repeatUnit = 0;
			}

			if (repeatUnit < 0 || repeatUnit > 1) {
				repeatUnit = 0;
			}

			repeatCount = record.getPendingRepeatTimes();

			if (repeatCount < 0 || repeatCount > 50) {
				repeatCount = 0;
			}
		}

		repeatCountWheel.setCurrentItem(repeatCount);
		repeatUnitWheel.setCurrentItem(repeatUnit);
		updateRepeatText(repeatCount, repeatUnit);
	}

	/**
	 * 检测类别上是否绑定了月重复
	 */
	final boolean hasCategoryPeriodic() {
		// Uses selectedCategory when set, otherwise the income adapter's selected item; no
		// category, or no adapter yet, yields false.
		boolean monthRepeated = false;

		Bill info = null;

		if (selectedCategory != null) {
			info = selectedCategory;
		} else if (incomeAdapter != null) {
			info = incomeAdapter.getSelectedItem();
		}

		if (info == null) {
			monthRepeated = false;
		} else {
			if (DataCache.getInstance().isMonthlyRepeat(
							info)) {
				monthRepeated = true;
			} else {
				monthRepeated = false;
			}
		}

		return monthRepeated;
	}

	/**
	 * 再记一笔：重置界面与记录
	 */
	private void resetForNewRecord() {
		// Clears the same expand state as collapseCategory but without animations, and also drops
		// the snapshot bitmaps and pending view animations so nothing stale shows when the
		// category layout returns.
		expandedCategory = null;
		expandedView = null;
		expandedItemView = null;
		expandUpward = false;
		bottomImageEmpty = false;
		expandHeight = 0;

		categoryItems = null;
		selectedCategory = null;

		expandDownImage.setImageBitmap(null);
		expandUpImage.setImageBitmap(null);
		expandSelectIcon.setImageBitmap(null);

		expandDownImage.setAnimation(null);
		expandUpImage.setAnimation(null);
		expandUpView.setAnimation(null);

		categoryLayout.setVisibility(View.VISIBLE);
		expandLayout.setVisibility(View.GONE);
		moneyText.clear();
		// The fresh record takes selectDate as both record date and display date, the same as a
		// new launch in initData.
		record = new Transaction();

		record.setNote(selectDate);
		record.setMemo(selectDate);
		remarkPictures.clear();
		remarkEdit.setText("");
		refreshRemarkPictures();

		// Reloading the categories also resets both adapters' selections to "0", so the previous
		// category is not carried into the next record.
		refreshCategories();
	}

	/**
	 * 设置“循环”提示文字
	 */
	final void updateRepeatText(int limit, int unit) {
		// A count of 0 means no repeat and hides the default button; (2, 0) shows "重复周期：2\t周".
		if (limit == 0) {
			repeatTipText.setText("无重复");
			repeatDefaultBtn.setVisibility(View.GONE);
		} else {
			repeatDefaultBtn.setVisibility(View.VISIBLE);
			repeatTipText.setText("重复周期：" + limit + "\t" + unitLabels[unit]);
		}
	}

	/**
	 * 设置“提醒”提示文字
	 */
	final void updateRemindText(int days, int hour) {
		// Only both values at 0 count as no reminder; (0, 9) still shows "提前0天在9点提醒".
		if (days == 0 && hour == 0) {
			remindTipText.setText("不提醒");
			remindDefaultBtn.setVisibility(View.GONE);
		} else {
			remindDefaultBtn.setVisibility(View.VISIBLE);
			remindTipText.setText("提前" + days + "天在" + hour + "点提醒");
		}
	}

	/**
	 * 编辑模式下修改提醒后的提示
	 */
	final void toastRemindChange(int days, int hour) {
		// Silent for new records; an edit is told whether the reminder was removed or changed.
		if (record.isEditing()) {
			String message = days == 0 && hour == 0 ? "已取消提醒"
					: "提醒已改为：提前" + days + "天在" + hour + "点";
			ToastUtil.getInstance().showToast(getApplicationContext(), message, 0);
		}
	}

	/**
	 * 编辑模式下修改循环后的提示
	 */
	final void toastRepeatChange(int limit, int unit) {
		// Shown only when editing a record whose stored repeat type is non-zero, so turning repeat
		// on for a non-repeating record gives no toast.
		if (record.isEditing() && record.getRepeatType() != 0) {
			String message = limit == 0 ? "已取消重复"
					: "重复周期已改为：" + limit + "\t" + unitLabels[unit];
			ToastUtil.getInstance().showToast(getApplicationContext(), message, 0);
		}
	}

	/**
	 * 调整展开的分类图标的位置
	 */
	private void layoutExpandSelect(int marginLeft, int marginTop) {
		// Places the overlay copy of the tapped category at the given margins with the same size
		// as the original item; the icon is loaded in its checked state, and the label comes from
		// getCategoryId.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandSelectView
				.getLayoutParams();
		params.leftMargin = marginLeft;
		params.topMargin = marginTop;
		params.width = expandedItemView.getWidth();
		params.height = expandedItemView.getHeight();
		Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(
				getApplicationContext(), expandedCategory.getAccountId(), expandedCategory.getTargetId(), true);
		expandSelectIcon.setImageBitmap(bmp);
		expandSelectText.setText(expandedCategory.getCategoryId());
	}

	/**
	 * 调整备注按钮的位置
	 */
	private void layoutRemarkButton(int baseMarginLeft, int marginTop) {
		// If the remark icon cannot be loaded the button is hidden. Otherwise it sits one item
		// width to the right when getMode() is 2 or less, and to the left otherwise: left 200 with
		// width 120 gives 320 or 80.
		Bitmap bmp = ImageCacheManager.getInstance().loadStateIcon(
				getApplicationContext(), "keep_account_remark", "#88ecdd",
				false);
		if (bmp == null) {
			remarkButton.setVisibility(View.GONE);
		} else {
			remarkIcon.setImageBitmap(bmp);
			int leftMargin = baseMarginLeft;
			if (expandedCategory.getMode() <= 2) {
				leftMargin = baseMarginLeft + expandedItemView.getWidth();
			} else {
				leftMargin = baseMarginLeft - expandedItemView.getWidth();
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remarkButton
					.getLayoutParams();
			params.width = expandedItemView.getWidth();
			params.height = expandedItemView.getHeight();
			params.leftMargin = leftMargin;
			params.topMargin = marginTop;
			remarkButton.setLayoutParams(params);
			remarkButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 日期选择：根据日期字符串（yyyyMMdd）初始化轮盘
	 */
	void setDate(String dateStr) {
		// Expects an eight-character yyyyMMdd string. A month part outside 01..12 or a day part
		// outside 0..31 sets all three fields to -1, as does an empty or wrong-length string.
		if (!StringUtils.isEmpty(dateStr)
				&& (dateStr.length() == 8)) {
			selectYear = Integer.parseInt(dateStr.substring(0, 4));
			selectMonth = Integer.parseInt(dateStr.substring(4, 6)) - 1;
			selectDay = Integer.parseInt(dateStr.substring(6, 8));

			if (selectMonth < 0 || selectMonth > 11) {
				selectYear = -1;
				selectMonth = -1;
				selectDay = -1;
			} else {
				if (selectDay < 0 || selectDay > 31) {
					selectYear = -1;
					selectMonth = -1;
					selectDay = -1;
				}
			}
		} else {
			selectYear = -1;
			selectMonth = -1;
			selectDay = -1;
		}

		// The three fields are read back from the Calendar built by CalendarUtil.createCalendar,
		// so the wheels always show real calendar values rather than the -1 markers.
		Calendar newCalendar = CalendarUtil.createCalendar(selectYear, selectMonth, selectDay);

		selectYear = newCalendar.get(Calendar.YEAR);
		selectMonth = newCalendar.get(Calendar.MONTH);
		selectDay = newCalendar.get(Calendar.DAY_OF_MONTH);

		// The day adapter is sized to this month's length, which is why the day wheel is rebuilt
		// whenever the date is set.
		final int daysOfMonth = CalendarUtil.getMonthDayCount(selectYear, selectMonth);

		showDateText(newCalendar);

		monthRange = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthRange);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		// The month adapter starts at 1, so the wheel index equals the zero-based month.
		monthWheel.setCurrentItem(selectMonth);

		dayRange = new NumericWheelAdapter(1, daysOfMonth);
		dayWheel.setAdapter(dayRange);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.setCurrentItem(selectDay - 1);
	}

	/**
	 * 日期选择：详细日期文字
	 */
	void showDateText(Calendar cal) {
		if (cal != null) {
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			String week = null;

			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				week = "星期日";
				break;
			case Calendar.MONDAY:
				week = "星期一";
				break;
			case Calendar.TUESDAY:
				week = "星期二";
				break;
			case Calendar.WEDNESDAY:
				week = "星期三";
				break;
			case Calendar.THURSDAY:
				week = "星期四";
				break;
			case Calendar.FRIDAY:
				week = "星期五";
				break;
			case Calendar.SATURDAY:
				week = "星期六";
				break;
			}

			yearText.setText(year + "年");
			// Calendar months are zero-based, so the value is incremented before display.
			monthText.setText((++month) + "月" + day + "日");
			weekText.setText(week);

			String today = CalendarUtil.getTodayString();
			String nowString = CalendarUtil.formatCalendarDate(cal);
			// The default button, which resets the date, is hidden while the wheels already show
			// today's date in the same format as CalendarUtil.getTodayString.
			if (nowString.equals(today)) {
				dateDefaultBtn.setVisibility(View.INVISIBLE);
			} else {
				dateDefaultBtn.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 数字键盘：删除
	 */
	final void deleteDigit() {
		moneyText.deleteDigit();
	}

	/**
	 * 数字键盘：输入数字
	 */
	final void inputDigit(int digit) {
		moneyText.inputDigit(digit);
	}

	/**
	 * 帮助提示：循环
	 */
	final void showRepeatHelp() {

		tipView.showAt(
				repeatText,
				0, 3, "选择交易循环的周期",
				screenWidth, screenHeight, statusBarHeight, 0
				);
	}

	/**
	 * 帮助提示：提醒
	 */
	final void showRemindHelp() {

		tipView.showAt(
				remindText,
				0, 3, "选择提醒交易的时间",
				screenWidth, screenHeight, statusBarHeight, 0
				);
	}

	/**
	 * 帮助提示：日期
	 */
	final void showDateHelp() {

		tipView.showAt(
				dateText,
				0, 3, "选择交易发生的日期",
				screenWidth, screenHeight, statusBarHeight, 0
				);
	}

	/**
	 * 帮助提示：更多
	 */
	final void showMoreHelp() {

		tipView.showAt(
				moreButton,
				0, 3, "日期选择，循环设置，到账提醒，记账备注等更多编辑功能",
				screenWidth, screenHeight, statusBarHeight, 0
				);
	}

	/**
	 * 帮助提示：记账类别
	 */
	final void showCategoryHelp() {
		// Anchors the tip to the first item of the first payout row; nothing is shown when the
		// list has not laid out any rows yet.
		View view = payoutList.getChildAt(0);

		if (view != null) {
			CategoryItemView firstCategoryItem = (CategoryItemView) view
					.findViewById(R.id.account_sub_category_item1);
			if (firstCategoryItem != null) {

				tipView.showAt(
						firstCategoryItem,
						1, 3, "选择记账类别。\n长按选中的类别可以编辑类别的名称/图标/颜色",
						screenWidth, screenHeight, statusBarHeight, 0
						);
			}
		}

	}

	/**
	 * 数字键盘：打开更多布局
	 */
	final void openMoreLayout() {
		// Clearing this flag stops onCreate from scheduling the "more" help tip again once the
		// user has opened the panel.
		AppSettings.getInstance().setRecordMore(false);
		hideNumPad();
	}

	/**
	 * 收起数字键盘，显示更多布局
	 */
	private void hideNumPad() {
		// Slides the pad down by bottomHeight over 200 ms with ShowListAnimationListener attached,
		// while resetMorePanel runs at once so the pages hold the record's current values.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomHeight);
		animation.setAnimationListener(new ShowListAnimationListener(this));
		animation.setDuration(200);

		bottomNumPad.startAnimation(animation);

		resetMorePanel();
	}

	/**
	 * 收起更多布局
	 */
	private void hideMoreLayout() {
		// Used by cancel and by commit alike; the slide runs for 200 ms with
		// SwitchBackAnimationListener attached.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomHeight);
		animation.setAnimationListener(new SwitchBackAnimationListener(this));
		animation.setDuration(200);

		moreLayout.startAnimation(animation);
	}

	/**
	 * 更多布局：初始化分页
	 */
	private void initMorePager() {

		// The page order, date then remind then repeat, matches the positions 0, 1 and 2 used by
		// selectMoreTab and moveMoreArrow.
		List itemList = new ArrayList();
		itemList.add(createDateView());
		itemList.add(createRemindView());
		itemList.add(createRepeatView());

		SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter();
		bottomPager.setAdapter(subCategoryAdapter);
		subCategoryAdapter.setViews(itemList);
		// showHelp is false, so building the pager never schedules a help tip.
		selectMoreTab(0, false);
	}

	/**
	 * 底部面板：还原初始状态
	 */
	private void resetMorePanel() {
		// Returning to page 0 and reloading all wheels from the committed values discards any
		// wheel moves made before an earlier cancel.
		if (bottomPager.getCurrentItem() != 0) {
			bottomPager.setCurrentItem(0);
		}

		setDate(record.getMemo()); // the date last saved in this panel
		resetRemind();
		resetRepeat();

		// The flag is cleared before posting message 701, so this date tip is scheduled at most
		// once.
		if (AppSettings.getInstance().isRecordDate()) {
			AppSettings.getInstance().setRecordDate(false);

			// 触发日期帮助提示
			handler.sendEmptyMessageDelayed(701, 400);
		}
	}

	/**
	 * 更多布局：分页指示
	 */
	void selectMoreTab(int position, boolean showHelp) {
		// All three tabs are first re-enabled in white, and then only the current one is disabled
		// and tinted; each help flag is consumed the first time its page is selected with
		// showHelp.
		dateText.setEnabled(true);
		remindText.setEnabled(true);
		repeatText.setEnabled(true);
		dateText.setTextColor(BitmapUtil.parseColorSafely("#ffffff"));
		remindText.setTextColor(BitmapUtil.parseColorSafely("#ffffff"));
		repeatText.setTextColor(BitmapUtil.parseColorSafely("#ffffff"));

		switch (position) {
		case 0:
			dateText.setEnabled(false);
			dateText.setTextColor(BitmapUtil.parseColorSafely("#00a695"));
			if (AppSettings.getInstance().isRecordDate() && showHelp) {
				AppSettings.getInstance().setRecordDate(false);
				handler.sendEmptyMessageDelayed(701, 100);
			}
			break;
		case 1:
			remindText.setEnabled(false);
			remindText.setTextColor(BitmapUtil.parseColorSafely("#00a695"));
			if (AppSettings.getInstance().isRecordRemind() && showHelp) {
				AppSettings.getInstance().setRecordRemind(false);
				handler.sendEmptyMessageDelayed(801, 100);
			}
			break;
		case 2:
			repeatText.setEnabled(false);
			repeatText.setTextColor(BitmapUtil.parseColorSafely("#00a695"));
			if (AppSettings.getInstance().isRecordRepeat() && showHelp) {
				AppSettings.getInstance().setRecordRepeat(false);
				handler.sendEmptyMessageDelayed(901, 100);
			}
			break;
		default:
			break;
		}

		moveMoreArrow(position);
	}

	/**
	 * 更多布局：移动箭头到选中项下方
	 */
	private void moveMoreArrow(int position) {
		// The tabs are thirds of contentWidth, centred at 1/6, 3/6 and 5/6. With contentWidth 600
		// and an arrow 30 wide, position 1 gives a margin of 300 − 15 = 285.
		int center = 0;
		switch (position) {
		case 0:
			center = contentWidth / 6;
			break;
		case 1:
			center = contentWidth * 3 / 6;
			break;
		case 2:
			center = contentWidth * 5 / 6;
			break;
		default:
			break;
		}

		int marginLeft = center - moreArrowWidth / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreArrow
				.getLayoutParams();
		params.leftMargin = marginLeft;
		moreArrow.setLayoutParams(params);
		LogUtil.debug("KeepAccountActivity", "marginLeft = " + marginLeft);
	}

	/**
	 * 底部面板：返回收起更多布局
	 */
	final void hideBottomPanel() {
		hideMoreLayout();
	}

	/**
	 * 更多布局：保存日期、提醒、循环的设置
	 */
	final void commitBottomSettings() {
		// selectMonth is zero-based, so one is added before formatting.
		String selectDate = CalendarUtil.formatDate(selectYear, selectMonth + 1, selectDay);

		// dateChanged is flagged only for edits, and only when the chosen date differs from the
		// display date already on the record.
		if (record.isEditing() && !selectDate.equals(record.getMemo())) {
			record.dateChanged = true;
		}

		record.setMemo(selectDate);

		if (record.isEditing()) {
			// The reminder is stored as "days-hour", such as "2-9". A previously null value does
			// not count as a change, so adding a first reminder during an edit leaves
			// remindChanged unset.
			if (!(remindDays + "-" + remindHour).equals(record.getYearMonth())) {
				if (record.getYearMonth() != null) {
					record.remindChanged = true;
				}
			}
		}

		record.setYearMonth(remindDays + "-" + remindHour);

		// Unit 0 maps to pending repeat 1 and unit 1 to pending repeat 2; a count outside 1..50
		// clears both. Count 3 with unit 1 gives times 3 and repeat 2.
		if (repeatUnit == 0) {
			if (repeatCount <= 0 || repeatCount > 50) {
				record.setPendingRepeatTimes(0);
				record.setPendingRepeat(0);
			} else {
				record.setPendingRepeatTimes(repeatCount);
				record.setPendingRepeat(1);
			}
		} else if (repeatUnit == 1) {
			if (repeatCount <= 0 || repeatCount > 50) {
				record.setPendingRepeatTimes(0);
				record.setPendingRepeat(0);
			} else {
				record.setPendingRepeatTimes(repeatCount);
				record.setPendingRepeat(2);
			}
		} else {
			record.setPendingRepeatTimes(0);
			record.setPendingRepeat(0);
		}

		// For edits, repeatChanged is flagged when a non-repeating record gains a repeat, or when
		// a repeating record's type or interval differs, which includes switching its repeat off.
		if (record.isEditing()) {
			if (record.getRepeatType() == 0) {
				if (record.getPendingRepeat() != 0) {
					record.repeatChanged = true;
				}
			} else {
				if (record.getPendingRepeat() != record.getRepeatType()
								|| record.getPendingRepeatTimes() != record.getRepeatInterval()) {
					record.repeatChanged = true;
				}
			}
		}

		// Remembers the committed date so a later successful save returns it to the caller.
		resultDate = selectDate;

		hideMoreLayout();
	}

	/**
	 * 数字键盘：小数点
	 */
	final void inputPoint() {
		// -1 is the code passed to MoneyTextView.inputDigit for the decimal point.
		moneyText.inputDigit(-1);
	}

	/**
	 * 数字键盘：保存并退出
	 */
	final void saveRecord() {
		// Type 1 makes the save paths finish the screen once the record is written.
		onSaveResult(save(1));
	}

	/**
	 * 数字键盘：再记一笔
	 */
	final void saveAgain() {
		// Type 2 makes the save paths keep the screen open and reset it for another record.
		onSaveAgainResult(save(2));
	}

	/**
	 * 底部面板：打开计算器布局
	 */
	final void openCalculator() {
		// Sends the current display text; the result for request 15 replaces the amount with the
		// "result_money" extra.
		Intent calculatorIntent = new Intent(this, CalculatorActivity.class);
		calculatorIntent.putExtra("edit_money", moneyText.getDisplayText());
		startActivityForResult(calculatorIntent, 15);
	}

	/**
	 * 保存并退出：界面响应
	 */
	final void onSaveResult(int type) {
		// 1 finishes with RESULT_OK and resultDate; 0 finishes without setting a result; any other
		// value leaves the screen open.
		if (type == 1) {
			finishWithResult(true);
		} else if (type == 0) {
			finishWithResult(false);
		}
	}

	/**
	 * 再记一笔：保存成功时播放缩放动画并重置界面，保存失败时提示
	 */
	final void onSaveAgainResult(int type) {
		if (type == 1) {
			savedAgain = true;
			// The account view is drawn into a bitmap before resetForNewRecord rebuilds it, and
			// that still image is shrunk over 400 ms toward the centre of the save-again button.
			accountView.setDrawingCacheEnabled(true);
			Bitmap drawingCache = accountView.getDrawingCache();
			Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0,
					drawingCache.getWidth(), drawingCache.getHeight());
			accountView.setDrawingCacheEnabled(false);
			animationView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			animationView.setVisibility(View.VISIBLE);

			int[] location = new int[2];
			againButton.getLocationOnScreen(location);
			int pivotX = location[0] + againButton.getWidth() / 2;
			// The screen position is shifted by the status bar height to get the pivot; a button
			// at screen y 1700, height 100, with a status bar of 60 gives pivotY 1690.
			int buttonTop = location[1] - statusBarHeight;
			int pivotY = againButton.getHeight() / 2 + buttonTop;

			ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
					0.0f, pivotX, pivotY);
			animation.setAnimationListener(new SaveAgainAnimationListener(this));
			animation.setDuration(400);
			animationView.startAnimation(animation);

			// The reset runs while the snapshot animation plays on top, so the fresh screen is in
			// place when it ends.
			resetForNewRecord();
		} else if (type == 0) {
			ToastUtil.getInstance().showToast(
					getApplicationContext(),
					R.string.account_save_fail,
					1000);
		}
	}

	/**
	 * 关闭界面，需要时回传记录日期
	 */
	void finishWithResult(boolean withResult) {
		if (withResult) {
			Intent data = new Intent();
			data.putExtra("record_select_date", resultDate);
			setResult(RESULT_OK, data);
		}

		finish();
	}

	/**
	 * 展开布局：展开选中的分类，显示其子分类
	 */
	final void expandCategory() {
		// Needs the tapped category, its row and its item view, which the category click handling
		// sets before calling this.
		if (expandedCategory == null || expandedView == null || expandedItemView == null) {
			return;
		}
		Resources res = getResources();

		int category_h = categoryLayout.getHeight();
		int category_w = categoryLayout.getWidth();

		LogUtil.debug("KeepAccountActivity", "category_h = "
				+ category_h);
		LogUtil.debug("KeepAccountActivity", "category_w = "
				+ category_w);

		// Converts the row's position within its list into categoryLayout coordinates by adding
		// the height of the list title above it.
		int top = expandedView.getTop() + categoryPadding;
		int bottom = expandedView.getBottom() + categoryPadding;
		int left = expandedItemView.getLeft();

		// Income rows (type 2) sit below the payout list and a second title; a row top of 90 with
		// padding 40 and a payout list 500 high becomes 90 + 40 + 500 + 40 = 670.
		if (expandedCategory.getType() == 2) {
			if (payoutList.getVisibility() == View.VISIBLE) {
				top = top + payoutList.getHeight() + categoryPadding;
				bottom = bottom + payoutList.getHeight() + categoryPadding;
			}
		}

		// A bottom past the layout, or within 20 px of its height, is snapped to that height: with
		// a height of 1000, a bottom of 985 becomes 1000.
		if (bottom > category_h) {
			bottom = category_h;
		} else if (bottom > category_h - 20) {
			bottom = category_h;
		}

		LogUtil.debug("KeepAccountActivity", "top = " + top);
		LogUtil.debug("KeepAccountActivity", "bottom = "
				+ bottom);
		LogUtil.debug("KeepAccountActivity", "left = " + left);

		// The drawing cache snapshot of the category layout is cut at bottom into the up and down
		// images that replace the live lists during the animation.
		categoryLayout.setDrawingCacheEnabled(true);
		Bitmap bmp = categoryLayout.getDrawingCache();

		LogUtil.debug("KeepAccountActivity", "bitmap_h = "
				+ bmp.getHeight());
		LogUtil.debug("KeepAccountActivity", "bitmap_w = "
				+ bmp.getWidth());

		// Builds the child pages before any positions are laid out, and also sets selectedCategory
		// if a child is already checked.
		refreshSubCategories();

		// Centres the pointer image under the tapped item using the arrow width; left 200, item
		// width 120 and arrow width 30 give 245.
		int lineLeft = left + (expandedItemView.getWidth() - moreArrowWidth) / 2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subCategoryLine
				.getLayoutParams();
		lp.leftMargin = lineLeft;
		subCategoryLine.setLayoutParams(lp);

		// The strip height is px90 plus px20 plus four times px10.
		int subCategoryHeight = res.getDimensionPixelSize(R.dimen.px90)
				+ res.getDimensionPixelSize(R.dimen.px20)
				+ res.getDimensionPixelSize(R.dimen.px10) * 4;

		expandHeight = subCategoryHeight;

		Bitmap upBmp;
		Bitmap downBmp;
		// The strip opens downward only when the space below the row is strictly larger than the
		// strip height.
		if (category_h - bottom > subCategoryHeight) {
			// 下方空间足够，子分类布局在分类下方展开
			expandUpward = false;
			bottomImageEmpty = false;

			subCategoryTop = bottom;
			subCategoryBottom = bottom + subCategoryHeight;

			FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams) subCategoryLayout
					.getLayoutParams();
			subParams.topMargin = bottom;

			// Rows 0..bottom form the up image and bottom..category_h the down image; here the
			// space below exceeds the strip height, so the down image is never empty.
			upBmp = Bitmap.createBitmap(bmp, 0, 0, category_w, bottom);
			downBmp = Bitmap.createBitmap(bmp, 0, bottom, category_w, category_h
					- bottom);
			categoryLayout.setDrawingCacheEnabled(false);

			layoutExpandSelect(left, top);
			layoutRemarkButton(left, top);
			expandUpImage.setImageBitmap(upBmp);
			expandDownImage.setImageBitmap(downBmp);

			// The up image fades out over 300 ms with ExpandAlphaAnimationListener attached, while
			// the down image slides down by expandHeight and fades during the second 150 ms.
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setAnimationListener(new ExpandAlphaAnimationListener(this));

			expandUpImage.startAnimation(animation);

			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, expandHeight);
			translateAnimation.setDuration(300);

			AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.0f);
			animation2.setStartOffset(150);
			animation2.setDuration(150);

			AnimationSet set = new AnimationSet(false);
			set.addAnimation(animation2);
			set.addAnimation(translateAnimation);
			set.setFillAfter(true);

			expandDownImage.startAnimation(set);

		} else {
			// 下方空间不足，子分类布局在分类上方展开
			expandUpward = true;
			bottomImageEmpty = false;

			FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams) subCategoryLayout
					.getLayoutParams();
			// The strip ends at the row bottom, so the rows above have to move up by its height to
			// make room.
			subParams.topMargin = bottom - subCategoryHeight;

			subCategoryTop = bottom - subCategoryHeight;
			subCategoryBottom = bottom;

			upBmp = Bitmap.createBitmap(bmp, 0, 0, category_w, bottom);
			// When bottom was snapped to the full height there is nothing below the row, so no
			// down image is cut and bottomImageEmpty tells collapseCategory to skip fading it
			// back.
			if (bottom != category_h) {
				downBmp = Bitmap.createBitmap(bmp, 0, bottom, category_w,
						category_h - bottom);
			} else {
				downBmp = null;
			}
			categoryLayout.setDrawingCacheEnabled(false);

			layoutExpandSelect(left, top);
			layoutRemarkButton(left, top);
			expandUpImage.setImageBitmap(upBmp);
			if (downBmp != null) {
				expandDownImage.setImageBitmap(downBmp);
				bottomImageEmpty = false;
			} else {
				bottomImageEmpty = true;
				expandDownImage.setImageBitmap(null);
			}

			if (downBmp != null) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(300);
				animation.setFillAfter(true);

				expandDownImage.startAnimation(animation);
			}

			// Animates the real translationY property of expandUpView, unlike the view animations
			// above, and attaches the expand update and end listeners.
			ObjectAnimator upTransAnimator = new ObjectAnimator();
			upTransAnimator.setPropertyName("translationY");
			upTransAnimator.setFloatValues(0, -expandHeight);
			upTransAnimator.setDuration(300);
			upTransAnimator.setTarget(expandUpView);
			upTransAnimator.addUpdateListener(new ExpandUpdateListener(this));
			upTransAnimator.addListener(new ExpandAnimatorListener(this));
			upTransAnimator.start();

			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setStartOffset(150);
			animation.setDuration(150);
			animation.setFillAfter(true);

			expandUpImage.startAnimation(animation);
		}

		if (downBmp != null) {
			expandDownImage.setVisibility(View.VISIBLE);
		} else {
			expandDownImage.setVisibility(View.GONE);
		}

		// The live category layout is hidden while the expand layout shows the snapshots and the
		// child strip.
		categoryLayout.setVisibility(View.GONE);
		expandLayout.setVisibility(View.VISIBLE);

		categoryExpanded = true;
	}

	/**
	 * 展开布局：收起子分类
	 */
	final void collapseCategory() {
		// Does nothing while the remark panel is open.
		if (remarkPicLayout.getVisibility() != View.VISIBLE) {

			if (expandLayout.getVisibility() == View.VISIBLE) {
				remarkButton.setVisibility(View.INVISIBLE);

				// The upward case animates translationY from −expandHeight back to 0 and fades the
				// up image in during the second half; the downward case reverses the slide of the
				// down image.
				if (expandUpward) {
					if (!bottomImageEmpty && expandDownImage.getVisibility() == View.VISIBLE) {
						AlphaAnimation downAlphaAnimation = new AlphaAnimation(
								0, 1);
						downAlphaAnimation.setDuration(300);
						downAlphaAnimation.setFillAfter(true);

						expandDownImage.startAnimation(downAlphaAnimation);
					}

					ObjectAnimator upTransAnimator = new ObjectAnimator();
					upTransAnimator.setPropertyName("translationY");
					upTransAnimator.setFloatValues(-expandHeight, 0);
					upTransAnimator.setDuration(300);
					upTransAnimator.setTarget(expandUpView);
					upTransAnimator.addUpdateListener(new CollapseUpdateListener(this));
					upTransAnimator.addListener(new CollapseAnimatorListener(this));
					upTransAnimator.start();

					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setStartOffset(150);
					animation.setDuration(150);
					animation.setFillAfter(true);

					expandUpImage.startAnimation(animation);
				} else {
					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setAnimationListener(new CollapseAnimationListener(this));
					animation.setDuration(300);
					animation.setFillAfter(true);

					TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, expandHeight, 0);
					translateAnimation.setDuration(300);

					AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
					animation2.setStartOffset(150);
					animation2.setDuration(150);

					AnimationSet set = new AnimationSet(false);
					set.addAnimation(animation2);
					set.addAnimation(translateAnimation);
					set.setFillAfter(true);

					expandUpImage.startAnimation(animation);
					expandDownImage.startAnimation(set);
				}
			}

			// The expand state is cleared at once, before the animations end, matching the reset
			// in resetForNewRecord.
			expandedCategory = null;
			expandedView = null;
			expandedItemView = null;
			expandUpward = false;
			bottomImageEmpty = false;
			expandHeight = 0;

			categoryItems = null;
			selectedCategory = null;

		}
	}

	/**
	 * 备注图片布局：显示缩略图
	 */
	final void showRemarkPicView() {

		if (remarkPicLine.getVisibility() != View.VISIBLE) {
			remarkPicLine.setVisibility(View.VISIBLE);
		}

		if (remarkPicView.getVisibility() != View.VISIBLE) {
			remarkPicView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 备注图片布局：隐藏缩略图
	 */
	final void hideRemarkPicView() {
		// INVISIBLE keeps the space of the line and thumbnails in the layout.
		if (remarkPicLine.getVisibility() == View.VISIBLE) {
			remarkPicLine.setVisibility(View.INVISIBLE);
		}

		if (remarkPicView.getVisibility() == View.VISIBLE) {
			remarkPicView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 记录描述备注图片页面:完成
	 */
	final void completeRemark() {

		// The typed remark goes onto the record before the panel closes, so the next save stores
		// it.
		String remarkStr = remarkEdit.getText().toString();

		record.setRemark(remarkStr);

		closeRemarkPanel();

	}

	/**
	 * 打开记录描述备注图片页面:打开动画
	 */
	final void openRemarkPanel() {
		// Ignored while the panel is already visible; it slides up from remarkPanelHeight over 300
		// ms, and the amount is hidden while it is open.
		if (remarkPicLayout.getVisibility() != View.VISIBLE) {
			TranslateAnimation animation = AnimUtil.createTranslateAnimation(0, 0, remarkPanelHeight, 0,
					300);
			animation.setAnimationListener(new RemarkOpenAnimationListener(this));

			remarkPicLayout.startAnimation(animation);
			remarkPicLayout.setVisibility(View.VISIBLE);
			remarkPicCompleteBtn.setVisibility(View.VISIBLE);
			moneyText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 记录描述备注图片页面:关闭
	 */
	private void closeRemarkPanel() {
		// The keyboard is hidden first, and message 3001 is posted 100 ms later.
		if (keyboardVisible) {
			hideSoftInput(remarkEdit);
		}
		handler.sendEmptyMessageDelayed(3001, 100);
	}

	/**
	 * 选择备注图片:从相册选择
	 */
	final void pickPhoto() {
		closePictureMenu();

		Intent pickIntent = new Intent();
		// Below KitKat ACTION_GET_CONTENT is used, otherwise ACTION_PICK; the result arrives as
		// request 18 and onPickImageResult handles it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			pickIntent.setAction(Intent.ACTION_PICK);
		}

		pickIntent.setType("image/*");
		pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(pickIntent, 18);
	}

	/**
	 * 选择备注图片:拍照
	 */
	final void takePhoto() {
		closePictureMenu();

		// No storage folder means the camera is never launched.
		String cameraPhotoFolder = StorageHelper.getTakePicturePath();
		if (StringUtils.isEmpty(cameraPhotoFolder)) {
			Toast.makeText(getApplicationContext(), "没有存储设备",
					Toast.LENGTH_LONG).show();
			return;
		}

		String fileName = StringUtils.getTimeStamp() + ".jpg";
		// The full path is kept in cameraPhotoPath because onCameraResult reads it when request 19
		// returns.
		cameraPhotoPath = cameraPhotoFolder + fileName;
		boolean startup = false;
		try {

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			intent.putExtra("orientation", 0);
			intent.putExtra("output",
					Uri.fromFile(new File(cameraPhotoFolder, fileName)));
			// startup becomes true only if some activity resolves the capture intent and it is
			// started; any other outcome, including a caught exception, shows the toast below.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(intent, 19);
				startup = true;
			}
		} catch (ActivityNotFoundException e) {
			LogUtil.error("KeepAccountActivity", e);
		} catch (Exception e) {
			LogUtil.error("KeepAccountActivity", e);
		}

		if (!startup) {
			Toast.makeText(getApplicationContext(), "摄像头不可用",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 编辑记录时，定位并选中原记录的子分类
	 */
	final void locateEditSubCategory() {
		// Runs only once per edit, since editMode is cleared first; each guard below simply
		// returns if the child list or pager is not ready yet.
		if (editMode) {
			editMode = false;

			if (editCategory == null) {
				return;
			}

			if (StringUtils.isEmpty(categoryItems)) {

				return;
			}

			if (subCategoryPager == null || subCategoryPager.getChildCount() == 0) {

				return;
			}

			// 子分类所在的页数（每页5个）
			int index = -1;
			// Computes the one-based page of the edited child as ceil((i + 1) / 5): i = 7 gives 8
			// / 5 = 1 plus 1 for the remainder, so page 2; i = 4 gives exactly page 1.
			for (int i = 0; i < categoryItems.size(); i++) {
				if (editCategory.getId().equals(((Bill) categoryItems.get(i)).getId())) {
					index = (i + 1) / 5;

					if ((i + 1) % 5 != 0) {
						index = index + 1;
					}
				}
			}

			if (index <= 0) {
				return;
			}

			// A page index beyond the adapter's page count is ignored.
			if (subCategoryPager.getAdapter().getCount() < index) {
				return;
			}

			if (subCategoryPager.getCurrentItem() != index - 1) {
				subCategoryPager.setCurrentItem(index - 1);
			}

			if (StringUtils.isEmpty(subCategoryViews)) {

				return;
			}

			ImageView hitIV = null;
			// Looks through the tagged icons of all pages for the edited child's id, and posts it
			// with message 401 after 50 ms.
			for (int i = 0; i < subCategoryViews.size(); i++) {
				ImageView curIV = (ImageView) subCategoryViews.get(i);

				Bill tagInfo = (Bill) curIV.getTag();

				if (editCategory.getId().equals(tagInfo.getId())) {
					hitIV = (ImageView) subCategoryViews.get(i);
					break;
				}
			}

			if (hitIV != null) {
				Message message = new Message();
				message.what = 401;
				message.obj = hitIV;
				handler.sendMessageDelayed(message, 50);
			}
		}

	}

	/**
	 * 编辑记录:保存
	 */
	private int saveEditedRecord(int type) {
		// Repeats the validation of saveNewRecord, and also flags money and category changes used
		// later by updateRepeatRecord.
		double money = moneyText.getValue();
		int resultId = 2;
		if (money == 0) {
			ToastUtil.getInstance().showToast(
					getApplicationContext(),
					R.string.account_money_null,
					1000);
		} else {
			if (record.isEditing() && money != record.getAmount()) {
				record.moneyChanged = true;
			}

			Bill info = null;
			if (selectedCategory != null) {
				info = selectedCategory;
			} else {
				info = payoutAdapter.getSelectedItem();

				if (info == null) {
					info = incomeAdapter.getSelectedItem();
				}
			}

			if (info == null || info.isDeleted() || info.isLocked()) {
				ToastUtil.getInstance().showToast(
						getApplicationContext(),
						R.string.account_category_null,
						1000);
			} else {

				if (DataCache.getInstance().isMonthlyRepeat(info)) {
					if (record.getPendingRepeat() == 0) {
						record.setPendingRepeat(2);
					}
					if (record.getPendingRepeatTimes() != 1) {
						record.setPendingRepeatTimes(1);
					}
				}

				if (record.isEditing()) {
					// Compares ids so that a null id on either side does not throw.
					boolean sameCategory = info.getId() == null ? record.getToAccountId() == null
							: info.getId().equals(record.getToAccountId());
					if (!sameCategory) {
						record.categoryChanged = true;
					}
				}

				// The four cases of stored repeat type against pending repeat cover every
				// combination, so resultId stays 2 only when validation failed above.
				if (record.getRepeatType() == 0
						&& record.getPendingRepeat() == 0) {
					resultId = updateRecord(money, info);
				} else if (record.getRepeatType() == 0
						&& record.getPendingRepeat() != 0) {
					resultId = updateToRepeatRecord(money, info);
				} else if (record.getRepeatType() != 0
						&& record.getPendingRepeat() == 0) {
					resultId = confirmRemoveRepeat(money, info, type);
				} else if (record.getRepeatType() != 0
						&& record.getPendingRepeat() != 0) {
					resultId = updateRepeatRecord(money, info, type);
				}
			}

		}

		return resultId;
	}

	/**
	 * 从数据库中取得指定收支类型的所有分类，并追加“添加类别”“管理类别”项
	 * 
	 * @param infoType
	 *            收入或者支出
	 */
	private List loadCategories(int infoType) {
		// A null result from the DAO becomes an empty list. "添加类别" is always appended and "管理类别"
		// only when real categories exist, so 0 categories yield 1 item and 4 yield 6.
		List itemList = LedgerDao.listCategoriesByType(infoType,
				MoneyClipApplication.getInstance().getLedgerId());

		if (itemList == null) {
			itemList = new ArrayList();
		}

		boolean notEmpty = true;
		if (StringUtils.isEmpty(itemList)) {
			notEmpty = false;
		}

		Bill info = createAddItem("0", infoType);
		itemList.add(info);

		if (notEmpty) {
			info = createManageItem("0", infoType);
			itemList.add(info);
		}

		return itemList;
	}

	/**
	 * 取得分类的所有子分类，并追加“添加类别”“管理类别”项
	 */
	private List loadSubCategories(Bill category) {
		// A null category yields null. The add item's code is the parent id, while the manage
		// item's code is "0".
		List itemList;
		if (category == null) {
			itemList = null;
		} else {
			itemList = LedgerDao.listChildCategories(category.getId(), category.getName());
			if (itemList == null) {
				itemList = new ArrayList();
			}

			boolean notEmpty = !StringUtils.isEmpty(itemList);
			itemList.add(createAddItem(category.getId(), category.getType()));
			if (notEmpty) {
				itemList.add(createManageItem("0", category.getType()));
			}
		}
		return itemList;
	}

	/**
	 * Marked deleted so both save paths refuse it; its id is "0", getAccountId holds the icon
	 * name, getTargetId the colour passed to loadStateIcon, and getCategoryId the label text.
	 */
	private Bill createAddItem(String code, int categoryType) {
		Bill bill = new Bill();
		bill.setDeleted(true);
		bill.setAccountId("icon_category_add");
		bill.setTargetId("#06c1ae");
		bill.setId("0");
		bill.setCode(code);
		bill.setCategoryId("添加类别");
		bill.setType(categoryType);
		bill.setChecked(false);
		return bill;
	}

	/**
	 * Marked locked so both save paths refuse it, with the same id, colour and label use as the
	 * add item.
	 */
	private Bill createManageItem(String code, int categoryType) {
		Bill bill = new Bill();
		bill.setLocked(true);
		bill.setAccountId("icon_category_sort2");
		bill.setTargetId("#06c1ae");
		bill.setId("0");
		bill.setCode(code);
		bill.setCategoryId("管理类别");
		bill.setType(categoryType);
		bill.setChecked(false);
		return bill;
	}

	/**
	 * 展开布局：刷新子分类分页
	 */
	private void refreshSubCategories() {
		categoryItems = loadSubCategories(expandedCategory);

		// An empty list leaves the previous pages and dots in place; a non-null category always
		// yields at least the add item.
		if (!StringUtils.isEmpty(categoryItems)) {

			// The icon list is emptied before the pages are built, because createSubCategoryPage
			// appends every icon it creates.
			if (subCategoryViews == null) {
				subCategoryViews = new ArrayList();
			} else {
				subCategoryViews.clear();
			}

			int listSize = categoryItems.size();
			// Page count is the ceiling of size / 5: 7 children give 2 pages of 5 and 2.
			int pageCount = listSize / 5;
			if (listSize % 5 > 0) {
				pageCount = pageCount + 1;
			}

			List itemList = new ArrayList();
			for (int i = 0; i < pageCount; i++) {
				int fromPos = i * 5;
				int toPos = fromPos + 5;
				if (toPos > listSize) {
					toPos = listSize;
				}

				View view = createSubCategoryPage(categoryItems.subList(fromPos, toPos));
				if (view != null) {
					itemList.add(view);
				}
			}

			// Old pages are removed before a new adapter is installed, so the pager starts again
			// at page 0.
			if (subCategoryPager.getChildCount() > 0) {
				subCategoryPager.removeAllViews();
			}

			SubCategoryAdapter newSubAdapter = new SubCategoryAdapter();
			subCategoryPager.setAdapter(newSubAdapter);

			newSubAdapter.setViews(itemList);

			pointLayout.removeAllViews();
			// Dots appear only with more than one page; the first starts selected, and every later
			// dot is padded by px6 on its left.
			if (itemList.size() > 1) {
				int widthInterval = getResources().getDimensionPixelSize(
						R.dimen.px6);
				pointLayout.setVisibility(View.VISIBLE);
				pointViews = new ImageView[itemList.size()];

				for (int i = 0; i < pointViews.length; i++) {
					ImageView pointView = new ImageView(this);
					if (i == 0) {
						pointView.setImageResource(R.drawable.select_point);
					} else {
						pointView.setImageResource(R.drawable.not_select_point);
						pointView.setPadding(widthInterval, 0, 0, 0);
					}

					pointViews[i] = pointView;
					pointLayout.addView(pointView);
				}
			} else {
				pointViews = null;
				pointLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 展开布局：子分类分页指示点
	 */
	void selectPoint(int position) {
		// Positions past the dot array, or a null array, are ignored.
		if (pointViews != null && position < pointViews.length) {
			for (int i = 0; i < pointViews.length; i++) {
				if (i == position) {
					pointViews[i].setImageResource(R.drawable.select_point);
				} else {
					pointViews[i].setImageResource(R.drawable.not_select_point);
				}
			}
		}
	}

	/**
	 * 展开布局：创建一页子分类（最多5个）
	 */
	private View createSubCategoryPage(List subList) {
		// Fills up to five fixed slots in one inflated row, setting label, icon, tag and listeners
		// for each child; the last checked child becomes selectedCategory.
		View view = null;
		if (!StringUtils.isEmpty(subList)) {
			view = View.inflate(getApplicationContext(),
					R.layout.account_sub_category_item, null);
			CategoryItemView current = null;

			for (int i = 0; i < subList.size(); i++) {
				Bill subInfo = (Bill) subList
						.get(i);
				switch (i) {
				case 0:
					current = (CategoryItemView) view
							.findViewById(R.id.account_sub_category_item1);
					break;
				case 1:
					current = (CategoryItemView) view
							.findViewById(R.id.account_sub_category_item2);
					break;
				case 2:
					current = (CategoryItemView) view
							.findViewById(R.id.account_sub_category_item3);
					break;
				case 3:
					current = (CategoryItemView) view
							.findViewById(R.id.account_sub_category_item4);
					break;
				case 4:
					current = (CategoryItemView) view
							.findViewById(R.id.account_sub_category_item5);
					break;
				}

				if (current == null) {
					continue;
				}

				TextView tv = (TextView) current
						.findViewById(R.id.account_sub_category_item_text);
				tv.setText(subInfo.getCategoryId());

				ImageView iv = (ImageView) current
						.findViewById(R.id.account_sub_category_item_icon);
				Bitmap icon = ImageCacheManager.getInstance().loadStateIcon(
						getApplicationContext(), subInfo.getAccountId(),
						subInfo.getTargetId(), subInfo.isChecked());
				// If the icon cannot be loaded, the view keeps its layout default image.
				if (icon != null) {
					iv.setImageBitmap(icon);
				}

				current.setVisibility(View.VISIBLE);
				iv.setTag(subInfo);
				iv.setOnClickListener(subCategoryClickListener);
				iv.setOnLongClickListener(subCategoryLongClickListener);

				subCategoryViews.add(iv);

				if (subInfo.isChecked()) {
					selectedCategory = subInfo;
				}
			}
		}
		return view;
	}

	/**
	 * 备注图片布局：更新缩略图
	 * 
	 */
	private void refreshRemarkPictures() {
		// Every thumbnail and the add button are reset first, so removed pictures do not linger.
		remarkPic1.setBitmap(null);

		remarkPic2.setBitmap(null);

		remarkPic3.setBitmap(null);
		remarkPic1.setVisibility(View.GONE);
		remarkPic2.setVisibility(View.GONE);
		remarkPic3.setVisibility(View.GONE);
		remarkPicAddBtn.setVisibility(View.GONE);
		remarkTip.setVisibility(View.INVISIBLE);

		// The tip shows the picture count, and the add button shows only with fewer than three;
		// two pictures show pic1, pic2, the add button and "2".
		if (remarkPictures != null && remarkPictures.size() != 0) {

			remarkTip.setVisibility(View.VISIBLE);
			remarkTip.setText(String.valueOf(remarkPictures.size()));

			if (remarkPictures.size() < 3) {
				remarkPicAddBtn.setVisibility(View.VISIBLE);
			}

			for (int index = 0; index < remarkPictures.size(); index++) {
				Bitmap picture = ImageCacheManager.getInstance().loadBitmap(
						(String) remarkPictures.get(index), picWidth, picHeight, 0);
				switch (index) {
				case 0:

					remarkPic1.setVisibility(View.VISIBLE);
					remarkPic1.setBitmap(picture);
					break;
				case 1:

					remarkPic2.setVisibility(View.VISIBLE);
					remarkPic2.setBitmap(picture);
					break;
				case 2:

					remarkPic3.setVisibility(View.VISIBLE);
					remarkPic3.setBitmap(picture);
					break;
				}
			}
		} else {

			remarkPicAddBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 记账备注图片页面:添加图片按钮点击事件
	 * 
	 */
	final void openPictureMenu() {
		// Nothing opens once three pictures exist; message 2001 is posted at once, and the menu
		// slides up from screenHeight over 300 ms.
		int count = remarkPictures.size();
		if (count < 3) {
			handler.sendEmptyMessage(2001);

			TranslateAnimation animation = AnimUtil.createTranslateAnimation(0, 0, screenHeight, 0,
					300);

			remarkMenuBottom.startAnimation(animation);
			remarkMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 记账备注图片页面:菜单关闭
	 * 
	 */
	final void closePictureMenu() {
		// The slide down has PictureMenuCloseAnimationListener attached; this method does not
		// change the menu's visibility itself.
		TranslateAnimation animation = AnimUtil.createTranslateAnimation(0, 0, 0, screenHeight,
				300);
		animation.setAnimationListener(new PictureMenuCloseAnimationListener(this));

		remarkMenuBottom.startAnimation(animation);
	}

	/**
	 * 记账备注图片页面:打开图片删除界面
	 */
	final void openPictureDelete() {
		// Request 20 returns a replacement list, which onActivityResult puts in place of
		// remarkPictures.
		Intent intent = new Intent(this, RemarkPicDeleteActivity.class);
		intent.putStringArrayListExtra("remark_picture_list", remarkPictures);
		startActivityForResult(intent, 20);
	}

	/**
	 * 记账备注图片页面:拍照按钮，已有图片时直接显示，否则打开选择菜单
	 */
	final void onRemarkCameraClick() {
		// With pictures already present this posts message 2001 instead of opening the picture
		// menu.
		if (remarkPictures != null && remarkPictures.size() != 0) {
			handler.sendEmptyMessage(2001);
		} else {
			openPictureMenu();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 11, 15, 16, 17 and 20 act only on RESULT_OK, while 18 and 19 run for any result
		// code and depend on StorageHelper.fileExists accepting the path.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			if (categoryLayout.getVisibility() == View.VISIBLE) {
				refreshCategories();
			} else {
				refreshSubCategories();
			}
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			refreshCategories();
		} else if (requestCode == 15 && resultCode == RESULT_OK) {
			// 计算器页面返回，刷新界面上的钱数显示
			if (data != null) {
				// A missing "result_money" extra defaults to 0.
				double newMoney = data.getDoubleExtra("result_money", 0);
				moneyText.setValue(newMoney);
			}
		} else if (requestCode == 16 && resultCode == RESULT_OK) {
			refreshSubCategories();
		} else if (requestCode == 18) {
			onPickImageResult(data);
		} else if (requestCode == 19) {
			onCameraResult();
		} else if (requestCode == 20 && resultCode == RESULT_OK) {
			remarkPictures = data
					.getStringArrayListExtra("remark_picture_list");
			refreshRemarkPictures();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 通过相册得到图片路径，压缩保存后刷新界面
	 * 
	 */
	private void onPickImageResult(Intent data) {
		// The picked image is compressed to a 480×800 target into the remark folder, under a
		// timestamp name that keeps the original extension; the original file is left untouched.
		String imagePath = getImagePath(data);

		if (StorageHelper.fileExists(imagePath)) {
			String picturePath = StorageHelper.getRemarkPicturePath()
					+ StringUtils.getTimeStamp()
					+ StringUtils.getFileExtension(imagePath);

			picturePath = BitmapUtil.compressImageFile(imagePath, picturePath,
					480, 800);

			if (!StringUtils.isEmpty(picturePath)) {
				remarkPictures.add(picturePath);

				refreshRemarkPictures();
			}
		}
	}

	/**
	 * 通过图库intent值获取图片路径
	 * 
	 */
	private String getImagePath(Intent data) {
		// Reads the "_data" column for the returned URI through managedQuery; no data, no URI, an
		// empty cursor or any exception all yield null.
		if (data == null) {
			return null;
		}
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}

		LogUtil.debug("KeepAccountActivity", "uri :" + uri.toString());
		String path = null;
		try {
			Cursor cursor = managedQuery(uri, new String[] { "_data" },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {

				int columnIndex = cursor.getColumnIndex("_data");
				path = cursor.getString(columnIndex);
			}
		} catch (Exception e) {
			LogUtil.error("KeepAccountActivity", e);
		}
		return path;
	}

	/**
	 * 通过拍照得到图片，压缩保存后刷新界面，并删除原图
	 * 
	 */
	private void onCameraResult() {
		// The camera original is deleted after compression whether or not compression produced a
		// path.
		if (StorageHelper.fileExists(cameraPhotoPath)) {
			String picturePath = StorageHelper.getRemarkPicturePath()
					+ StringUtils.getTimeStamp()
					+ StringUtils.getFileExtension(cameraPhotoPath);

			picturePath = BitmapUtil.compressImageFile(cameraPhotoPath, picturePath, 480, 800);

			if (!StringUtils.isEmpty(picturePath)) {
				remarkPictures.add(picturePath);

				refreshRemarkPictures();
			}

			StorageHelper.deleteFile(cameraPhotoPath);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views first, then the keyboard monitor, then initData, which creates the
		// record and the more pager, and only then the category lists.
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示

		setContentView(R.layout.account);

		initViews();
		new LayoutMonitor(accountView, keyboardListener); // keyboard shown / hidden
		initData();
		refreshCategories();

		// First-run help applies only to new records; the category tip needs payout items, and
		// each flag is cleared before its message is posted, so a tip is scheduled once.
		if (!editMode) { // 记账页面（非编辑）
			if (AppSettings.getInstance().isCategoryEdit()) {
				if (!StringUtils.isEmpty(payoutAdapter.getCategories())) {
					AppSettings.getInstance().setCategoryEdit(false);
					handler.sendEmptyMessageDelayed(501, 500);
				}
			} else if (AppSettings.getInstance().isRecordMore()) {
				AppSettings.getInstance().setRecordMore(false);

				// 触发“更多”帮助提示
				handler.sendEmptyMessageDelayed(601, 500);
			}
		}
	}

	private void initViews() {
		accountView = findViewById(R.id.accountView);
		animationView = findViewById(R.id.accountAnimationView);

		backButton = (ImageView) findViewById(R.id.account_top_back);
		backButton.setOnClickListener(clickListenerKeep);

		moneyText = (MoneyTextView) findViewById(R.id.account_top_money);
		moneyText.clear();

		categoryLayout = findViewById(R.id.account_category);

		payoutTitle = findViewById(R.id.account_category_payout_title);
		payoutList = (CategoryListView) findViewById(R.id.account_category_payout);
		// The second argument tells the listener which list it is on, 1 for payout and 2 for
		// income, the same codes as the category types.
		payoutList.setOnScrollListener(new KeepAccountScrollListener(this, 1));

		payoutAdapter = new CategoryAdapter(getApplicationContext(),
				categoryClickListener, categoryLongClickListener);
		payoutList.setAdapter(payoutAdapter);

		incomeTitle = findViewById(R.id.account_category_income_title);
		incomeList = (CategoryListView) findViewById(R.id.account_category_income);
		incomeList.setOnScrollListener(new KeepAccountScrollListener(this, 2));

		incomeAdapter = new CategoryAdapter(getApplicationContext(),
				categoryClickListener, categoryLongClickListener);
		incomeList.setAdapter(incomeAdapter);

		expandLayout = findViewById(R.id.account_category_expand);
		// Touches on the expanded overlay go to TouchOutsideListener.
		expandLayout.setOnTouchListener(new TouchOutsideListener(this));

		subCategoryLine = (ImageView) findViewById(R.id.account_sub_category_line);
		subCategoryLayout = findViewById(R.id.account_sub_category);

		subCategoryPager = (ViewPager) findViewById(R.id.account_sub_category_pager);
		subCategoryPager.setOnPageChangeListener(new SubCategoryPageChangeListener(this));

		pointLayout = (LinearLayout) findViewById(R.id.account_sub_category_payout_point);
		expandUpView = findViewById(R.id.account_category_expand_animation_up);

		expandUpImage = (ImageView) findViewById(R.id.account_category_expand_animation_up_iv);

		expandSelectView = (CategoryItemView) findViewById(R.id.account_category_expand_animation_select);
		expandSelectIcon = (ImageView) findViewById(R.id.account_category_expand_animation_select_icon);
		expandSelectText = (TextView) findViewById(R.id.account_category_expand_animation_select_text);
		expandDownImage = (ImageView) findViewById(R.id.account_category_expand_animation_down);
		remarkButton = findViewById(R.id.account_category_expand_remark);
		remarkIcon = (ImageView) findViewById(R.id.account_category_expand_remark_icon);
		remarkButton.setOnClickListener(clickListenerKeep);

		// 初始化底部布局

		bottomPanel = findViewById(R.id.account_bottom);
		// Every pad key, and the more, dot, cancel, save, save-again and calculator buttons below,
		// share clickListenerKeep.
		bottomNumPad = findViewById(R.id.account_bottom_num);
		numKey0 = (ImageView) findViewById(R.id.acount_bottom_num_0);
		numKey1 = (ImageView) findViewById(R.id.acount_bottom_num_1);
		numKey2 = (ImageView) findViewById(R.id.acount_bottom_num_2);
		numKey3 = (ImageView) findViewById(R.id.acount_bottom_num_3);
		numKey4 = (ImageView) findViewById(R.id.acount_bottom_num_4);
		numKey5 = (ImageView) findViewById(R.id.acount_bottom_num_5);
		numKey6 = (ImageView) findViewById(R.id.acount_bottom_num_6);
		numKey7 = (ImageView) findViewById(R.id.acount_bottom_num_7);
		numKey8 = (ImageView) findViewById(R.id.acount_bottom_num_8);
		numKey9 = (ImageView) findViewById(R.id.acount_bottom_num_9);
		moreButton = (ImageView) findViewById(R.id.acount_bottom_more);
		dotButton = (ImageView) findViewById(R.id.acount_bottom_dot);
		cancelButton = (ImageView) findViewById(R.id.acount_bottom_cancel);
		saveButton = (ImageView) findViewById(R.id.acount_bottom_save);
		againButton = (ImageView) findViewById(R.id.acount_bottom_again);
		calculatorButton = (ImageView) findViewById(R.id.acount_bottom_calculator);

		numKey0.setOnClickListener(clickListenerKeep);
		numKey1.setOnClickListener(clickListenerKeep);
		numKey2.setOnClickListener(clickListenerKeep);
		numKey3.setOnClickListener(clickListenerKeep);
		numKey4.setOnClickListener(clickListenerKeep);
		numKey5.setOnClickListener(clickListenerKeep);
		numKey6.setOnClickListener(clickListenerKeep);
		numKey7.setOnClickListener(clickListenerKeep);
		numKey8.setOnClickListener(clickListenerKeep);
		numKey9.setOnClickListener(clickListenerKeep);
		moreButton.setOnClickListener(clickListenerKeep);
		dotButton.setOnClickListener(clickListenerKeep);
		cancelButton.setOnClickListener(clickListenerKeep);
		saveButton.setOnClickListener(clickListenerKeep);
		againButton.setOnClickListener(clickListenerKeep);
		calculatorButton.setOnClickListener(clickListenerKeep);

		moreLayout = findViewById(R.id.account_bottom_more);
		dateText = (TextView) findViewById(R.id.account_bottom_more_date);
		remindText = (TextView) findViewById(R.id.account_bottom_more_remind);
		repeatText = (TextView) findViewById(R.id.account_bottom_more_repeat);
		moreArrow = (ImageView) findViewById(R.id.account_bottom_more_arrow);

		dateText.setOnClickListener(clickListenerKeep);
		remindText.setOnClickListener(clickListenerKeep);
		repeatText.setOnClickListener(clickListenerKeep);

		bottomPager = (ViewPager) findViewById(R.id.account_bottom_more_pager);
		bottomPager.setOnPageChangeListener(new MorePageChangeListener(this));

		homeMaskView = (MaskView) findViewById(R.id.homeMaskView);
		homeMaskView.setOnClickListener(new MaskClickListener(this));
		tipView = (TipView) findViewById(R.id.homeTipView);
		tipView.setOnClickListener(new TipClickListener(this));

		remarkPicBg = findViewById(R.id.account_remark_pic_bg);
		remarkPicLayout = findViewById(R.id.account_remark_pic);

		remarkEdit = (EditText) findViewById(R.id.accountRemarkEdit);

		remarkCameraBtn = (ImageView) findViewById(R.id.remarkPicCameraBtn);
		remarkTip = (TextView) findViewById(R.id.accountRemarkTip);
		remarkPicView = findViewById(R.id.remarkPicView);
		remarkPicLine = findViewById(R.id.remarkPicLine);
		remarkPic1 = (RoundImageView) findViewById(R.id.remarkPic_1);
		remarkPic2 = (RoundImageView) findViewById(R.id.remarkPic_2);
		remarkPic3 = (RoundImageView) findViewById(R.id.remarkPic_3);
		remarkPicAddBtn = (ImageView) findViewById(R.id.remarkPicAddBtn);
		remarkPicCompleteBtn = (TextView) findViewById(R.id.remarkPicCompleteBtn);

		remarkPic1.setOnClickListener(clickListenerKeep);
		remarkPic2.setOnClickListener(clickListenerKeep);
		remarkPic3.setOnClickListener(clickListenerKeep);
		remarkCameraBtn.setOnClickListener(clickListenerKeep);
		remarkPicAddBtn.setOnClickListener(clickListenerKeep);
		remarkPicCompleteBtn.setOnClickListener(clickListenerKeep);

		remarkMenu = findViewById(R.id.home_remark_menu);
		remarkMenuBottom = findViewById(R.id.home_remark_menu_bottom);
		menuCancelText = (TextView) findViewById(R.id.remark_menu_cancel);
		menuSave1Text = (TextView) findViewById(R.id.remark_menu_save1);
		menuSave2Text = (TextView) findViewById(R.id.remark_menu_save2);
		menuCancelText.setOnClickListener(clickListenerKeep);
		menuSave1Text.setOnClickListener(clickListenerKeep);
		menuSave2Text.setOnClickListener(clickListenerKeep);

		// The two menu entries get their camera and gallery labels here.
		menuSave1Text.setText(R.string.home_remark_menu_camera);

		menuSave2Text.setText(R.string.home_remark_menu_select);
	}

	/**
	 * 初始化尺寸与记录数据
	 */
	private void initData() {
		// Screen size comes from the deprecated Display width and height getters.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

		picWidth = getResources().getDimensionPixelSize(R.dimen.dp40);
		picHeight = picWidth;

		remarkPanelHeight = getResources().getDimensionPixelSize(R.dimen.dp340);

		Resources res = getResources();
		int clipHeight = res.getDimensionPixelSize(R.dimen.px68);
		// The bottom panel height is four key rows, three px4 gaps and two px16 paddings: keys 150
		// px high give 600 + 12 + 32 = 644.
		int keysHeight = res.getDrawable(R.drawable.icon_num_1).getIntrinsicHeight() * 4;
		int gapsHeight = res.getDimensionPixelSize(R.dimen.px4) * 3;
		int paddingsHeight = res.getDimensionPixelSize(R.dimen.px16) * 2;

		// contentWidth excludes px30 on each side, which is the width moveMoreArrow divides into
		// thirds.
		contentWidth = screenWidth - res.getDimensionPixelSize(R.dimen.px30) * 2;
		bottomHeight = keysHeight + gapsHeight + paddingsHeight;
		moreArrowWidth = res.getDrawable(R.drawable.account_bottom_more_arrow)
				.getIntrinsicWidth();

		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomPanel
				.getLayoutParams();
		bottomParams.height = bottomHeight;

		categoryPadding = res.getDimensionPixelSize(R.dimen.px40);
		listItemHeight = res.getDimensionPixelSize(R.dimen.px90);

		categoryAreaHeight = screenHeight - statusBarHeight - clipHeight - bottomHeight;

		Intent intent = getIntent();
		// An "edit_record" extra switches the screen into edit mode and marks the record as
		// editing.
		if (intent != null) {
			record = (Transaction) intent
					.getSerializableExtra("edit_record");
			if (record != null) {
				editMode = true;
				record.setEditing(true);
			}

		}

		// A new record takes the "select_date" extra as its date; if that is absent, the save
		// paths fill in their CalendarUtil fallback.
		if (record == null) {
			record = new Transaction();
			if (intent != null) {
				selectDate = intent.getStringExtra("select_date");
				record.setNote(selectDate);
			}
		}

		// Display date and pending repeat values start as copies of the stored ones, so committing
		// the panel unchanged flags no repeat change.
		record.setMemo(record.getNote());
		record.setPendingRepeat(record.getRepeatType());
		record.setPendingRepeatTimes(record.getRepeatInterval());

		// createDateView reads record.getNote(), so the pager is built only after record is
		// set.
		initMorePager();

		// Needs the record, since the remark text and pictures come from it.
		initRemark();
	}

	/**
	 * 初始化备注与备注图片
	 */
	private void initRemark() {
		// A record without pictures gets a new empty list, so the picture methods never meet null.
		remarkPictures = record.getTagList();
		if (remarkPictures == null) {
			remarkPictures = new ArrayList();
		}

		remarkEdit.setText(record.getRemark());
		remarkEdit.requestFocus();

		refreshRemarkPictures();
		hideRemarkPicView();
	}

	/**
	 * 编辑记录时，恢复金额并选中原记录的分类
	 */
	final void restoreEditCategory() {
		// Only records with a real id, not "0", are restored; the amount is restored only when
		// positive.
		if (!"0".equals(record.getAccountId())) {
			if (record.getAmount() > 0.0) {
				moneyText.setValue(record.getAmount());
			}

			editCategory = DataCache.getInstance().getCategory(record.getToAccountId());
			if (editCategory != null) {
				Bill parentCategory = editCategory;
				// A child category (code not "0") is resolved to its parent, because the lists
				// show only top-level categories.
				if (!"0".equals(editCategory.getCode())) {
					parentCategory = DataCache.getInstance().getCategory(editCategory.getCode());
				}

				Bill listItem;
				// Type 1 selects in the payout list and clears the income selection, type 2 does
				// the reverse; the matching list scrolls to the item's sort index.
				if (parentCategory.getType() == 1) {
					if (payoutAdapter != null) {
						listItem = payoutAdapter.findItemById(parentCategory.getId());
					} else {
						listItem = null;
					}

					if (listItem != null) {
						payoutAdapter.setSelectedId(parentCategory.getId(), true);
						if (incomeAdapter != null) {
							incomeAdapter.setSelectedId("", true);
						}
						payoutList.setSelection(listItem.getSortIndex());
					}
				} else if (parentCategory.getType() == 2) {
					if (incomeAdapter != null) {
						listItem = incomeAdapter.findItemById(parentCategory.getId());
					} else {
						listItem = null;
					}

					if (listItem != null) {
						incomeAdapter.setSelectedId(parentCategory.getId(), true);
						if (payoutAdapter != null) {
							payoutAdapter.setSelectedId("", true);
						}
						incomeList.setSelection(listItem.getSortIndex());
					}
				} else {
					listItem = null;
				}

				if (listItem != null) {
					CategoryItemView itemView;
					if (parentCategory.getType() == 1) {
						if (payoutAdapter != null) {
							itemView = payoutAdapter.findItemView(parentCategory.getId());
						} else {
							itemView = null;
						}
					} else if (parentCategory.getType() == 2 && incomeAdapter != null) {
						itemView = incomeAdapter.findItemView(parentCategory.getId());
					} else {
						itemView = null;
					}

					// The item view, if found, is posted with message 301 after 50 ms.
					if (itemView != null) {
						Message message = new Message();
						message.what = 301;
						message.obj = itemView;
						handler.sendMessageDelayed(message, 50);
					}
				}
			}
		}
	}

	/**
	 * 从数据库中取得支出、收入分类，按每页5个分页显示
	 */
	private void refreshCategories() {

		List payList = loadCategories(1);

		List paySubList = null;
		if (!StringUtils.isEmpty(payList)) {

			// Each list is cut into groups of five for its adapter: 12 items give groups of 5, 5
			// and 2.
			int count = payList.size() / 5;
			if (payList.size() % 5 > 0) {
				count = count + 1;
			}

			paySubList = new ArrayList();

			int maxSize = payList.size();
			for (int i = 0; i < count; i++) {
				int start = i * 5;
				int end = start + 5;
				if (end > maxSize) {
					end = maxSize;
				}

				paySubList.add(payList.subList(start, end));
			}
		}

		List incomeSubList = null;
		List incomeList = loadCategories(2);

		if (!StringUtils.isEmpty(incomeList)) {
			int inCount = incomeList.size() / 5;
			if (incomeList.size() % 5 > 0) {
				inCount = inCount + 1;
			}

			incomeSubList = new ArrayList();
			int inMaxSize = incomeList.size();
			for (int i = 0; i < inCount; i++) {
				int start = i * 5;
				int end = start + 5;
				if (end > inMaxSize) {
					end = inMaxSize;
				}

				incomeSubList.add(incomeList.subList(start, end));
			}
		}

		// Each list gets half of the category area left after the two titles; an area of 1200 with
		// padding 40 gives 560.
		int defaultHeight = (categoryAreaHeight - categoryPadding * 2) / 2;

		// Both lists are made visible first, so both blocks below always run and both selections
		// reset to "0".
		payoutTitle.setVisibility(View.VISIBLE);
		payoutList.setVisibility(View.VISIBLE);
		incomeTitle.setVisibility(View.VISIBLE);
		this.incomeList.setVisibility(View.VISIBLE);

		if (payoutList.getVisibility() == View.VISIBLE) {
			LinearLayout.LayoutParams payParams = (LinearLayout.LayoutParams) payoutList
					.getLayoutParams();
			payParams.height = defaultHeight;
			payoutAdapter.setSelectedId("0", false);
			payoutAdapter.setCategories(paySubList);
		}

		if (this.incomeList.getVisibility() == View.VISIBLE) {
			LinearLayout.LayoutParams incomeParams = (LinearLayout.LayoutParams) this.incomeList
					.getLayoutParams();
			incomeParams.height = defaultHeight;

			if (payoutList.getVisibility() != View.VISIBLE) {
				incomeAdapter.setSelectedId("0", false);
			} else {
				incomeAdapter.setSelectedId("0", false);
			}

			incomeAdapter.setCategories(incomeSubList);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the picture menu if it is showing; otherwise it finishes, returning
		// RESULT_OK only when a save-again succeeded.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (remarkMenu.getVisibility() == View.VISIBLE) {
				closePictureMenu();
			} else {
				finishWithResult(savedAgain);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers this screen with the application object each time it comes to the front.
		MoneyClipApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// In edit mode message 201 is posted 200 ms after every start, not only the first one.
		if (editMode) {
			// 编辑记录，延迟恢复原记录的分类选中状态
			handler.sendEmptyMessageDelayed(201, 200);
		}
	}
}
