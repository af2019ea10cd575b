/*
 * Redraws the size text on each countdown frame and lowers the background state as the figure
 * falls.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableString;

final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    SizeUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        // The float value is cast down to whole bytes before formatting.
        FileSizeFormatter formatter = new FileSizeFormatter((long) value);
        SpannableString spannableString = new SpannableString(formatter.value + " " + formatter
                .unit);
        spannableString.setSpan(activity.smallSizeSpan, formatter.value.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(activity.bigSizeSpan, 0, formatter.value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        activity.sizeText.setText(spannableString);

        // below 10 MB / below 70 MB
        if (value < 1.048576E07F) {
            activity.backgroundView.animateToState(1);
        } else if (value < 7.340032E07F) {
            activity.backgroundView.animateToState(2);
        }
    }
}
