/*
 * Offers a BrowsingHistoryIssue card only when the stored browsing-history count is positive and
 * ScanSettings.shouldShowIssue allows the SECURITY_ISSUE_TYPE_BROWSING_HISTORY key.
 */
package com.apps.power.clean.security.master;

public final class BrowsingHistoryIssueFactory implements CardFactory {
	@Override
	public final String getName() {
		return "BrowsingHistory";
	}

	@Override
	public final CardProvider createCard() {
		return new BrowsingHistoryIssue();
	}

	@Override
	public final boolean shouldShow() {
		return AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext()) > 0 && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_BROWSING_HISTORY");
	}
}
