/*
 * Sends error 2 to the callback of a type 4 request that was refused because a scan was already
 * active; the scanner's own callback, which belongs to the running scan, is not used.
 */
package com.apps.power.clean.security.master;

import android.os.RemoteException;

final class ScanBusyNotifierAsync implements Runnable {
	final SecurityScanner scanner;

	final ScanCallback callback;

	ScanBusyNotifierAsync(SecurityScanner securtyScanner1, ScanCallback localISecurityScanCallback1) {
		this.scanner = securtyScanner1;
		this.callback = localISecurityScanCallback1;
	}

	@Override
	public final void run() {
		if (callback != null) {
			try {
				callback.onError(2, "Scan is Running");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
