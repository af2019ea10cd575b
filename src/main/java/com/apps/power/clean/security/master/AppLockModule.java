/*
 * Decides whether app-lock promotion may be shown and hands out AppLockContent instances through
 * each placement interface. Every availability query (checkValid2, isAvailable, isEligibleNow)
 * runs the same shouldShowContent check against remote config and the counters that AppLockHelper
 * and AppLockActivity3 write. Each factory method returns a new AppLockContent, so flash-button
 * state is never shared between placements.
 */
package com.apps.power.clean.security.master;

public final class AppLockModule implements ContentCreator, BoostContent, BannerContentProvider, SmartLockContentCreator {


    /**
     * The checks run in order and all must pass. The Enable flag defaults to false, and the
     * display count must stay below DisplayCountLimit, whose default of 0 blocks everything when
     * unset. The time since the last display must be at least TimeIntervalInHour, default 8, which
     * is 8*60*60*1000 = 28,800,000 ms. The click count must stay below ClickCountLimit, default 2,
     * and app lock must not be set up. With no display recorded, the last time is 0, so the
     * interval check passes.
     */
    private static boolean shouldShowContent() {
        boolean eligible = true;
        if(RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "Enable"})) {
            PreferenceStore sp = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
            int hasPromotedCount = sp.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);
            int  maxCount = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "DisplayCountLimit"});
            if(hasPromotedCount < maxCount) {
                long lastPromotedTime = sp.getLong("APP_LOCK_LAST_PROMOTED_TIME", 0L);
                float interval = RemoteConfigReader.getFloat(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "TimeIntervalInHour"});
                if(System.currentTimeMillis() - lastPromotedTime >= ((long)(interval * 60.0f * 60.0f * 1000.0f))) {
                    int clickedCount = sp.getInt("APP_LOCK_CLICKED_COUNT", 0);
                    if(clickedCount < RemoteConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "ClickCountLimit"}) && !AppLockSettings.isAppLockSetUp()) {
                        return eligible;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final SmartLockContent createContent(String name) {
        // The name argument is not used, and each call returns a new instance.
        return new AppLockContent((byte) 0);
    }
    @Override
    public final String getName() {
        return "AppLock";
    }
    @Override
    public final String getContentName() {
        return getName();
    }
    @Override
    public final String getModuleName() {
        return getName();
    }
    @Override
    public final void checkValid2(ContentItem.ContentItemCallback callback) {
        // The result is computed synchronously and passed straight to the callback.
        callback.onResult(AppLockModule.shouldShowContent());
    }
    @Override
    public final boolean isAvailable() {
        return AppLockModule.shouldShowContent();
    }
    public final boolean isEligibleNow() {
        return AppLockModule.shouldShowContent();
    }

    @Override
    public final BoostModule createContent() {
        return new AppLockContent();
    }

    @Override
    public final ContentPlacement getPlacement() {
        return new AppLockContent();
    }

    @Override
    public final BannerContentView getBanner() {
        return new AppLockContent();
    }


}
