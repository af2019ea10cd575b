/*
 * Handles the two buttons of the ExternalContentActivity dialog. The view button logs a click
 * event tagged with the placement name and opens MainActivity on the memory function; the dismiss
 * button only closes. Either way the dialog is dismissed and the host activity finishes.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

final class ExternalContentActionHandler
		implements ExternalContentActivity.ExternalContentDialog.ExternalContentListener
{
	final ExternalContentActivity activity;
	final String placementName;

	ExternalContentActionHandler(ExternalContentActivity activity, String placementName) {
		this.activity = activity;
		this.placementName = placementName;
	}

	@Override
	public final void onViewClicked() {
		activity.dismissDialog();
		EventLogger.setState(2);
		// Both event values are built from placementName; a null name is concatenated as the text
		// "null".
		Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", placementName +
				"_BoostExternalUserPresentRamBoost", "Placement_Content_Controller", placementName +
				"_BoostExternalUserPresentRamBoost_Alert"});
		Intent openBoost = new Intent(activity, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top of a cleared stack rather
		// than stacking a new copy.
		openBoost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
				.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// These extras tell MainActivity which function to open and where the jump came from. The
		// push name repeats the tag used in the analytics event.
		openBoost.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
		openBoost.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
		openBoost.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName +
				"_BoostExternalUserPresentRamBoost");
		activity.startActivity(openBoost);
		activity.finish();
	}

	@Override
	public final void onDismissClicked() {
		activity.dismissDialog();
		activity.finish();
		// The same animation resource is passed for both enter and exit.
		activity.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
	}
}
