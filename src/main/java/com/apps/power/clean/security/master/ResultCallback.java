package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzet;

/**
 * Callback contract through which a zzet result is delivered to a listener.
 */
public interface ResultCallback {
    void deliverResult(zzet result);
}
