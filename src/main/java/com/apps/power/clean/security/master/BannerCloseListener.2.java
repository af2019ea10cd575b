package com.apps.power.clean.security.master;

import android.view.View;

/**
 * Handles banner close button click - closes the banner overlay.
 */
final class BannerCloseListener implements View.OnClickListener {
    /**
     * Dismisses the banner only; no click event is logged.
     */
    final ExternalSecurityNotifier notifier;

    BannerCloseListener(ExternalSecurityNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
    }
}
