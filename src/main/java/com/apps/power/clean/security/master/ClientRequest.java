/*
 * ParcelableRequestBase subclass adding nothing; both constructors pass straight through.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzp;

public final class ClientRequest extends ParcelableRequestBase {
    public ClientRequest() {
    }

    public ClientRequest(zzp response) {
        super(response);
    }
}
