/*
 * Gates the app-lock memory card with the same enable, usage and display-interval checks as
 * MemoryContentFactory, without the recent-clean check, and builds a MemoryBoostContent without a
 * target Uri.
 */
package com.apps.power.clean.security.master;

public final class MemoryContentRule implements AppLockAdModule {
    @Override
    public String getModuleName() {
        return "Memory";
    }

    @Override
    public boolean isAvailable() {
        if (!RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Memory", "Enable")) {
            return false;
        }

        long totalMemory = MemoryUtils.getTotalMemory();
        int usedPercent = (int) (100.0f * (1.0f * totalMemory - MemoryUtils.getAvailableMemory()) / totalMemory);
        // With the default alarm level of 40, usage of 39% returns false and 40% goes on to the
        // interval check.
        if (usedPercent < RemoteConfigReader.getInt(40, "Application", "ContentRecommendRule", "Content", "Memory", "MemoryAlarm")) {
            return false;
        }

        long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_memory_content")
                .getLong("PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP", 0);
        // The default interval is 6 h = 21,600,000 ms; lastDisplayTime defaults to 0, so content
        // never shown passes.
        boolean exceedDisplayInterval = System.currentTimeMillis() - lastDisplayTime >= (long) (RemoteConfigReader.getFloat(6.0f, "Application", "ContentRecommendRule", "Content", "Memory", "TimeIntervalInHour") * 60.0f * 60.0f * 1000);
        if (!exceedDisplayInterval) {
            return false;
        }

        return true;
    }

    @Override
    public AppLockAdContent getAdContent() {
        long totalMemory = MemoryUtils.getTotalMemory();
        int usedPercent = (int) (100.0f * (1.0f * totalMemory - MemoryUtils.getAvailableMemory()) / totalMemory);
        // Built without a target Uri, so the content's click sends no change notification.
        return new MemoryBoostContent(usedPercent);
    }

}
