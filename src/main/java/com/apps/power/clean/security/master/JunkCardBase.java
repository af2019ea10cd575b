package com.apps.power.clean.security.master;

/**
 * Base of the junk content cards of the smart locker. A shown card stamps its display time, which
 * ExternalJunkContentCreator reads for its interval.
 */
public abstract class JunkCardBase implements SmartLockContent {
    @Override
    public String getContentName() {
        return "Junk";
    }

    @Override
    public void show() {
    }

    @Override
    public void onShown() {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_junk_clean")
                .putLong("PREF_KEY_JUNK_CONTENT_LAST_DISPLAY_TIME", System.currentTimeMillis());
        EventTracker.logEvent("Content_Viewed", "Placement_Content", "SmartLock_Junk");
    }

    public abstract void onPause();

    public abstract void onResume();
}
