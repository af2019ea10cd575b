/*
 * Click handler for the banner's action button. It dismisses the banner, records state 3 with
 * EventLogger, logs a click event tagged with the placement name, and opens MainActivity asking it
 * to jump to the CPU function.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.view.View;

final class BannerJumpListener implements View.OnClickListener {
	final ExternalCpuContent content;
	final String placementName;

	BannerJumpListener(ExternalCpuContent content, String placementName) {
		this.content = content;
		this.placementName = placementName;
	}

	@Override
	public final void onClick(View view) {
		BannerManager.getInstance().dismiss();
		// 3 is the same number that selects the banner branch in ExternalCpuContent.onUserPresent;
		// the alert button in CpuAlertActivity sets 2 instead.
		EventLogger.setState(3);
		EventTracker.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", this.placementName + "_ExternalCpu", "Placement_Content_Controller", this.placementName + "_ExternalCpu_Banner"});
		Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
		intent.addFlags(872480768);
		// These extras match the ones the notification and alert paths put on their MainActivity
		// intents, with the placement name suffixed by _ExternalCpu.
		intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
		intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
		intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", this.placementName + "_ExternalCpu");
		AppContext.getContext().startActivity(intent);
	}
}
