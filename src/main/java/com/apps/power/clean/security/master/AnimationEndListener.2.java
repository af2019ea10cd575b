package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

/**
 * Moves the ad view into its container only after the dialog has finished growing.
 */
final class AnimationEndListener extends AnimatorListenerAdapter {
	private final SecurityPromoActivity2 activity;

	AnimationEndListener(SecurityPromoActivity2 securityPromoActivity) {
		activity = securityPromoActivity;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.adView.setAutoSwitchAd(0);
		activity.adView.setBackgroundResource(2131230847);
		activity.adView.setExpressAdViewListener(new AdViewListener(activity));
		FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.ad_view_container);
		// Clearing the container first keeps exactly one ad view in it; -1, -1 is MATCH_PARENT for
		// width and height.
		frameLayout.removeAllViews();
		frameLayout.addView(activity.adView, -1, -1);
		// The listener is attached before reset, so events that reset raises are logged.
		activity.adView.reset();
	}
}
