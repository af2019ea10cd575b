/*
 * Answers a per-package check for the SecurityReport key. If the report switch or the
 * AppFilterFactory check is off, it reports false. Otherwise it adds the package to the shared
 * notification list, skipping duplicates, and sends the notification again for the whole list.
 */
package com.apps.power.clean.security.master;

/**
 * 安全应用报告固定提示的 Feature 类和显示消息
 */

public final class SecurityReportFeature implements ToastFeature {
    @Override
    public final String getKey() {
        return "SecurityReport";
    }

    @Override
    public final void check(String packageName, CheckCallbacks.CheckCallback featureCallback) {
        if (!ReportSettings.isEnabled()) {
            featureCallback.onResult(false);
        } else if (!AppFilterFactory.isEnabled(AppContext.getContext())) {
            featureCallback.onResult(false);
        } else {
            SecurityReportNotificationManager instance = SecurityReportNotificationManager.getInstance();
            if (!instance.notifications.contains(packageName)) {
                instance.notifications.add(packageName);
            }
            SecurityReportNotifier.send(instance.notifications);
        }
    }
}
