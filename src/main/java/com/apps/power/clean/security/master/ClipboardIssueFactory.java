/*
 * Offers a ClipboardIssue card only when the clipboard is not empty and
 * ScanSettings.shouldShowIssue allows the SECURITY_ISSUE_TYPE_CLIPBOARD key.
 */
package com.apps.power.clean.security.master;

public final class ClipboardIssueFactory implements CardFactory {
	@Override
	public final String getName() {
		return "Clipboard";
	}

	@Override
	public final CardProvider createCard() {
		return new ClipboardIssue();
	}

	@Override
	public final boolean shouldShow() {
		return !ScanSettings.isClipboardEmpty() && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CLIPBOARD");
	}
}
