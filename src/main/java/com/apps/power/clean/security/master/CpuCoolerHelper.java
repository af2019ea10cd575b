/*
 * Static helpers for the CPU cooler: temperature unit conversion, its preference store, a small
 * random temperature value, a due check, and a timed animation of a set of views. One
 * ValueAnimator drives every view, and each view follows its own start delay, fade-in end and end
 * time from the parallel arrays. CoolerAnimatorListener resets the views when that animation
 * starts.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class CpuCoolerHelper {
	/**
	 * The timing arrays are in milliseconds of animator play time, and all the arrays are indexed
	 * per view, so animateCoolerViews can take at most four views.
	 */
	private static final long[] startDelays = {0, 480, 180, 480};
	private static final long[] fadeInEnds = {1500, 1820, 1620, 1820};
	private static final long[] endTimes = {3000, 3320, 3120, 3320};
	private static final float[] alphas = {1.0F, 0.5F, 0.5F, 0.7F};
	private static final float[] rotationRange = {200.0F, 200.0F, 200.0F, 200.0F};
	static final float[] baseRotations = {0.0F, 0.0F, 0.0F, 0.0F};

	public static float celsiusToFahrenheit(float celsius) {
		// 40 becomes 40*1.8+32 = 104.
		return celsius * 1.8F + 32;
	}

	public static PreferenceStore getCoolerPreferences() {
		return PreferenceStore.getInstance(MainApplication.getContext(), "optimizer_cpu_cooler");
	}

	public static void animateCoolerViews(final Activity activity, final View[] views) {
		// Start and end offsets are fractions of the screen height left over below the status bar.
		int availableHeight = BitmapUtils.getScreenHeight() - StatusBarHelper.getStatusBarHeight(AppContext.getContext());
		final float[] startPositions = {
						                activity.getResources().getFraction(2131296318, availableHeight, 1),
						                activity.getResources().getFraction(2131296356, availableHeight, 1),
						                activity.getResources().getFraction(2131296263, availableHeight, 1),
						                activity.getResources().getFraction(2131296334, availableHeight, 1)};
		final float[] endPositions = {
						              activity.getResources().getFraction(2131296316, availableHeight, 1),
						              activity.getResources().getFraction(2131296354, availableHeight, 1),
						              activity.getResources().getFraction(2131296261, availableHeight, 1),
						              activity.getResources().getFraction(2131296332, availableHeight, 1)};
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		// The duration is the larger of endTimes[1] and endTimes[2], 3320 ms; index 3 also ends at
		// 3320 and index 0 at 3000, so every view finishes.
		long durationTime = Math.max(endTimes[1], endTimes[2]);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				for (int i = 0; i < views.length; i++) {
					long time = animation.getCurrentPlayTime();
					// Progress per view is clamped to 0..1: for view 1 at 1900 ms it is
					// (1900-480)/(3320-480) = 0.5.
					float percentage = Math.min(Math.max((time - startDelays[i]) / (float) (endTimes[i] - startDelays[i]), 0), 1);
					views[i].setTranslationY(startPositions[i] + (endPositions[i] - startPositions[i]) * percentage);
					views[i].setRotation(baseRotations[i] + rotationRange[i] * percentage);
					// Scale grows linearly to 1 over the first 36% of progress and then stays at
					// 1; at progress 0.18 the scale is 0.5.
					views[i].setScaleX(percentage > 0.36f ? 1 : percentage / 0.36f);
					views[i].setScaleY(percentage > 0.36f ? 1 : percentage / 0.36f);
					// Fade in until fadeInEnds, then fade out until endTimes; hidden otherwise
					if (time > startDelays[i]
							&& startDelays[i] < time && time <= fadeInEnds[i]) {
						// Fade-in: for view 1 at 1150 ms, 0.5*(1150-480)/(1820-480) = 0.25.
						views[i].setAlpha(alphas[i] * (time - startDelays[i]) / (fadeInEnds[i] - startDelays[i]));
					} else if (time > startDelays[i]
									&& time <= endTimes[i]) {
						// Fade-out: for view 0 at 2250 ms, 1*(1-(2250-1500)/1500) = 0.5.
						views[i].setAlpha(alphas[i] * (1 - (time - fadeInEnds[i]) / (float) (endTimes[i] - fadeInEnds[i])));
					} else {
						// A view is fully transparent before its delay and after its end time.
						views[i].setAlpha(0);
					}
				}
			}
		});
		animator.addListener(new CoolerAnimatorListener(views, startPositions));
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(durationTime).start();
	}

	public static int randomTemperature() {
		// By operator precedence this is 1 + ((100*random) % 4), truncated to an int from 1 to 4.
		int temp = (int) (1 + 100 * Math.random() % 4);
		CpuTempTimer.setTemperature(temp);
		return temp;
	}

	public static boolean isCoolerDue() {
		// Refreshes the temperature monitor first, then answers from
		// CpuTempTimer.isRecentlyCooled.
		CpuTemperatureMonitor.getInstance().refresh();
		return CpuTempTimer.isRecentlyCooled();
	}
}
