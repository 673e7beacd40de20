/*
 * Animates removing a dragged row from a DragSortListView, driven frame by frame by
 * SmoothAnimator. onStart copies the source, drag and first-visible positions from the list and
 * puts it in REMOVING state; in velocity mode the float view is then flung sideways with growing
 * speed until it leaves the list width, otherwise it is destroyed at once. Afterwards each update
 * shrinks the on-screen rows at the source and drag positions toward the height getChildHeight
 * reports, and onFinish passes control to finishRemove.
 */
package com.veltano.project.moneyclip.dslv;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/* 动画移除类，默认是左右滑动移除 */
class RemoveAnimator extends SmoothAnimator {

    private float mStartX;

    private int mSrcPos;
    /**
     * -1 means the target height is not measured yet; it is measured on the first update that
     * finds the row on screen.
     */
    private int mSrcHeight = -1;
    /**
     * Pixel difference between the row's height when first measured and its target height, scaled
     * down to zero over the animation.
     */
    private float mSrcCollapseRange;

    private int mDragPos;
    private int mDragHeight = -1;
    private float mDragCollapseRange;

    private int mFirstPos;

    public RemoveAnimator(DragSortListView listView, float ratio,
                          int duration) {
        super(listView, ratio, duration);
    }

    @Override
    public void onStart() {
        // Reset so an animator that is started again re-measures the rows for the new removal.
        mSrcHeight = -1;
        mDragHeight = -1;
        mSrcPos = mListView.mSrcPos;
        mDragPos = mListView.mDragPos;
        mFirstPos = mListView.mFirstPos;
        // 进入移除状态
        mListView.mDragState = DragSortListView.REMOVING;
        mStartX = mListView.mFloatLoc.x;
        if(mListView.mUseRemoveVelocity) {
            // 按速度滑出，速度不足时提高到最小值
            final float maxVel = mListView.getWidth() * 2;
            if (mListView.mRemoveVelocityX == 0.0f) {
                mListView.mRemoveVelocityX = maxVel * (mStartX < 0 ? -1 : 1);
            } else {
                final float velRamp = maxVel * 2;
                if (mListView.mRemoveVelocityX < 0.0f
                        && mListView.mRemoveVelocityX > -velRamp) {
                    mListView.mRemoveVelocityX = -velRamp;
                } else if (mListView.mRemoveVelocityX > 0.0f
                        && mListView.mRemoveVelocityX < velRamp) {
                    mListView.mRemoveVelocityX = velRamp;
                }
            }
        } else {
            // Without the fling the float view is removed immediately and only the row collapse
            // runs.
            mListView.destroyFloatView();
        }
    }

    @Override
    public void onUpdate(float frac, float smoothFrac) {
        final float f = 1.0f - smoothFrac;
        final int firstVis = mListView.getFirstVisiblePosition();
        // Child index is the adapter position minus the first visible position; an off-screen row
        // gives null and its resize is skipped.
        View item = mListView.getChildAt(mSrcPos - firstVis);
        if(mListView.mUseRemoveVelocity) {
            // 距上次更新经过的秒数
            final float dt = (SystemClock.uptimeMillis() - mStartTime) /
                    1000f;
            // No time has passed since the last frame, so there is no movement to apply.
            if (dt == 0) {
                return;
            }
            final float dx = mListView.mRemoveVelocityX * dt;
            // 加速滑出
            int width = mListView.getWidth();
            // Speed grows by one list width per second each second in its current direction: dt
            // 0.016 with width 1080 adds about 17 px/s.
            mListView.mRemoveVelocityX += mListView.mRemoveVelocityX > 0 ? dt * width : -dt * width;
            mStartX += dx;
            mListView.mFloatLoc.x = (int) mStartX;
            // While the float still overlaps the list, resetting mStartTime both measures the next
            // dt and keeps SmoothAnimator's elapsed fraction near zero, so the collapse below only
            // starts, and its duration only counts, once the view is fully out.
            if (mStartX< width &&mStartX > -width) {
                // 如果未完全滑出
                mStartTime = SystemClock.uptimeMillis();
                mListView.updateFloatView(true);
                return;
            }
        }

        if (item != null) {
            if (mSrcHeight == -1) {
                // getChildHeight gives the target height; the range is whatever the row currently
                // exceeds it by.
                mSrcHeight = mListView.getChildHeight(mSrcPos, item, false);
                mSrcCollapseRange = item.getHeight() - mSrcHeight;
            }
            // The floor of 1 keeps the row one pixel above its target even on the last frame where
            // f is 0; with a range of 120 and f 0.5 the row gets 60 extra pixels.
            int hp = Math.max((int) (f * mSrcCollapseRange), 1);
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            lp.height = mSrcHeight + hp;
            item.setLayoutParams(lp);
        }

        // When the drag position differs from the source, that row collapses too, measured the
        // same lazy way.
        if (mDragPos != mSrcPos) {
            item = mListView.getChildAt(mDragPos - firstVis);
            if (item != null) {
                if (mDragHeight == -1) {
                    mDragHeight = mListView.getChildHeight(mDragPos, item, false);
                    mDragCollapseRange = item.getHeight() - mDragHeight;
                }
                int cp = Math.max((int) (f * mDragCollapseRange), 1);
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                lp.height = mDragHeight + cp;
                item.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onFinish() {
        // Reached once, after the final update at fraction 1.
        mListView.finishRemove();
    }
}
