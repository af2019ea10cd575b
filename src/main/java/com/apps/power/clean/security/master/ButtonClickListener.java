/*
 * Handles a tap on the bottom view: it blocks further taps, sets the view's cancelRequested flag
 * and logs the click.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final JunkCleanActivity activity;

    ButtonClickListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onClick (View view) {
        activity.bottomStateView.setClickable(false);
        activity.bottomStateView.cancelRequested = true;
        EventTracker.logEvent("Clean_DetailPage_BtnClean_Clicked");
    }
}
