/*
 * Decides from remote config and promotion history whether AutoBooster content may be recommended.
 * isAvailable needs the Enable flag, which defaults to false. It then rejects the content if the
 * count limit is reached, if too little time has passed since the last promotion, or if the
 * booster is already on. getPlacement returns an action labelled "DonePage".
 */
package com.apps.power.clean.security.master;

public final class AutoBoosterContentRule implements ContentCreator {
    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final boolean isAvailable() {
        boolean isValid = false;

        String[] keys = {"Application", "ContentRecommendRule", "Content", "AutoBooster", "Enable"};
        if (RemoteConfigReader.getBoolean(false, keys)) {
            PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_auto_booster_content");
            int hasPromotedCount = store.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0);
            long lastPromotedTime = store.getLong("AUTO_BOOSTER_LAST_PROMOTED_TIME", 0L);

            keys = new String[] {"Application", "ContentRecommendRule", "Content", "AutoBooster", "DisplayCountLimit"};
            // The default is 0. With no config the check below, 0 >= 0, always rejects, so a limit
            // must come from remote config.
            int maxDisplayCount = RemoteConfigReader.getInt(0, keys);

            keys = new String[] {"Application", "ContentRecommendRule", "Content", "AutoBooster", "TimeIntervalInHour"};
            float timeIntervalInHour = RemoteConfigReader.getFloat(8.0F, keys);
            // Hours become milliseconds. The 8 h default gives 8 * 60 * 60 * 1000 = 28,800,000 ms.
            long adInterval = (long) (timeIntervalInHour * 60.0F * 60.0F * 1000.0F);
            boolean isAvailable = true;
            // A missing last time reads as 0, so content never promoted passes the interval test.
            // A promotion 3 h ago with the 8 h default fails it.
            if (hasPromotedCount >= maxDisplayCount || System.currentTimeMillis() - lastPromotedTime < adInterval || AutoBoosterUtils.isAutoBoosterOpened(AppContext.getContext())) {
                isAvailable = false;
            }
            isValid = isAvailable;
            new StringBuilder("AutoBoosterContentCreator isValid(), result = ").append(isValid).append(", maxDisplayCount = ").append(maxDisplayCount).append(", timeInterval = ").append(adInterval / 3600000L).append(", hasPromotedCount = ").append(hasPromotedCount).append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotedTime) / 3600000L).append(" hours ago");
        }
        return isValid;
    }

    @Override
    public final ContentPlacement getPlacement() {
        return new AutoBoosterContentAction("DonePage");
    }
}
