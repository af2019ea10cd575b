/*
 * Supplies the real-time protection safe card, offered only while AppFilterFactory reports
 * real-time protection enabled for the app context.
 */
package com.apps.power.clean.security.master;

public final class RealTimeProtectionCardFactory implements SafeCardFactory {
	@Override
	public final String getName() {
		return "RealTimeProtection";
	}

	@Override
	public final boolean shouldShow() {
		return AppFilterFactory.isRealTimeProtectionEnabled(AppContext.getContext());
	}

	@Override
	public final SafeCard createSafeCard() {
		return new RealTimeProtectionSafeCard();
	}
}
