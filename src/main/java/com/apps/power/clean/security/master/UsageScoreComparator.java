package com.apps.power.clean.security.master;

import java.util.Comparator;

final class UsageScoreComparator implements Comparator {
    final GameBoostNotification notification;
    // One clock reading per comparator, so every comparison of a sort uses the same time.
    private final long now = System.currentTimeMillis();

    UsageScoreComparator(GameBoostNotification gameBoostNotification) {
        this.notification = gameBoostNotification;
    }

    @Override
    public int compare(Object first, Object second) {
        AppUsageEntry firstEntry = (AppUsageEntry) first;
        AppUsageEntry secondEntry = (AppUsageEntry) second;
        // Rate is launches per millisecond since last use, e.g. 10 launches last used 5000 ms ago
        // gives 0.002; a zero gap gives Infinity, not an exception.
        float f = 1.0f * firstEntry.launchCount / (now - firstEntry.lastUsedTime);
        float f2 = 1.0f * secondEntry.launchCount / (now - secondEntry.lastUsedTime);
        // Higher usage rate first; the label only breaks ties
        return (Float.compare(f2, f) * 10) + Integer.signum(firstEntry.appLabel.compareToIgnoreCase(secondEntry.appLabel));
    }
}
