/*
 * Receives the result of the mobile background usage scan and passes it to the detail view. On
 * success, UsageConverter.filterBackgroundUsage turns the usage list into AppBackgroundUsageInfo
 * entries, and setData fills the rows and hides the loading view. On failure, only the loading
 * view is hidden and the rows stay as they were.
 */
package com.bridazo.test.module.whostealdata;

import android.view.View;

import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;
import com.apps.power.clean.security.master.UsageConverter;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.List;

public final class UsageScanCallback implements HSAppMobileUsageManager.ScanCallback {

    final WhoStealDataDetailView detailView;

    public UsageScanCallback(WhoStealDataDetailView whoStealDataDetailView) {
        detailView = whoStealDataDetailView;
    }

    @Override
    public final void onSucceeded(List<HSAppMobileUsageInfo> list, long max) {
        new StringBuilder("getMobileBackgroundUsage() onSucceeded: list1.size() = ").append(list.size());
        List<AppBackgroundUsageInfo> appBackgroundUsageInfos = UsageConverter.filterBackgroundUsage(list);
        detailView.setData(appBackgroundUsageInfos);
    }

    @Override
    public final void onFailed() {
        detailView.loadingView.setVisibility(View.INVISIBLE);
    }
}
