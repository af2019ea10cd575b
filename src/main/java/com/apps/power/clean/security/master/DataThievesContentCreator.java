/*
 * Decides whether the DataThieves card may be shown and supplies the app list it displays.
 * checkValid2 runs a series of cheap checks first, then a usage scan. On a new thread, the scan
 * result is converted into usageInfos, and the callback gets true only when total background usage
 * is above a configured threshold. createContent later copies that list into a card. The scan
 * thread and createContent share the list, so each uses it only while holding its lock.
 */
package com.apps.power.clean.security.master;

import android.os.Build;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class DataThievesContentCreator implements SmartLockContentCreator {
    final ArrayList<AppBackgroundUsageInfo> usageInfos = new ArrayList();
    /**
     * Time of the last check that reached the throttling step; it starts at 0, so the first such
     * check always gets past it.
     */
    private final AtomicLong lastCheckTime = new AtomicLong();

    @Override
    public final String getContentName() {
        return "DataThieves";
    }

    @Override
    public final SmartLockContent createContent(String str) {
        SmartLockContent dataThievesContent;
        // The lock is held while the card copies the list, so the card never sees a list that a
        // scan thread has only partly rebuilt.
        synchronized (this.usageInfos) {
            dataThievesContent = new DataThievesContent(str, this.usageInfos);
        }
        return dataThievesContent;
    }

    @Override
    public final void checkValid2(final ContentItem.ContentItemCallback contentItemCallback) {
        // The checks run in order, and each one that fails ends with onResult(false): API level 26
        // or higher, the remote Enable flag (off by default), a click already recorded today, a
        // display within the interval, then the throttle.
        if (Build.VERSION.SDK_INT >= 26) {
            contentItemCallback.onResult(false);
        } else if (!RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "DataThieves", "Enable"})) {
            contentItemCallback.onResult(false);
        } else if (DateUtil.isToday(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").getLong("PREF_KEY_LAST_CLICK_TIMESTAMP", 0L))) {
            contentItemCallback.onResult(false);
        } else {
            // Configured in hours, converted to milliseconds
            long clickCheckInterval = (long) (RemoteConfigReader.getFloat(6.0f, new String[]{"Application", "ContentRecommendRule", "Content", "DataThieves", "ClickTimeCheck"}) * 60.0f * 60.0f * 1000.0f);
            if (System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").getLong("PREF_KEY_LAST_DISPLAY_TIMESTAMP", 0L) < clickCheckInterval) {
                contentItemCallback.onResult(false);
            } else if (System.currentTimeMillis() - this.lastCheckTime.getAndSet(System.currentTimeMillis()) < Math.max(300000L, clickCheckInterval)) {
                contentItemCallback.onResult(false);
            } else {
                HSAppMobileUsageManager.getInstance().startScan(new HSAppMobileUsageManager.ScanCallback() {
                    @Override
                    public final void onFailed() {
                        contentItemCallback.onResult(false);
                    }

                    @Override
                    public final void onSucceeded(final List<HSAppMobileUsageInfo> list, long j) {
                        // Converting and summing happen off the scan callback's thread, and
                        // onResult is called from this new thread.
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                long j = 0;
                                synchronized (DataThievesContentCreator.this.usageInfos) {
                                    DataThievesContentCreator.this.usageInfos.clear();
                                    DataThievesContentCreator.this.usageInfos.addAll(UsageConverter.filterBackgroundUsage(list));
                                    for (AppBackgroundUsageInfo appBackgroundUsageInfo : DataThievesContentCreator.this.usageInfos) {
                                        j += appBackgroundUsageInfo.backgroundUsage;
                                    }
                                }
                                // The sum is divided by 1024 using integer division, and the
                                // result must be strictly greater than the KB threshold (default
                                // 0). A total of 5,000 gives 4 and passes; a total of 1,000 gives
                                // 0 and fails.
                                boolean z = j / 1024 > RemoteConfigReader.getInt(0, new String[]{"Application", "Modules", "ThievesAndMonitor", "DataThievesPushCriticalValueKB"});
                                StringBuilder stringBuilder = new StringBuilder("DataThievesContentCreator checkValid（）");
                                stringBuilder.append("after scan, result = ").append(z).append(".");
                                contentItemCallback.onResult(z);
                            }
                        }).start();
                    }
                });
            }
        }
    }
}
