/*
 * Decides, when the user is present, whether to open AutoBoosterActivity, and opens it.
 * checkValid2 calls the callback exactly once and gives true only when every check passes: the
 * booster is on, at least 60 s have passed since the last boost, the memory-use ratio meets the
 * remote threshold, and at least 30 minutes have passed since the last launch. onUserPresent2
 * stamps the launch time before starting the activity, so the next check is held off for 30
 * minutes.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;

public final class AutoBoosterUserPresentTrigger implements UserPresentContent {
    @Override
    public final String getContentName() {
        return "UserPresentAutoBooster";
    }

    @Override
    public final void checkValid2(final UserPresentContent.ValidityCallback validityCallback) {
        if (!AutoBoosterUtils.isAutoBoosterOpened(AppContext.getContext())) {
            validityCallback.onValidity(false);
        } else {
            long lastBoostTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_utils").getLong("PREF_KEY_LAST_BOOST_TIME", 0L);
            // Reads PREF_KEY_LAST_BOOST_TIME from the "optimizer_smart_locker_utils" store rather
            // than the booster's own store. A missing value of 0 passes this check.
            if (System.currentTimeMillis() - lastBoostTime < 60000L) {
                validityCallback.onValidity(false);
            } else {
                float totalMemory = MemoryUtils.getTotalMemory();
                float availableMemory = MemoryUtils.getAvailableMemory();
                // The used share of memory is compared to MemoryThreshold, which defaults to 0.1.
                // For example, a total of 4000 with 3000 available gives 1000 / 4000 = 0.25, which
                // passes. A total of 0 gives NaN, the < test is then false, and this check passes.
                if ((totalMemory - availableMemory) / totalMemory < RemoteConfigReader.getFloat(0.1F, new String[] {"Application", "Modules", "AutoBooster", "MemoryThreshold"})) {
                    validityCallback.onValidity(false);
                } else {
                    long lastTime = AutoBoosterPrefs.Store.getLong("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME");
                    // 1,800,000 ms is 30 minutes. The difference is compared as a float.
                    if (System.currentTimeMillis() - lastTime < 1800000.0F) {
                        validityCallback.onValidity(false);
                    } else {
                        validityCallback.onValidity(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onUserPresent2() {
        // Stamping the time before starting the activity keeps the 30-minute gate in checkValid2
        // effective even if the launch fails.
        AutoBoosterPrefs.Store.putLong("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME", System.currentTimeMillis());
        Intent intent = new Intent(AppContext.getContext(), AutoBoosterActivity.class);
        intent.addFlags(805306368);
        AppContext.getContext().startActivity(intent);
    }
}
