/*
 * Handles a click on the card's divider by showing a ConfirmDialog anchored to that view. It hands
 * the dialog ScanSuccessRunnable and ScanFailRunnable, which read this object's listener field to
 * report back. The fields are package-private so those runnables can read them.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class CardActionClickListener implements View.OnClickListener {
    final AutoBoosterCardProvider provider;
    final ToolbarActivity activity;
    final DangerCardHolder holder;
    final CardProvider.CardActionListener listener;

    CardActionClickListener(AutoBoosterCardProvider provider, ToolbarActivity activity, DangerCardHolder holder, CardProvider.CardActionListener listener) {
        this.provider = provider;
        this.activity = activity;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        new ConfirmDialog(activity).show(holder.dividerView, new ScanSuccessRunnable(this), new ScanFailRunnable(this));
    }
}
