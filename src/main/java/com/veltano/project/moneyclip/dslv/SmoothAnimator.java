package com.veltano.project.moneyclip.dslv;

import android.os.SystemClock;

/**
 * All calls originate from run(), which is posted to the ListView.
 */
class SmoothAnimator implements Runnable {

    final DragSortListView mListView;

    protected long mStartTime;

    private float mAccelCoeff;

    private float mDecelCoeff;

    private float mRatio;

    private float mLinearOffset;

    private float mLinearSlope;

    private float mDuration;

    private boolean mCancelled;

    public SmoothAnimator(DragSortListView listView, float ratio, int duration) {
        mListView = listView;
        mRatio = ratio;
        mDuration = duration;
        // setup a presumably robust interpolation curve
        mDecelCoeff = 1 / (ratio * 2 * (1 - ratio));
        mAccelCoeff = mDecelCoeff;
        mLinearOffset = ratio / (2 * (ratio - 1));
        mLinearSlope = 1 / (1 - ratio);
    }

    public float interpolate(float r) {
        if (r < mRatio) {
            return r * r * mAccelCoeff;
        } else if (r < 1 - mRatio) {
            return mLinearOffset + mLinearSlope * r;
        } else {
            return 1 - (r - 1) * (r - 1) * mDecelCoeff;
        }
    }

    /**
     * Called before animation starts.
     */
    public void onStart() {

    }

    /**
     * @param delta    Fraction of the duration elapsed since start.
     * @param interp   interpolate(delta).
     */
    public void onUpdate(float delta, float interp) {

    }

    /**
     * Called after animation ends.
     */
    public void onFinish() {

    }

    /**
     * Clears cancellation, so a cancelled animator can be started again.
     */
    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        mCancelled = false;
        onStart();
        mListView.post(this);
    }

    /**
     * User must cancel if stopping before animation completes.
     *
     */
    public void cancel() {
        // Only stops the next posted run(); onFinish is then never called.
        mCancelled = true;
    }

    @Override
    public void run() {
        if (mCancelled) {
            return;
        }

        float frac = (float) (SystemClock.uptimeMillis() - mStartTime)
                / mDuration;

        // The last frame is always reported as (1, 1) before onFinish, even if frames arrived
        // late.
        if (frac >= 1f) {
            onUpdate(1f, 1f);
            onFinish();
        } else {
            onUpdate(frac, interpolate(frac));
            // Reposts itself every frame until the duration has elapsed.
            mListView.post(this);
        }
    }
}
