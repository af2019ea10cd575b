/*
 * Handles a tap on the action button of the browsing-history in-app banner. It dismisses the
 * banner, sets the EventLogger state to 3, logs a click event tagged with the placement, and opens
 * MainActivity on its security function. The placement name given at construction shapes both the
 * event values and the origin extra.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.view.View;

final class BrowsingHistoryClickListener implements View.OnClickListener {
    final ExternalBrowsingHistoryContent owner;
    final String placementName;

    BrowsingHistoryClickListener(ExternalBrowsingHistoryContent owner, String placementName) {
        this.owner = owner;
        this.placementName = placementName;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
        EventLogger.setState(3);
        // Both values embed the placement, e.g. "UserPresent_SecurityExternalBrowsingHistory" and
        // "UserPresent_SecurityExternalBrowsingHistory_Banner", matching the banner tag that
        // recordDisplay logged when the banner was shown.
        EventTracker.logEvent("External_Content_Clicked",
                true,
                new String[]{"Placement_Content", placementName + "_SecurityExternalBrowsingHistory",
                        "Placement_Content_Controller", placementName + "_SecurityExternalBrowsingHistory_Banner"});

        Intent contentIntent = new Intent(AppContext.getContext(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead
        // of stacking a new instance.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        contentIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
        contentIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        contentIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalBrowsingHistory");
        AppContext.getContext().startActivity(contentIntent);
    }
}
