package com.tormerio.device.monitor.usage;

/**
 * Mobile data one app used in a period: the package name, the bytes received and sent, and
 * whether the entry stands for system traffic (system uids, removed apps, tethering, shared uids)
 * rather than a single user app.
 */
public class HSAppMobileUsageInfo {
    public String packageName;
    public long bytes;
    public boolean isSystem;

    public HSAppMobileUsageInfo(String packageName) {
        this.packageName = packageName;
    }

    public HSAppMobileUsageInfo(String packageName, long bytes, boolean system) {
        this.packageName = packageName;
        this.bytes = bytes;
        this.isSystem = system;
    }
}
