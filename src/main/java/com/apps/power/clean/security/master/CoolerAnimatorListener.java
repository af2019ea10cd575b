/*
 * Animator listener paired with CpuCoolerHelper.animateCoolerViews: when the animation starts it
 * makes every view visible and resets it to its start offset and base rotation, and when it ends
 * it runs onEnd if one is set.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CoolerAnimatorListener extends AnimatorListenerAdapter {
	final View[] views;
	final float[] startPositions;
	final Runnable onEnd;

	CoolerAnimatorListener(View[] views, float[] startPositions) {
		this.views = views;
		this.startPositions = startPositions;
		this.onEnd = null;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (this.onEnd != null) {
			this.onEnd.run();
		}
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// views, startPositions and baseRotations are indexed together, so neither array may be
		// shorter than views.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.VISIBLE);
			views[i].setTranslationY(startPositions[i]);
			views[i].setRotation(CpuCoolerHelper.baseRotations[i]);
		}
	}
}
