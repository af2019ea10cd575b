/*
 * Responds to a tap on the action button of the banner that ExternalSecurityNotifier builds in its
 * banner branch. It hides the banner, logs the click under the placement name and opens
 * MainActivity, asking it to jump to the security function.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.view.View;

/**
 * Handles banner content click - closes the banner and opens the security page.
 */
final class BannerClickListener implements View.OnClickListener {
    final ExternalSecurityNotifier notifier;
    /**
     * The placement prefix is joined with "_SecurityExternalSecurity" to form the event and origin
     * names; for "UserPresentDelayed" the result is "UserPresentDelayed_SecurityExternalSecurity".
     */
    final String placement;

    BannerClickListener(ExternalSecurityNotifier notifier, String placement) {
        this.notifier = notifier;
        this.placement = placement;
    }

    @Override
    public void onClick(View view) {
        BannerManager.getInstance().dismiss();
        // 3 is the state value that ExternalSecurityNotifier.onUserPresent handles with its banner
        // branch.
        EventLogger.setState(3);
        EventTracker.logEvent("External_Content_Clicked", true, new String[]{
                "Placement_Content", placement + "_" + "SecurityExternalSecurity",
                "Placement_Content_Controller", placement + "_" + "SecurityExternalSecurity" + "_" + "Banner"
        });
        Intent mainActivityIntent = new Intent(AppContext.getContext(), MainActivity.class);
        // The app context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from it.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainActivityIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
        mainActivityIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainActivityIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "SecurityExternalSecurity");
        AppContext.getContext().startActivity(mainActivityIntent);
    }
}
