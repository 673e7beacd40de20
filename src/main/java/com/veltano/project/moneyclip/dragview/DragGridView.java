package com.veltano.project.moneyclip.dragview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose items are reordered by dragging. A long press lifts a floating image of the item
 * (with a short vibration), the image follows the finger, the grid scrolls when the finger is near
 * its top or bottom edge, and the adapter, which must be a DragListener, is told which item to
 * hide and how items move. The items that make room slide to their new cells.
 */
public class DragGridView extends GridView {

    boolean animationEnded = true;
    boolean isDragging = false;
    Handler scrollHandler = new Handler();
    Runnable scrollRunnable = new AutoScrollRunnable(this);
    int moveY;
    int topScrollBorder;
    int bottomScrollBorder;
    int dragPosition = INVALID_POSITION;
    int downX;
    int downY;
    Vibrator vibrator;
    View startDragItemView;
    Bitmap dragBitmap;

    private final Runnable startDragRunnable = new StartDragRunnable(this);
    private final Paint dragPaint = new Paint();
    /** The floating image while dragging, null otherwise. */
    private Bitmap dragImage;
    private int dragImageX;
    private int dragImageY;
    /** Where the finger touched inside the lifted item. */
    private int offsetX;
    private int offsetY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        dragPaint.setAlpha(200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moveY = y;
                dragPosition = pointToPosition(x, y);
                if (dragPosition != INVALID_POSITION) {
                    startDragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
                    offsetX = x - startDragItemView.getLeft();
                    offsetY = y - startDragItemView.getTop();
                    topScrollBorder = getHeight() / 5;
                    bottomScrollBorder = getHeight() * 4 / 5;
                    dragBitmap = Bitmap.createBitmap(startDragItemView.getWidth(),
                            startDragItemView.getHeight(), Bitmap.Config.ARGB_8888);
                    startDragItemView.draw(new Canvas(dragBitmap));
                    postDelayed(startDragRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the pressed item before the long press ends is a scroll, not a drag.
                if (!isDragging && startDragItemView != null
                        && (x < startDragItemView.getLeft() || x > startDragItemView.getRight()
                        || y < startDragItemView.getTop() || y > startDragItemView.getBottom())) {
                    removeCallbacks(startDragRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragRunnable);
                break;
        }

        if (isDragging) {
            onDragEvent(ev, x, y);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onDragEvent(MotionEvent ev, int x, int y) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                moveY = y;
                dragImageX = x - offsetX;
                dragImageY = y - offsetY;
                invalidate();
                swapItem(x, y);
                // One scroll loop at a time: it reposts itself while the finger is near an edge.
                scrollHandler.removeCallbacks(scrollRunnable);
                scrollHandler.post(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
    }

    /**
     * Shows the lifted item's image under the finger and hides the item itself. The list stops
     * tracking the gesture (its press and scroll), which now belongs to the drag.
     */
    void createDragImage(Bitmap bitmap, int x, int y) {
        dragImage = bitmap;
        dragImageX = x - offsetX;
        dragImageY = y - offsetY;
        ((DragListener) getAdapter()).setHiddenPosition(dragPosition);

        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    /**
     * Moves the dragged item to the cell under the finger. The items in between slide once the
     * grid has laid out the new order (LayoutPreDrawListener); no other move starts until then.
     */
    private void swapItem(int x, int y) {
        int targetPosition = pointToPosition(x, y);
        if (targetPosition != dragPosition && targetPosition != INVALID_POSITION && animationEnded) {
            DragListener listener = (DragListener) getAdapter();
            listener.onItemMoved(dragPosition, targetPosition);
            listener.setHiddenPosition(targetPosition);
            animationEnded = false;
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new LayoutPreDrawListener(this, observer, targetPosition));
        }
    }

    private void stopDrag() {
        isDragging = false;
        scrollHandler.removeCallbacks(scrollRunnable);
        dragImage = null;
        ((DragListener) getAdapter()).setHiddenPosition(INVALID_POSITION);
        invalidate();
    }

    /**
     * Slides the items that moved one cell when the item at 'from' went to 'to', each from its old
     * cell into its new one.
     */
    void animateReorder(int from, int to) {
        List<Animator> animators = new ArrayList<Animator>();
        int step = to > from ? 1 : -1;
        for (int pos = from; pos != to; pos += step) {
            // After the move, the item now at 'pos' was at 'pos + step'.
            View view = getChildAt(pos - getFirstVisiblePosition());
            if (view != null) {
                animators.add(slide(view, pos + step, pos));
            }
        }
        if (animators.isEmpty()) {
            animationEnded = true;
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.addListener(new AnimationStateListener(this));
        set.start();
    }

    private Animator slide(View view, int oldPos, int newPos) {
        int columns = Math.max(getNumColumns(), 1);
        float dx = (oldPos % columns - newPos % columns) * (view.getWidth() + getHorizontalSpacing());
        float dy = (oldPos / columns - newPos / columns) * (view.getHeight() + getVerticalSpacing());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", dx, 0f),
                ObjectAnimator.ofFloat(view, "translationY", dy, 0f));
        return set;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, dragImageX, dragImageY, dragPaint);
        }
    }
}
