package com.apps.power.clean.security.master;

/**
 * Offers the junk clean card to the smart locker.
 */
public final class ExternalJunkContentCreator implements SmartLockContentCreator {
    @Override
    public final String getContentName() {
        return "Junk";
    }

    @Override
    public final SmartLockContent createContent(String placement) {
        return new JunkCleanCard();
    }

    /**
     * Valid when the remote switch is on (default off), no junk clean ran within CleanedTimeCheck
     * hours (default 0.5) and the card was not shown within TimeIntervalInHour (default 6).
     */
    @Override
    public final void checkValid2(ContentItem.ContentItemCallback callback) {
        boolean valid = false;
        if (RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Junk", "Enable")) {
            long now = System.currentTimeMillis();
            float cleanedCheck = RemoteConfigReader.getFloat(0.5f, "Application", "ContentRecommendRule", "Content", "Junk", "CleanedTimeCheck");
            float interval = RemoteConfigReader.getFloat(6, "Application", "ContentRecommendRule", "Content", "Junk", "TimeIntervalInHour");
            long lastDisplay = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_junk_clean")
                    .getLong("PREF_KEY_JUNK_CONTENT_LAST_DISPLAY_TIME", 0);
            valid = now - JunkCleanTimer.getLastCleanTime() >= (long) (cleanedCheck * 60 * 60 * 1000)
                    && now - lastDisplay >= (long) (interval * 60 * 60 * 1000);
        }
        callback.onResult(valid);
    }
}
