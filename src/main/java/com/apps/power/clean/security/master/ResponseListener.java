package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzfs;

/**
 * Callback contract through which a zzfs response is delivered to a listener.
 */
public interface ResponseListener {
    void deliverResponse(zzfs response);
}
