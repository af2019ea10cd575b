/*
 * Dismisses the clipboard in-app banner through BannerManager when its close control is tapped;
 * nothing else happens.
 */
package com.apps.power.clean.security.master;

import android.view.View;

final class ClipboardCloseListener implements View.OnClickListener {
    final ExternalClipboardContent owner;

    ClipboardCloseListener(ExternalClipboardContent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
    }
}
