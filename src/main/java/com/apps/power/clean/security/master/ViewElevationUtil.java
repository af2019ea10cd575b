/*
 * Static helpers that configure a View's shadow. applyElevation builds a state-dependent elevation
 * animator, applyStateListAnimator loads one from the android:stateListAnimator attribute, and
 * setOutlineBoundsProvider makes the outline follow the view's bounds. StateListAnimator and
 * outline providers need API 21 or later.
 */
package com.apps.power.clean.security.master;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewElevationUtil {
    private static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

    public static void applyElevation(View view, float elevation) {
        int duration = view.getResources().getInteger(android.support.design.R.integer.app_bar_elevation_anim_duration);
        StateListAnimator animator = new StateListAnimator();
        // No elevation while enabled, collapsible and not collapsed
        animator.addState(new int[]{android.R.attr.enabled, android.support.design.R.attr.state_collapsible, -android.support.design.R.attr.state_collapsed},
                ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0F}).setDuration(duration));
        // StateListAnimator uses the first state set that matches, so this enabled entry must
        // follow the collapsible one, or it would shadow it.
        animator.addState(new int[]{android.R.attr.enabled},
                ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration(duration));
        // An empty state set matches anything else, such as a disabled view, and drops the
        // elevation to zero at once.
        animator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0F}).setDuration(0L));
        view.setStateListAnimator(animator);
    }

    public static void applyStateListAnimator(View view, AttributeSet attributeSet, int i) {
        Context context = view.getContext();
        // Reads only the stateListAnimator attribute, with i as the default style resource. The
        // finally block recycles the TypedArray even if loading fails.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, STATE_LIST_ANIMATOR_ATTRS, 0, i);
        try {
            if (obtainStyledAttributes.hasValue(0)) {
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, obtainStyledAttributes.getResourceId(0, 0)));
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static void setOutlineBoundsProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
