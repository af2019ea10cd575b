/*
 * Decides whether the AutoBooster card enters the card list and creates a new
 * AutoBoosterCardProvider for it. The card is offered only while the booster is off, the user has
 * not closed it, and the SECURITY_ISSUE_TYPE_AUTO_BOOST issue is still allowed.
 */
package com.apps.power.clean.security.master;

public final class AutoBoosterCardFactory implements CardFactory {
    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final CardProvider createCard() {
        return new AutoBoosterCardProvider();
    }

    @Override
    public final boolean shouldShow() {
        // The && chain stops at the first false condition, so later checks are skipped once the
        // booster is found on.
        return !AutoBoosterUtils.isAutoBoosterOpened(AppContext.getContext()) &&
                !AutoBoosterUtils.wasAutoBoosterUserClosed(AppContext.getContext()) &&
                ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_AUTO_BOOST");
    }
}
