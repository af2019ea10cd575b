/*
 * Ends the countdown started by BottomStateView.startCountAnimation, either after its last run or
 * at the first repeat after cancelRequested is set. Both paths notify the view's listener, wait
 * 920 ms, then start a 300 ms slide whose frames go to SlideUpdateListener and whose end hands
 * over to StartAnimatorsListener, and switch the view to STATE_ICON_FLY_TO_BOTTOM.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.apps.power.clean.security.master.EaseInterpolator;

final class CountRepeatListener extends AnimatorListenerAdapter {
  final BottomStateView view;

  CountRepeatListener(BottomStateView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    if (view.listener != null) {
      view.listener.onFinished();
    }

    view.postDelayed(new Runnable() {
      @Override
      public final void run() {
        float originR = view.arcRect.right;
        float originL = view.arcRect.left;
        ValueAnimator slideAnimator =
            ValueAnimator.ofFloat(0, view.arcRect.width() / 2 - view.radius);
        slideAnimator.setDuration(300).setInterpolator(new EaseInterpolator());
        slideAnimator.addUpdateListener(new SlideUpdateListener(view, originR, originL));
        slideAnimator.addListener(new StartAnimatorsListener(view));
        slideAnimator.start();
        // Switching state in the same runnable makes the first slide frame draw the icon and
        // outline.
        view.state = BottomStateView.STATE_ICON_FLY_TO_BOTTOM;
      }
    }, 920);
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
    if (view.cancelRequested) {
      ((ValueAnimator) animation).removeAllUpdateListeners();
      animation.removeAllListeners();
      animation.cancel();
      if (view.listener != null) {
        view.listener.onFinished();
      }

      view.postDelayed(new Runnable() {
        @Override
        public final void run() {
          float originR = view.arcRect.right;
          float originL = view.arcRect.left;
          ValueAnimator slideAnimator =
              ValueAnimator.ofFloat(0, view.arcRect.width() / 2 - view.radius);
          slideAnimator.setDuration(300).setInterpolator(new EaseInterpolator());
          slideAnimator.addUpdateListener(new SlideUpdateListener(view, originR, originL));
          slideAnimator.addListener(new StartAnimatorsListener(view));
          slideAnimator.start();
          view.state = BottomStateView.STATE_ICON_FLY_TO_BOTTOM;
        }
      }, 920);
    } else {
      // Moves to the next lower digit for the coming run.
      --view.repeatsLeft;
    }
  }
}
