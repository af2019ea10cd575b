/*
 * Slides the old view out to the left and the new view in from the right, 500 ms each and at the
 * same time. The callback runs only when the new view's slide ends.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class SlideAnimationStrategy implements AnimationStrategy {

    @Override
    public final void play(final AdLoadCallback container, final View oldView, View newView, final Runnable runnable) {
        if (oldView != null) {
            // The old view is removed from the container only when its slide ends, so it stays
            // visible while moving out.
            oldView.animate().translationX(-container.getMeasuredWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(oldView);
                }
            }).start();
        }
        // The new view starts one container width to the right, for example 1080 px, and moves to
        // 0.
        newView.setTranslationX(container.getMeasuredWidth());
        final ViewPropertyAnimator animator = newView.animate();
        animator.translationX(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                runnable.run();
                // The listener is cleared after end or cancel so it cannot fire again on a later
                // animation of the same view. On cancel the callback never runs.
                animator.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator.setListener(null);
            }
        }).start();
    }
}
