/*
 * Supplies the browsing-history safe card, offered only while the stored browsing-history count is
 * zero or less.
 */
package com.apps.power.clean.security.master;

public final class BrowsingHistoryCardFactory implements SafeCardFactory {
	@Override
	public final String getName() {
		return "BrowsingHistory";
	}

	@Override
	public final boolean shouldShow() {
		return AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext()) <= 0;
	}

	@Override
	public final SafeCard createSafeCard() {
		return new BrowsingHistorySafeCard();
	}
}
