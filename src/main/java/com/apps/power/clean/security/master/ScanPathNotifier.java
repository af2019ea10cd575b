/*
 * Posted to the scanner's handler to report a running count and a scanned file's path to the
 * current callback's onScanPath; with no callback it does nothing, and callback exceptions are
 * swallowed.
 */
package com.apps.power.clean.security.master;

final class ScanPathNotifier implements Runnable {
	final SecurityScanner scanner;
	final int count;
	final String path;

	ScanPathNotifier(SecurityScanner scanner, int count, String path) {
		this.scanner = scanner;
		this.count = count;
		this.path = path;
	}

	@Override
	public final void run() {
		if (scanner.callback != null) {
			try {
				scanner.callback.onScanPath(count, path);
			} catch (Exception e) {
				new StringBuilder("exception:").append(e.getMessage());
			}
		}
	}
}
