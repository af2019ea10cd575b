/*
 * Tells a caller whose type 1 scan was refused that another scan is running, by sending error 2 to
 * the callback of that refused request, not to the scanner's active callback.
 */
package com.apps.power.clean.security.master;

import android.os.RemoteException;

final class ScanBusyNotifier implements Runnable {
	final SecurityScanner scanner;
	final ScanCallback callback;

	ScanBusyNotifier(SecurityScanner securtyScanner1, ScanCallback callback) {
		scanner = securtyScanner1;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback != null) {
			try {
				callback.onError(2, "Scan is Running");

			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		}
	}
}
