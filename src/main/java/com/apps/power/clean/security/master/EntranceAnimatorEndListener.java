/*
 * Marks the pull-down as detected on the activity when the app bar shrink animation ends.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EntranceAnimatorEndListener extends AnimatorListenerAdapter {

  final CardListDoneActivity activity;

  EntranceAnimatorEndListener(CardListDoneActivity cardListDoneActivity) {
    activity = cardListDoneActivity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    // Setting the flag makes the coordinator stop consuming touches and turns on the header
    // scaling driven by the app bar offset.
    activity.pullDownDetected = true;
  }
}
