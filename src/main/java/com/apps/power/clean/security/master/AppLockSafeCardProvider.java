/*
 * Offers the app-lock safe card only when there is no privacy issue, no unauthorized app lock, and
 * at least one app is locked.
 */
package com.apps.power.clean.security.master;

/**
 * 应用锁安全项
 */
public final class AppLockSafeCardProvider implements SafeCardFactory {

    @Override
    public final String getName() {
        return "AppLock";
    }

    @Override
    public final boolean shouldShow() {
        return !ScanSettings.hasPrivacyIssue() && !ScanSettings.hasUnauthorizedAppLock() && AppLockSettings.getLockedAppCount() > 0;
    }

    @Override
    public final SafeCard createSafeCard() {
        return new AppLockSafeCard();
    }
}
