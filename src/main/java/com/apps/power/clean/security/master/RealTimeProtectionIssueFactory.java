/*
 * Offers a RealTimeProtectionIssue card only when AppFilterFactory reports protection disabled and
 * ScanSettings.shouldShowIssue allows the SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION key.
 */
package com.apps.power.clean.security.master;

public final class RealTimeProtectionIssueFactory implements CardFactory {
	@Override
	public final String getName() {
		return "RealTimeProtection";
	}

	@Override
	public final CardProvider createCard() {
		return new RealTimeProtectionIssue();
	}

	@Override
	public final boolean shouldShow() {
		return !AppFilterFactory.isRealTimeProtectionEnabled(AppContext.getContext()) && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION");
	}
}
