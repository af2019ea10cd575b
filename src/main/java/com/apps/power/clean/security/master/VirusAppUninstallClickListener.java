/*
 * Handles the app card's uninstall button by starting the system uninstall screen through
 * VirusAppCard.launchUninstall.
 */
package com.apps.power.clean.security.master;

import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class VirusAppUninstallClickListener implements View.OnClickListener
{
    final VirusAppCard card;
    final ToolbarActivity activity;
    final CardProvider.CardActionListener actions;
    final HSSecurityInfo info;
    
    VirusAppUninstallClickListener(final VirusAppCard card, final CardProvider.CardActionListener actions, final ToolbarActivity activity, final HSSecurityInfo info) {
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
        // onActionFinished is called only when the screen could not be started. This path neither
        // checks nor sets the card's uninstallPending flag, so repeated taps each launch the
        // screen. The analytics event is logged either way.
        if (!VirusAppCard.launchUninstall(this.activity, this.info) && this.actions != null) {
            this.actions.onActionFinished();
        }
        Analytics.logEvent("Security_PageIssuesDetail_CardVirus_BtnUninstall_Clicked");
    }
}
