// Stand-in for the pull-to-refresh library (not served by any registry): a view that, pulled past the start
// or end of its content, shows a label and tells its OnRefreshListener; onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** The pull direction of a refreshable view. */
	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	/** The label shown under the pull text, e.g. when the list was last updated. */
	public final class Label {
		public void setLastUpdatedLabel(CharSequence text) {
			lastUpdated = text;
		}
	}

	private final View refreshableView;
	private final TextView header;
	private final TextView footer;
	private final Label label = new Label();
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener listener;
	private CharSequence lastUpdated = "";
	private float downPos;
	private int pulling; // 1 from the start, -1 from the end, 0 none
	private boolean refreshing;
	private boolean fromStart;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		footer = new TextView(context);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Creates the view whose content is pulled. */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the content is at its start, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the content is at its end, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	/** Whether the refresh under way was pulled from the start. */
	public final boolean isPulledFromStart() {
		return fromStart;
	}

	public final Label getLoadingLayoutProxy() {
		return label;
	}

	/** Ends the refresh under way. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	private float position(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPos = position(event);
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float delta = position(event) - downPos;
			if (delta > touchSlop && mode.start() && isReadyForPullStart()) {
				pulling = 1;
			} else if (delta < -touchSlop && mode.end() && isReadyForPullEnd()) {
				pulling = -1;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0 || refreshing) {
			return false;
		}
		float distance = Math.abs(position(event) - downPos);
		boolean far = distance > 4 * touchSlop;
		TextView shown = pulling > 0 ? header : footer;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			String action = pulling > 0 ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载更多" : "上拉加载更多");
			shown.setText(lastUpdated.length() == 0 ? action : action + "\n" + lastUpdated);
			shown.setVisibility(VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			if (far) {
				refreshing = true;
				fromStart = pulling > 0;
				shown.setText(lastUpdated.length() == 0 ? "正在加载..." : "正在加载...\n" + lastUpdated);
				shown.setVisibility(VISIBLE);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	/** Moves the start indicator into the content, e.g. as a list header, where the content wants it. */
	protected final View detachHeader() {
		((ViewGroup) header.getParent()).removeView(header);
		return header;
	}
}
