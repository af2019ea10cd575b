/*
 * Creates smart-lock memory content that carries the caller's target Uri, and reports through a
 * callback whether such content should appear now. Each method recomputes the used percentage from
 * total and available memory.
 */
package com.apps.power.clean.security.master;

public final class MemoryContentFactory implements SmartLockContentCreator {
    @Override
    public SmartLockContent createContent(String targetUri) {

        long totalMemory = MemoryUtils.getTotalMemory();
        // Float arithmetic, then truncation: a total of 4000 with 1000 available gives
        // 100*3000/4000 = 75.
        int usedPercent = (int) (100.0f * (1.0f * totalMemory - MemoryUtils.getAvailableMemory()) / totalMemory);
        return new MemoryBoostContent(usedPercent, targetUri);
    }

    @Override
    public String getContentName() {
        return "Memory";
    }

    @Override
    public void checkValid2(ContentItem.ContentItemCallback validityCallback) {
        boolean isValid = true;
        // The content stays invalid unless the remote setting enables it, default false.
        if (!RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Memory", "Enable")) {
            isValid = false;

        } else {
            long totalMemory = MemoryUtils.getTotalMemory();
            int usedPercent = (int) (100.0f * (1.0f * totalMemory - MemoryUtils.getAvailableMemory()) / totalMemory);
            // Checks run in order, and any one makes the content invalid: usage below the alarm
            // level (default 40), a real clean within the clean-time window (default 0.5 h =
            // 1,800,000 ms), or a display within the interval (default 6 h = 21,600,000 ms).
            if (usedPercent < RemoteConfigReader.getInt(40, "Application", "ContentRecommendRule", "Content", "Memory", "MemoryAlarm")) {
                isValid = false;
            } else if (System.currentTimeMillis() - CleanRecordUtils.getRealCleanTime() < RemoteConfigReader.getFloat(0.5f, "Application", "ContentRecommendRule", "Content", "Memory", "CleanedTimeCheck") * 60.0f * 60.0f * 1000) {
                isValid = false;
            } else {
                // A stored 0 means never shown, so the interval check passes.
                long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_memory_content")
                        .getLong("PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP", 0);
                if (System.currentTimeMillis() - lastDisplayTime < (long) (RemoteConfigReader.getFloat(6.0f, "Application", "ContentRecommendRule", "Content", "Memory", "TimeIntervalInHour") * 60.0f * 60.0f * 1000)) {
                    isValid = false;
                }
            }
        }

        // The result is delivered synchronously, once per call.
        validityCallback.onResult(isValid);
    }
}
