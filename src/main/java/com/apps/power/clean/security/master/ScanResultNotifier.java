/*
 * Posted to the scanner's handler to hand one scanned HSSecurityInfo and the running count to the
 * callback's onScanResult. The callback is read from the scanner when the runnable runs, so it
 * reaches whichever callback is set at that moment. Exceptions the callback throws are swallowed.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class ScanResultNotifier implements Runnable {
	final SecurityScanner scanner;
	final int count;
	final HSSecurityInfo info;

	ScanResultNotifier(SecurityScanner securtyScanner1, int count, HSSecurityInfo appSecurityInfo) {
		this.scanner = securtyScanner1;
		this.count = count;
		this.info = appSecurityInfo;
	}

	@Override
	public final void run() {
		if (scanner.callback != null) {
			try {
				scanner.callback.onScanResult(count, info);
			} catch (Exception e) {
				new StringBuilder("exception:").append(e.getMessage());

			}
		}
	}
}
