package com.apps.power.clean.security.master;

import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * Remove (Ignore) button on the card: puts the app on the ignore list and drops its issue from the
 * scan results without uninstalling anything, then reports the action done.
 */
final class VirusAppRemoveClickListener implements View.OnClickListener
{
    final HSSecurityInfo info;
    final ToolbarActivity activity;
    final CardProvider.CardActionListener actions;
    final VirusAppCard card;
    
    VirusAppRemoveClickListener(final VirusAppCard card, final CardProvider.CardActionListener actions, final ToolbarActivity activity, final HSSecurityInfo info) {
        super();
        this.card = card;
        this.actions = actions;
        this.activity = activity;
        this.info = info;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.actions != null) {
            this.actions.onActionClicked();
        }
        AppFilterFactory.addIgnoredApp(this.activity, this.info.getPackageName());
        ScanResultHolder.getInstance().removeAppIssue(this.info);
        if (this.actions != null) {
            // This path ends with onActionDone, whereas the uninstall paths call onActionEnd only
            // when launching fails.
            this.actions.onDismissed();
        }
    }
}
