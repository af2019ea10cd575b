/*
 * Posted to the scanner's handler to pass the scan's total item count to the current callback's
 * onProgress; with no callback it does nothing, and callback exceptions are swallowed.
 */
package com.apps.power.clean.security.master;

final class ProgressNotifier implements Runnable {
	final SecurityScanner scanner;
	final int count;

	ProgressNotifier(SecurityScanner scanner, int count) {
		this.scanner = scanner;
		this.count = count;
	}

	@Override
	public final void run() {
		if (scanner.callback != null) {
			try {
				scanner.callback.onProgress(count);
			} catch (Exception e) {
				new StringBuilder("exception:").append(e.getMessage());
			}
		}
	}
}
