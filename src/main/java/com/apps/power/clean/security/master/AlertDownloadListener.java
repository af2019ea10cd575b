/*
 * Click listener for an alert's download button. It dismisses the dialog, records in the
 * "optimizer_pendant_promotion" store that download was clicked, opens the store page tagged
 * "Alert" and logs the click.
 */
package com.apps.power.clean.security.master;

import android.app.Dialog;
import android.view.View;

public final class AlertDownloadListener implements View.OnClickListener {

    public AlertDownloadListener(
            final Dialog paramDialog, final ToolbarActivity paramBaseBoostActivity) {
        dialog = paramDialog;
        activity = paramBaseBoostActivity;
    }

    @Override
    public final void onClick(final View paramView) {
        // Dismissed first so the dialog is gone before the store activity starts.
        dialog.dismiss();
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_pendant_promotion")
                .putBoolean("PREF_KEY_PROMOTE_ALERT_DOWNLOAD_CLICKED", true);

        PromotionLinkOpener.openPromotionLink(activity, "Alert");
        Analytics.logEvent("CrossPromotion_Alert_Download_Clicked");

    }

    private Dialog dialog;
    private ToolbarActivity activity;

}
