/*
 * Holds one app's package name, display label, launch count and last-use time. Equality and
 * hashing look only at the package name, so two entries for the same package match in sets and
 * maps whatever their counts.
 */
package com.apps.power.clean.security.master;

public final class AppUsageEntry {
    public String appLabel;
    public int launchCount;
    public long lastUsedTime;
    public String packageName;

    public AppUsageEntry(String packageName, int launchCount, long lastUsedTime, String appLabel) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.lastUsedTime = lastUsedTime;
        this.appLabel = appLabel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppUsageEntry)) {
            return false;
        }
        return ((AppUsageEntry) obj).packageName.equals(this.packageName);
    }

    @Override
    public final int hashCode() {
        // Adding 527 only offsets the package name's hash; a null packageName makes equals and
        // hashCode throw.
        return this.packageName.hashCode() + 527;
    }
}
