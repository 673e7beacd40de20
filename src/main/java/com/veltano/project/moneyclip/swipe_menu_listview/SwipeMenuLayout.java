package com.veltano.project.moneyclip.swipe_menu_listview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One list row: the adapter's view on top and the menu buttons behind its right end. Moving the
 * content left by the menu width uncovers the buttons.
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {
	private static final int ANIM_DURATION = 200;

	private final SwipeMenuListView listView;
	private final SwipeMenu menu;
	private final LinearLayout menuView;
	private View contentView;
	int position;

	SwipeMenuLayout(Context context, SwipeMenuListView listView, View contentView, SwipeMenu menu) {
		super(context);
		this.listView = listView;
		this.menu = menu;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(context);
			button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			button.setGravity(Gravity.CENTER);
			if (item.getBackground() != 0) {
				button.setBackgroundResource(item.getBackground());
			}
			button.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
			}
			button.setTextColor(item.getTitleColor());
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			menuView.addView(button);
		}
		menuView.setVisibility(View.INVISIBLE);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setContentView(contentView);
	}

	View getContentView() {
		return contentView;
	}

	/**
	 * Puts the adapter's view in place; a recycled row keeps its view when the adapter returns it.
	 */
	void setContentView(View view) {
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		addView(view, params);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	boolean hasMenu() {
		return menuView.getChildCount() > 0;
	}

	int getMenuWidth() {
		return menuView.getWidth();
	}

	boolean isOpen() {
		return contentView.getTranslationX() < 0;
	}

	boolean isInMenu(float x) {
		return x >= getWidth() - getMenuWidth();
	}

	/**
	 * Moves the content to the given offset, kept between minus the menu width and 0.
	 */
	void swipe(float offset) {
		contentView.animate().cancel();
		offset = Math.max(-getMenuWidth(), Math.min(0, offset));
		contentView.setTranslationX(offset);
		menuView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	void smoothOpen() {
		menuView.setVisibility(View.VISIBLE);
		contentView.animate().setListener(null).translationX(-getMenuWidth()).setDuration(ANIM_DURATION);
	}

	void smoothClose() {
		contentView.animate().setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (contentView.getTranslationX() == 0) {
					menuView.setVisibility(View.INVISIBLE);
				}
			}
		}).translationX(0).setDuration(ANIM_DURATION);
	}

	void closeNow() {
		contentView.animate().cancel();
		contentView.setTranslationX(0);
		menuView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		listView.onMenuButtonClick(this, ((Integer) v.getTag()).intValue());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		if (contentView.getVisibility() != View.GONE) {
			measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
			height = contentView.getMeasuredHeight();
		}
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		contentView.layout(0, 0, width, height);
		menuView.layout(width - menuView.getMeasuredWidth(), 0, width, height);
	}
}
