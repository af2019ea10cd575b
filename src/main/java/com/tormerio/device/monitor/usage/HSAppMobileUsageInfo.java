package com.tormerio.device.monitor.usage;

/**
 * Mobile data one app used in a period: a is the package name, b the bytes received and sent, c
 * whether the entry stands for system traffic (system uids, removed apps, tethering, shared uids)
 * rather than a single user app.
 */
public class HSAppMobileUsageInfo {
    public String a;
    public long b;
    public boolean c;

    public HSAppMobileUsageInfo(String packageName) {
        this.a = packageName;
    }

    public HSAppMobileUsageInfo(String packageName, long bytes, boolean system) {
        this.a = packageName;
        this.b = bytes;
        this.c = system;
    }
}
