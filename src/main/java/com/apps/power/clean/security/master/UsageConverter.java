/*
 * Turns raw mobile usage records into a list of apps with positive background usage. For each
 * non-system app it subtracts the stored baseline from `TrustedAppsStore` from `bytes`. It then
 * sorts the list largest first, trims entries that are not positive, and removes trusted packages.
 * A null or empty input returns an empty list.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class UsageConverter {

    public static ArrayList<AppBackgroundUsageInfo> filterBackgroundUsage(List<HSAppMobileUsageInfo> usageInfoList) {
        ArrayList<AppBackgroundUsageInfo> backgroundUsageInfos = new ArrayList<>();
        if (usageInfoList != null && !usageInfoList.isEmpty()) {
            Map<String, Long> lastUsageMap = TrustedAppsStore.loadUsageRecords();

            for (HSAppMobileUsageInfo usageInfo : usageInfoList) {
                if (!usageInfo.isSystem) {
                    long duration = usageInfo.bytes;
                    // A package with no stored baseline uses 0. For example, `bytes` 5000 with a
                    // baseline of 3000 gives 2000.
                    long lastUsageTimeWhenClickStopOrTrustApp = lastUsageMap.containsKey(usageInfo.packageName) ? lastUsageMap.get(usageInfo.packageName) : 0;
                    duration = duration - lastUsageTimeWhenClickStopOrTrustApp;

                    backgroundUsageInfos.add(new AppBackgroundUsageInfo(usageInfo.packageName, duration, usageInfo.bytes));
                }
            }

            // Sorts descending by `backgroundUsage`; `rhs` is compared to `lhs` to get that order.
            Collections.sort(backgroundUsageInfos, new Comparator<AppBackgroundUsageInfo>() {
                @Override
                public int compare(AppBackgroundUsageInfo lhs, AppBackgroundUsageInfo rhs) {
                    return Long.valueOf(rhs.backgroundUsage).compareTo(lhs.backgroundUsage);
                }
            });

            // After the descending sort, every non-positive entry sits at the tail. Popping from
            // the end until a positive value appears removes all of them.
            while (!backgroundUsageInfos.isEmpty() && backgroundUsageInfos.get(backgroundUsageInfos.size() - 1).backgroundUsage <= 0) {
                backgroundUsageInfos.remove(backgroundUsageInfos.get(backgroundUsageInfos.size() - 1));
            }

            List<String> trustApps = TrustedAppsStore.getTrustedApps();
            // Trusted packages are removed after trimming, so only positive, untrusted entries
            // remain in sorted order.
            for (int i = 0; i < backgroundUsageInfos.size(); i++) {
                boolean isTrustApp = false;
                for (String app : trustApps) {
                    if (app.equals(backgroundUsageInfos.get(i).packageName)) {
                        isTrustApp = true;
                        break;
                    }
                }
                if (isTrustApp) {
                    backgroundUsageInfos.remove(i);
                    // Stepping back one re-checks index `i`, which now holds the element that
                    // shifted down after the removal.
                    i--;
                }
            }
        }
        return backgroundUsageInfos;
    }

}
