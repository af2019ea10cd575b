/*
 * Handles one queued ConnectionFailure on the owner's handler and does nothing unless the owner is
 * started. It launches GoogleApiActivity, shows an error dialog for a user-resolvable code, shows
 * an updating dialog for code 18, or passes the failure to onConnectionFailed.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

final class ResultHandlerRunnable implements Runnable {
	final ErrorDialogCallback owner;
	private final ConnectionFailure failure;

	ResultHandlerRunnable(ErrorDialogCallback host, ConnectionFailure atomicError) {
		this.owner = host;
		this.failure = atomicError;
	}

	@Override
	public final void run() {
		if (this.owner.started) {
			ConnectionResult connectionResult = this.failure.connectionResult;
			if (connectionResult.a()) {
				GoogleApiActivity.a(this.owner.a(), connectionResult.c, this.failure.errorCode, false);
			} else if (this.owner.availability.isUserResolvableError(connectionResult.b)) {
				Clock defaultClock = this.owner.availability;
				Activity activity = this.owner.a();
				FragmentHost fragmentHost = this.owner.a;
				int i = connectionResult.b;
				ErrorDialogCallback errorDialogFragment = this.owner;
				// The click listener wraps the owner's fragment host and the resolution intent
				// built for code i.
				Dialog dialog = DefaultClock.createErrorDialog(activity, i, DialogIntentListener.newHostListener(fragmentHost, defaultClock.getErrorResolutionIntent(activity, i, "d")), errorDialogFragment);
				// Nothing is shown when createErrorDialog returns null.
				if (dialog != null) {
					DefaultClock.showErrorDialog(activity, dialog, "GooglePlayServicesErrorDialog", errorDialogFragment);
				}
			} else if (connectionResult.b == 18) {
				// Google Play services is being updated: wait until its package is added again
				Dialog dialog = DefaultClock.showUpdatingDialog(owner.a(), owner);
				Context applicationContext = owner.a().getApplicationContext();
				// pendingFailure stays set until this listener runs, so failures reported while
				// waiting are dropped.
				UpdateReceiver.Callback dialogDismissListener = new DialogDismissListener(this, dialog);
				IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
				intentFilter.addDataScheme("package");
				UpdateReceiver broadcastHelper = new UpdateReceiver(dialogDismissListener);
				applicationContext.registerReceiver(broadcastHelper, intentFilter);
				broadcastHelper.context = applicationContext;
				// If the package is not updating, the wait ends at once: the dialog is dismissed
				// and the receiver unregistered.
				if (!PlayServicesUtil.isUninstalledAppPossiblyUpdating(applicationContext, "com.google.android.gms")) {
					dialogDismissListener.runAction();
					broadcastHelper.unregister();
				}
			} else {
				// Any other code goes to the owner along with the error code saved in reportError.
				this.owner.onConnectionFailed(connectionResult, this.failure.errorCode);
			}
		}
	}
}
