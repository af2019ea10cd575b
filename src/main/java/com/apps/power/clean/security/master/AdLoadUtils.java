/*
 * Small static helpers for ad loading: reading the active network from the shared ads context
 * without letting failures escape, testing whether a network is connected, and checking list
 * membership by equals().
 */
package com.apps.power.clean.security.master;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public final class AdLoadUtils {
    /**
     * Returns null instead of throwing when the service lookup fails. The error is reported first,
     * and a failure inside the reporter is ignored as well.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo networkInfo = null;
        try {
            return ((ConnectivityManager) AdsContext.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Throwable th) {
            try {
                ErrorReporter.getInstance().report(th);
                return networkInfo;
            } catch (Throwable th2) {
                return networkInfo;
            }
        }
    }

    public static boolean isNetworkConnected(NetworkInfo info) {
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * A null list or a null ad gives false. Otherwise it scans linearly with equals(), so what
     * counts as the same ad depends on BaseAd's equals.
     */
    public static boolean containsAd(List<BaseAd> list, BaseAd ad) {
        if (list == null || ad == null) {
            return false;
        }
        for (BaseAd item : list) {
            if (item.equals(ad)) {
                return true;
            }
        }
        return false;
    }
}
