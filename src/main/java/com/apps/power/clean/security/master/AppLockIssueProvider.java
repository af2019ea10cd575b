/*
 * Chooses which app-lock danger card to offer. shouldShow records the case in state and createCard
 * builds from it, so shouldShow must run first. A privacy issue leads to the recommend card;
 * otherwise the unauthorized-lock case applies.
 */
package com.apps.power.clean.security.master;

/**
 * 应用锁分析
 */
public final class AppLockIssueProvider implements CardFactory {

    /**
     * 0 means nothing to show, 1 the recommend card and 2 the unauthorized card; any value but 1
     * makes createCard build the unauthorized card.
     */
    private int state;

    public AppLockIssueProvider() {
        state = 0;
    }

    @Override
    public final String getName() {
        return "AppLock";
    }

    @Override
    public final CardProvider createCard() {
        return state == 1 ? new AppLockRecommendCard() : new AppLockUnauthorizedCard();
    }

    @Override
    public final boolean shouldShow() {
        // Reset on every call so a case from an earlier call never carries over.
        state = 0;
        if (ScanSettings.hasPrivacyIssue()) {
            // 隐私子项存在问题
            if (!AppLockUtils.getUnlockedRecommendApps().isEmpty() && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND")) {
                state = 1;
            }
        } else {
            // 隐私子项检查已通过
            if (ScanSettings.hasUnauthorizedAppLock() && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED")) {
                // 应用锁未授权
                state = 2;
            }
        }
        return state != 0;
    }
}
