package com.apps.power.clean.security.master;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
	final ExternalCpuContent content;

	BannerCloseListener(ExternalCpuContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		// Closes the banner without logging a click.
		BannerController.getInstance().dismiss();
	}
}
