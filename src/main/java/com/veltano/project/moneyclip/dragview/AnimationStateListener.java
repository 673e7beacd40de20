package com.veltano.project.moneyclip.dragview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Clears the grid's animation-ended flag when an animation starts and sets it
 * again when the animation ends.
 */
class AnimationStateListener extends AnimatorListenerAdapter {
    final DragGridView gridView;

    AnimationStateListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * If several animators share this listener, the flag follows whichever one started or ended
     * last.
     */
    public void onAnimationEnd(Animator animator) { gridView.animationEnded = true; }

    public void onAnimationStart(Animator animator) { gridView.animationEnded = false; }
}
