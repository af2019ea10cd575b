/*
 * Shared steps for the app-lock cards: opening the guide screen on click, loading icon slots, and
 * keeping the display and click counters in the "optimizer_app_lock_content" store that
 * AppLockModule reads to decide eligibility.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public final class AppLockHelper {
    /**
     * Starting an activity from the application context rather than an Activity requires
     * FLAG_ACTIVITY_NEW_TASK. The callback may be null, in which case only the launch and the
     * click count happen.
     */
    static void openLockScreen(ContentCallback callback) {
        Intent i = new Intent(AppContext.getContext(), AppLockGuideActivity.class);
        i.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_OTHER");
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.getContext().startActivity(i);
        incrementClickCount();
        if(null != callback) {
            callback.onContentClicked("AppLock");
        }
    }

    /**
     * Increments the display count and stamps the current time, and the module compares both
     * against DisplayCountLimit and TimeIntervalInHour.
     */
    static void recordPromotion() {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
        int hasPromotedCount = store.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);

        store.putInt("APP_LOCK_HAS_PROMOTED_COUNT", hasPromotedCount + 1);
        store.putLong("APP_LOCK_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }

    /**
     * The module hides the content once this count reaches ClickCountLimit.
     */
    static void incrementClickCount() {
        PreferenceStore store1 = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
        int clickedCount = store1.getInt("APP_LOCK_CLICKED_COUNT", 0);

        store1.putInt("APP_LOCK_CLICKED_COUNT", clickedCount + 1);
    }

    /**
     * The slot count comes from the array. For example, 9 apps with 6 slots fill all six, and 3
     * apps fill slots 0 to 2 and hide slots 3 to 5. A null list leaves every slot untouched.
     */
    static void loadAppIcons(List<ApplicationInfo> applicationInfos, ImageView[] iconsArray) {
        if(applicationInfos != null) {
            int length = Math.min(iconsArray.length, applicationInfos.size());
            for(int i = 0; i < length; ++i) {
                ApplicationInfo applicationInfo = applicationInfos.get(i);
                ImageLoader.with(AppContext.getContext()).load(applicationInfo.packageName).into(iconsArray[i]);
                iconsArray[i].setVisibility(View.VISIBLE);
            }

            while(length < iconsArray.length) {
                iconsArray[length].setVisibility(View.GONE);
                ++length;
            }
        }
    }
}
