/*
 * Offers the usage-access promotion card, as both boost content and a banner, only while remote
 * config and the counters written by UsageAccessGranter allow it.
 */
package com.apps.power.clean.security.master;

public final class UsageAccessPromoteRule implements BoostContent, BannerContentProvider {
    @Override
    public final String getModuleName() {
        return "UsageAccess";
    }

    @Override
    public final boolean isAvailable() {
        // All of these must hold: Enable is true, the promoted count is below DisplayCountLimit,
        // TimeIntervalInHour has passed since the last promotion, the click count is below
        // ClickCountLimit, and usage access is not yet granted. An interval of 8 hours is 8 × 60 ×
        // 60 × 1000 = 28,800,000 ms.
        boolean result = false;
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "Enable"})) {
            PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
            if (preferences.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) < RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "DisplayCountLimit"})) {
                long lastPromotedTime = preferences.getLong("USAGE_ACCESS_LAST_PROMOTED_TIME", 0L);
                long interval = ((long) (RemoteConfigReader.getFloat(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f));
                if (System.currentTimeMillis() - lastPromotedTime >= interval && preferences.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) < RemoteConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "ClickCountLimit"}) && !DeviceUtils.hasUsageAccess()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final BannerContentView getBanner() {
        // Each call builds a new card.
        return new UsageAccessPromoCard();
    }

    @Override
    public final BoostModule createContent() {
        return new UsageAccessPromoCard();
    }
}
