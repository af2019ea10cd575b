/*
 * Receives each frame of the container's height animation from SecurityPromoActivity2, writes the
 * animated value into the shared layout params and reassigns them to the container.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class HeightAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final SecurityPromoActivity2 activity;
	final RelativeLayout.LayoutParams layoutParams;

	HeightAnimatorUpdater(SecurityPromoActivity2 securityPromoActivity, RelativeLayout.LayoutParams layoutParams) {
		activity = securityPromoActivity;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		// Reassigning the params requests a new layout; changing the height field alone would not
		// be applied on screen.
		activity.container.setLayoutParams(layoutParams);
	}
}
