/*
 * Static helpers for the billing code. They read a numeric response code from a Bundle and map
 * codes 0 to 8 to lower-case names, with "unknown_error" for any other code. They also lazily
 * start one shared background HandlerThread, whose Looper other classes post blocking work onto.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

public final class BillingUtils {

    /**
     * A null bundle yields 6 ("fatal_error") and a missing key yields 0 ("ok"). An Integer is
     * returned as is and a Long is narrowed with a cast, so 5L gives 5; a value of any other type
     * also falls through to 6.
     */
    public static int getResponseCode(Bundle bundle) {
        if (bundle != null) {
            Object extra = bundle.get("RESPONSE_CODE");
            if (extra == null) {
                return 0;
            } else if (extra instanceof Integer) {
                return ((Integer) extra).intValue();
            } else {
                if (extra instanceof Long) {
                    return (int) ((Long) extra).longValue();
                }
            }
        }
        return 6;
    }

    private static HandlerThread workerThread;

    /**
     * Creates and starts the thread only on the first call; later calls return the same thread's
     * Looper, so everything posted to it runs one task at a time in posting order.
     */
    public static Looper getLooper() {
        if (workerThread == null) {
            workerThread = new HandlerThread("IAPWorker");
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    public static String responseToString(int i) {
        String str;
        switch (i) {
            case 0:
                str = "ok";
                break;
            case 1:
                str = "cancelled";
                break;
            case 2:
                str = "network_connection_broken";
                break;
            case 3:
                str = "service_unavailable";
                break;
            case 4:
                str = "item_unavailable";
                break;
            case 5:
                str = "developer_error";
                break;
            case 6:
                str = "fatal_error";
                break;
            case 7:
                str = "item_already_owned";
                break;
            case 8:
                str = "item_not_owned";
                break;
            default:
                str = "unknown_error";
                break;
        }
        return str;
    }
}
