/*
 * Handles a click on the whole card or its time view by turning the auto booster on. The turn-on
 * is wrapped in onActionClicked and onActionFinished calls on the optional card listener, and the
 * click is logged afterwards. The listener may be null, so each call to it is guarded separately.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final AutoBoosterCardProvider provider;
    final CardProvider.CardActionListener listener;
    final ToolbarActivity activity;

    CardClickListener(AutoBoosterCardProvider provider, CardProvider.CardActionListener listener, ToolbarActivity activity) {
        this.provider = provider;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onActionClicked();
        }
        // Enabling sits between the two callbacks, so the finished callback sees the booster
        // already on.
        AutoBoosterUtils.setAutoBooster(activity, true);
        if (listener != null) {
            listener.onActionFinished();
        }
        EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Clipboard privacy"});
    }
}
