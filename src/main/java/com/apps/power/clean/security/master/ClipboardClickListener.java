/*
 * Handles a tap on the action button of the clipboard in-app banner. It dismisses the banner, sets
 * the EventLogger state to 3, logs a click event, and opens MainActivity on its security function.
 * The placement name given at construction is built into both the logged values and the origin
 * extra.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.view.View;

final class ClipboardClickListener implements View.OnClickListener {
    final ExternalClipboardContent owner;
    final String placementName;

    ClipboardClickListener(ExternalClipboardContent owner, String placementName) {
        this.owner = owner;
        this.placementName = placementName;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
        EventLogger.setState(3);
        EventTracker.logEvent("External_Content_Clicked",
                true,
                new String[]{"Placement_Content", placementName + "_SecurityExternalClipboard",
                        "Placement_Content_Controller", placementName + "_SecurityExternalClipboard_Banner"});

        Intent contentIntent = new Intent(AppContext.getContext(), MainActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        contentIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
        contentIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        // The origin extra carries the same string as the logged Placement_Content value, e.g.
        // "UserPresentDelayed_SecurityExternalClipboard" for the banner that
        // ExternalClipboardContent creates.
        contentIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalClipboard");
        AppContext.getContext().startActivity(contentIntent);
    }
}
