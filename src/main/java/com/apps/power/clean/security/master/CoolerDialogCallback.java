/*
 * Callback given to the AdOverlay that CpuContent shows on click; both finishing and a back press
 * hide that same overlay.
 */
package com.apps.power.clean.security.master;

final class CoolerDialogCallback implements BoostCardView.Callback {
	final CpuContent cpuContent;
	final AdOverlay overlay;

	CoolerDialogCallback(CpuContent cpuContent, AdOverlay overlay) {
		this.cpuContent = cpuContent;
		this.overlay = overlay;
	}

	@Override
	public final void onFinished() {
		this.overlay.hide();
	}

	@Override
	public final void onBackPressed() {
		this.overlay.hide();
	}
}
