package com.apps.power.clean.security.master;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Entry point for the row slide and fade animations of the card lists.
 */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** The view's property animator, cleared of any start delay left from an earlier run. */
    public static ViewPropertyAnimator animate(View view) {
        return view.animate().setStartDelay(0);
    }
}
