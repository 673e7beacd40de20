/*
 * Draws a vertical picker from a WheelAdapter and turns touch into pixel scrolling. A
 * GestureDetector feeds drags straight into doScroll, and flings into a Scroller whose positions
 * the scrollStep runnable replays on the main thread about every 16 ms. doScroll keeps
 * scrollingOffset under one item height by moving currentItem each time a whole item passes, and
 * tells the change listeners. When a drag or fling ends, settle animates the leftover offset to
 * the nearest item, and finishScrolling closes the run for the scroll listeners. onDraw reads only
 * currentItem and scrollingOffset, so every change to them ends in invalidate.
 */
package com.veltano.project.moneyclip.wheel_widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Vertical picker: shows a few items of its adapter above and below the current one, which sits
 * in the middle band (with an optional label beside it). Dragging moves the items, a fling keeps
 * them going, and on release the wheel settles on the nearest item. A cyclic wheel wraps around
 * from the last item to the first.
 */
public class WheelView extends View {

	/**
	 * Sets the measured height to five item heights plus padding; onDraw paints one more slot past
	 * each end of these.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private int textSize;
	private int itemPadding;
	private int centerTextColor = 0xFF666666;
	private int textColor = 0xFF999999;
	private String label;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Pixels the items are moved from their rest place; positive = moved down. */
	private int scrollingOffset = 0;
	/**
	 * True from the first drag or fling until finishScrolling, so scroll listeners hear one start
	 * and one finish per run. onDown leaves it set, so catching a moving wheel continues the same
	 * run.
	 */
	private boolean scrollingPerformed = false;
	/**
	 * True while a settle or animated set plays. It makes scrollStep finish rather than settle
	 * again when the Scroller stops, and keeps doScroll from cutting such an animation short at a
	 * wheel's end.
	 */
	private boolean settling = false;
	/**
	 * The Scroller's last Y. Every fling and startScroll begins at 0, so this is reset to 0 with
	 * each one, letting scrollStep pass doScroll only the change since the previous frame.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Must run before getCurrY, so that the position is advanced to the current time.
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Reposts itself about once a frame while animating. When a fling ends (settling is
			// false) the wheel still has to snap, so settle starts a second animation, and the end
			// of that one reaches finishScrolling.
			if (!scroller.isFinished()) {
				handler.postDelayed(this, 16);
			} else if (settling) {
				finishScrolling();
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Defaults scale with density: at density 2 the text is 36 px and the padding 20 px,
		// giving a 56 px item height.
		textSize = (int) (18 * density);
		itemPadding = (int) (10 * density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a fling or settle stops it where it is and drops the queued step,
				// so the finger takes over from the current offset.
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
					handler.removeCallbacks(scrollStep);
				}
				settling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// GestureDetector's distanceY is the previous Y minus the current Y, so negating
				// it makes a downward finger move positive, matching the sign of scrollingOffset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// The limits are so wide that the Scroller never stops at a bound; the ends of a
				// non-cyclic wheel are enforced in doScroll instead.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				handler.post(scrollStep);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The width depends on every item's text, hence requestLayout. An index past the new last
		// item is pulled back to it, and an empty adapter leaves 0.
		int count = getItemCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the given item in the middle band (a cyclic wheel wraps the index; an index outside a
	 * non-cyclic wheel is ignored). Change listeners hear only of moves made by scrolling.
	 */
	public void setCurrentItem(int index) {
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo keeps negative input in 0..count-1: with 12 items, -1 gives 11 and
			// 25 gives 1.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	/**
	 * With animated, rolls the items to the given item (the short way round on a cyclic wheel),
	 * passing change listeners each item on the way; else as setCurrentItem(index).
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemCount();
		if (!animated || count == 0) {
			setCurrentItem(index);
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Positive steps roll the items down, which lowers the index. With 12 items, going from 1
		// to 11 gives -10, which is more than half the ring, so it becomes 2: 1, 0, 11.
		int steps = currentItem - index;
		if (cyclic && Math.abs(steps) > count / 2) {
			steps += steps > 0 ? -count : count;
		}
		// Subtracting the present offset makes the animation end exactly at rest on the target.
		int delta = steps * getItemHeight() - scrollingOffset;
		handler.removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		if (delta == 0) {
			return;
		}
		// startScrolling is not called here, so the scroll listeners hear of this run only if a
		// drag had already started one.
		settling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
		handler.post(scrollStep);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text size of the items, in pixels. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	/** Space between two items, in pixels. */
	public void setItemPadding(int itemPadding) {
		this.itemPadding = itemPadding;
		requestLayout();
		invalidate();
	}

	/** Colour of the current item's text and of the middle band's lines. */
	public void setCenterTextColor(int color) {
		centerTextColor = color;
		invalidate();
	}

	/** Colour of the other items' text. */
	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	/** Text drawn to the right of the current item (a unit such as "月"). */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Laid-out height of the wheel, 0 before the first layout. */
	public int getWheelHeight() {
		return getHeight();
	}

	private int getItemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	private int getItemHeight() {
		// Kept at 1 or more so the divisions in doScroll and onDraw never divide by zero.
		return Math.max(1, textSize + itemPadding);
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		settling = false;
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** Moves the items by delta pixels, stepping the current item each whole item height. */
	private void doScroll(int delta) {
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so the leftover keeps its sign and stays under
		// one item. With 56 px items, an offset of 130 gives 2 steps (index minus 2) and 18 px
		// left; an offset of -130 gives -18 px left.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// A non-cyclic wheel cuts the steps at its end and then clears the leftover below.
			// Example with 56 px items: at index 1, offset 190 gives 3 steps, cut to 1; pos
			// becomes 0, and the offset goes to 134, then to 0.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			// the ends of a non-cyclic wheel stop the items
			scrollingOffset = 0;
			// Stopping the fling makes the next scrollStep call settle, which finds no offset and
			// finishes the run.
			if (!scroller.isFinished() && !settling) {
				scroller.forceFinished(true);
			}
		}
		// Listeners get one call per doScroll with the net change, so a large delta can jump
		// several indexes at once.
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			for (WheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, pos);
			}
		}
		invalidate();
	}

	/** Brings the nearest item to rest in the middle band, then reports the end of scrolling. */
	private void settle() {
		int itemHeight = getItemHeight();
		// By default the items go back to the current item; only a leftover of more than half an
		// item moves on to the neighbour. With 56 px items, an offset of 30 gives a delta of 26
		// and lands on index minus 1, 20 gives -20, and exactly 28 stays.
		int delta = -scrollingOffset;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			boolean canMove = cyclic || (scrollingOffset > 0 ? currentItem > 0 : currentItem < getItemCount() - 1);
			if (canMove) {
				delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
			}
		}
		if (delta == 0) {
			finishScrolling();
			return;
		}
		settling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
		handler.post(scrollStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a scrolling parent from taking over a vertical drag that began on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// On ACTION_UP the detector returns true when onFling ran; in that case the end of the
		// fling settles the wheel.
		boolean flung = gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP;
		int action = event.getAction();
		// Other releases and cancels settle at once, but only when no animation is running, so a
		// release never restarts a settle that is already under way.
		if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any queued step, so the runnable stops reposting itself once the view is gone.
		handler.removeCallbacks(scrollStep);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		float textWidth = 0;
		// Every item's text is measured on each pass, so the cost grows with the item count.
		for (int i = 0; i < getItemCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				textWidth = Math.max(textWidth, paint.measureText(text));
			}
		}
		if (label != null) {
			// The label sits right of the centred text. Half of this reserve, the label width plus
			// half the padding, is exactly what onDraw puts there.
			textWidth += paint.measureText(label) * 2 + itemPadding;
		}
		int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + itemPadding * 2;
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemCount();
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		paint.setColor(centerTextColor);
		// Integer division: 20 px of padding gives a 2 px line, and anything under 20 px gives 1.
		paint.setStrokeWidth(Math.max(1, itemPadding / 10));
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (count == 0) {
			return;
		}

		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so this offset centres the glyphs on y instead of sitting them on
		// it.
		float baseline = -(metrics.ascent + metrics.descent) / 2f;
		// half is 3, so seven slots are drawn, one past each end of the five visible ones; items
		// sliding in during a scroll are therefore already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			boolean center = Math.abs(y - centerY) < itemHeight / 2f;
			paint.setColor(center ? centerTextColor : textColor);
			// Fades with distance from the centre and never drops below 55. With 56 px items the
			// divisor is 196, so an item 112 px off gets 255 - 114 = 141.
			int alpha = 255 - Math.min(200, (int) (Math.abs(y - centerY) * 200 / (itemHeight * (half + 0.5f))));
			paint.setAlpha(alpha);
			canvas.drawText(text, centerX, y + baseline, paint);
		}
		if (label != null) {
			// setColor also resets the alpha from the colour, so the label does not keep the last
			// item's fade.
			paint.setColor(centerTextColor);
			paint.setTextAlign(Paint.Align.LEFT);
			String text = adapter.getItem(currentItem);
			float textWidth = text == null ? 0 : paint.measureText(text);
			// Placed by the current item's width at rest, so the label does not move with
			// scrollingOffset.
			canvas.drawText(label, centerX + textWidth / 2f + itemPadding / 2f, centerY + baseline, paint);
		}
	}
}
