/*
 * Contract for swapping one child view for another inside an ad container, then running a
 * completion callback.
 */
package com.apps.power.clean.security.master;

import android.view.View;

interface AnimationStrategy {

    void play(AdLoadCallback container, View oldView, View newView, Runnable runnable);
}
