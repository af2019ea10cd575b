/*
 * Supplies the clipboard safe card, offered only while ScanSettings reports the clipboard empty.
 */
package com.apps.power.clean.security.master;

public final class ClipboardCardFactory implements SafeCardFactory {
	@Override
	public final String getName() {
		return "Clipboard";
	}

	@Override
	public final boolean shouldShow() {
		return ScanSettings.isClipboardEmpty();
	}

	@Override
	public final SafeCard createSafeCard() {
		return new ClipboardSafeCard();
	}
}
