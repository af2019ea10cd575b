/*
 * Finishes ExternalContentActivity with the same enter and exit animation whenever its dialog is
 * dismissed, whichever path triggered the dismissal.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class ExternalContentDismissHandler implements DialogInterface.OnDismissListener
{
	final ExternalContentActivity activity;

	ExternalContentDismissHandler(ExternalContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
	}
}
