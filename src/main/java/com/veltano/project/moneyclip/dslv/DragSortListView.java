package com.veltano.project.moneyclip.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows can be put in a new order: a long press on a row lifts it (a floating copy
 * made by the FloatViewManager follows the finger while the other rows make room), and releasing
 * drops it, telling the DropListener the old and new positions. Holding the row near the top or
 * bottom edge scrolls the list at the speed the DragScrollProfile gives.
 */
public class DragSortListView extends ListView {

    static final int IDLE = 0;
    /** Set by RemoveAnimator while a row is being removed. */
    static final int REMOVING = 1;
    static final int DRAGGING = 2;

    /** Part of the height, at the top and at the bottom, where a held row scrolls the list. */
    private static final float SCROLL_REGION = 0.25f;

    int mDragState = IDLE;
    /** Position the dragged row came from. */
    int mSrcPos = -1;
    /** Position the dragged row would drop at now. */
    int mDragPos = -1;
    /** First position of the rows moved aside by the drag. */
    int mFirstPos = -1;
    /** Top-left corner of the floating row, in list coordinates. */
    final Point mFloatLoc = new Point();
    boolean mUseRemoveVelocity = false;
    float mRemoveVelocityX = 0.0f;

    private DropListener mDropListener;
    private DragScrollProfile mScrollProfile;
    private FloatViewManager mFloatViewManager;
    private View mFloatView;
    private int mFloatHeight;
    private int mTouchOffsetY;
    private final Point mTouchLoc = new Point();

    private final int mTouchSlop;
    private int mDownX;
    private int mDownY;
    private int mDownPos = INVALID_POSITION;
    private boolean mScrolling = false;
    private long mLastScrollTime;

    private final Runnable mStartDrag = new Runnable() {
        @Override
        public void run() {
            if (mDownPos != INVALID_POSITION && startDrag(mDownPos, mDownX, mDownY)) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    };

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (mDragState != DRAGGING) {
                mScrolling = false;
                return;
            }
            long now = SystemClock.uptimeMillis();
            long dt = now - mLastScrollTime;
            mLastScrollTime = now;
            int height = getHeight();
            float region = height * SCROLL_REGION;
            float center = mFloatLoc.y + mFloatHeight / 2f;
            int direction;
            float w;
            if (center < region) {
                direction = -1;
                w = (region - center) / region;
            } else if (center > height - region) {
                direction = 1;
                w = (center - (height - region)) / region;
            } else {
                mScrolling = false;
                return;
            }
            w = Math.max(0f, Math.min(1f, w));
            float speed = mScrollProfile != null ? mScrollProfile.getSpeed(w, dt) : 10.0f * w;
            int dy = (int) Math.min(speed * dt, height);
            if (dy > 0 && canScrollList(direction)) {
                scrollListBy(direction * dy);
                updateFloatView(false);
            }
            postDelayed(this, 16);
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFloatViewManager = new SimpleFloatViewManager(this);
    }

    /** Sets the listener told of each drop. */
    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /** Sets the edge auto-scroll speed. */
    public void setDragScrollProfile(DragScrollProfile profile) {
        mScrollProfile = profile;
    }

    /**
     * Lifts the row at position (an adapter position) under the touch point x, y.
     *
     * @return false if no floating row could be made for it.
     */
    boolean startDrag(int position, int x, int y) {
        if (mDragState != IDLE || getAdapter() == null) {
            return false;
        }
        int itemPos = position - getHeaderViewsCount();
        int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        View row = getChildAt(position - getFirstVisiblePosition());
        if (itemPos < 0 || itemPos >= count || row == null) {
            return false;
        }
        View floatView = mFloatViewManager.onCreateFloatView(itemPos);
        if (floatView == null) {
            return false;
        }
        // the list stops its own press / click handling for this gesture
        MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        mFloatView = floatView;
        ViewGroup.LayoutParams lp = floatView.getLayoutParams();
        int width = lp != null && lp.width > 0 ? lp.width : row.getWidth();
        mFloatHeight = lp != null && lp.height > 0 ? lp.height : row.getHeight();
        floatView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFloatHeight, MeasureSpec.EXACTLY));
        floatView.layout(0, 0, width, mFloatHeight);

        mSrcPos = itemPos;
        mDragPos = itemPos;
        mFirstPos = itemPos;
        mTouchOffsetY = y - row.getTop();
        mFloatLoc.set(row.getLeft(), row.getTop());
        mTouchLoc.set(x, y);
        mDragState = DRAGGING;
        updateFloatView(false);
        return true;
    }

    /**
     * Repositions the floating row at mFloatLoc. Unless invalidateOnly, the drop position, the
     * rows moved aside and the edge auto-scroll follow it.
     */
    void updateFloatView(boolean invalidateOnly) {
        if (mFloatView != null) {
            mFloatViewManager.onDragFloatView(mFloatView, mFloatLoc, mTouchLoc);
        }
        if (!invalidateOnly && mDragState == DRAGGING) {
            mDragPos = findDropPosition();
            mFirstPos = Math.min(mSrcPos, mDragPos);
            shiftRows();
            if (!mScrolling) {
                float center = mFloatLoc.y + mFloatHeight / 2f;
                if (center < getHeight() * SCROLL_REGION || center > getHeight() * (1 - SCROLL_REGION)) {
                    mScrolling = true;
                    mLastScrollTime = SystemClock.uptimeMillis();
                    postDelayed(mAutoScroll, 16);
                }
            }
        }
        invalidate();
    }

    /** Position whose row slot holds the middle of the floating row. */
    private int findDropPosition() {
        int childCount = getChildCount();
        int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (childCount == 0 || count <= 0) {
            return mSrcPos;
        }
        int center = mFloatLoc.y + mFloatHeight / 2;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int pos = first + childCount - 1;
        for (int i = 0; i < childCount; i++) {
            if (center < getChildAt(i).getBottom()) {
                pos = first + i;
                break;
            }
        }
        return Math.max(0, Math.min(count - 1, pos));
    }

    /**
     * Hides the source row and moves the rows between it and the drop position by one row, so
     * the gap shows where the row will land.
     */
    private void shiftRows() {
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = first + i;
            float shift = 0;
            if (mDragState == DRAGGING) {
                if (pos > mSrcPos && pos <= mDragPos) {
                    shift = -mFloatHeight;
                } else if (pos >= mDragPos && pos < mSrcPos) {
                    shift = mFloatHeight;
                }
            }
            child.setTranslationY(shift);
            child.setVisibility(mDragState == DRAGGING && pos == mSrcPos ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Ends the drag; with drop the listener hears of the move. */
    private void stopDrag(boolean drop) {
        int from = mSrcPos;
        int to = mDragPos;
        mDragState = IDLE;
        removeCallbacks(mAutoScroll);
        mScrolling = false;
        destroyFloatView();
        shiftRows();
        mSrcPos = -1;
        mDragPos = -1;
        mFirstPos = -1;
        if (drop && mDropListener != null && from >= 0 && from != to) {
            mDropListener.onDrop(from, to);
        }
        invalidate();
    }

    /** Drops the floating row and tells the FloatViewManager it is gone. */
    void destroyFloatView() {
        if (mFloatView != null) {
            View floatView = mFloatView;
            mFloatView = null;
            mFloatViewManager.onDestroyFloatView(floatView);
            invalidate();
        }
    }

    /**
     * Height the child at position has in a plain layout of the list (its content height),
     * whatever height a drag or removal has given it. It is measured again on each call.
     */
    int getChildHeight(int position, View child, boolean invalidChildHeight) {
        if (child == null) {
            return 0;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    /** End of a removal run by RemoveAnimator: the rows get their plain height back. */
    void finishRemove() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                child.setLayoutParams(lp);
            }
        }
        mUseRemoveVelocity = false;
        mRemoveVelocityX = 0.0f;
        stopDrag(false);
    }

    private void trackLongPress(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mStartDrag);
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mDownPos = pointToPosition(mDownX, mDownY);
                if (mDownPos != INVALID_POSITION) {
                    postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    removeCallbacks(mStartDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mStartDrag);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragState == DRAGGING) {
            return true;
        }
        trackLongPress(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragState == DRAGGING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mTouchLoc.set((int) ev.getX(), (int) ev.getY());
                    mFloatLoc.y = (int) ev.getY() - mTouchOffsetY;
                    updateFloatView(false);
                    break;
                case MotionEvent.ACTION_UP:
                    stopDrag(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag(false);
                    break;
            }
            return true;
        }
        if (mDragState == REMOVING) {
            return true;
        }
        trackLongPress(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mDragState == DRAGGING) {
            shiftRows();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            canvas.save();
            canvas.translate(mFloatLoc.x, mFloatLoc.y);
            mFloatView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStartDrag);
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }
}
