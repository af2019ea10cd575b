/*
 * Switches views with no animation. It removes the old view at once and runs the callback
 * synchronously, before returning.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class FadeAnimationStrategy implements AnimationStrategy {

    @Override
    public final void play(final AdLoadCallback container, final View oldView, View newView, final Runnable runnable) {
        if (oldView != null) {
            container.removeView(oldView);
        }
        runnable.run();
    }
}
