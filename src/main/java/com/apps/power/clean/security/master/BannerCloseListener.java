/*
 * Click handler for the close button of the banner that ExternalCpuContent shows; whichever
 * constructor built it, a click only dismisses the banner held by the BannerManager singleton.
 */
package com.apps.power.clean.security.master;

import android.view.View;

/**
 * Handles banner close button click - closes the banner overlay.
 */
final class BannerCloseListener implements View.OnClickListener {
	final ExternalCpuContent content;
	final ExternalSecurityNotifier notifier;

	/**
	 * Each constructor sets exactly one of the two fields and leaves the other null; onClick reads
	 * neither.
	 */
	BannerCloseListener(ExternalCpuContent content) {
		this.content = content;
		this.notifier = null;
	}

	BannerCloseListener(ExternalSecurityNotifier notifier) {
		this.content = null;
		this.notifier = notifier;
	}

	@Override
	public final void onClick(View view) {
		BannerManager.getInstance().dismiss();
	}
}
