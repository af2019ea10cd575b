/*
 * Finds how far the billing service supports purchases and stores the result in
 * IapManager.setupState, replacing its initial -1. Each check runs only if the one before it
 * returned 0, so the level stops at the first unsupported feature. Example: in-app and
 * subscriptions at version 3 pass, version 5 fails, giving 3. A null service gives 0. A
 * RemoteException keeps the level reached before it was thrown.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.ResultListener;

import android.os.RemoteException;

public final class SupportCheckCallback implements ResultListener {
    final IapManager manager;
    final String packageName;

    public SupportCheckCallback(final IapManager manager, final String packageName) {
        super();
        this.manager = manager;
        this.packageName = packageName;
    }

    public final void onResult(final Object data, final BillingError anError) {
        BillingService service = (BillingService) data;
        // Highest support level reached: 0 none, 2 in-app, 3 subscriptions, 5 subscriptions on API 5.
        int state = 0;
        if (service != null) {
            int supportLevel = 0;
            try {
                if (service.isBillingSupported(3, this.packageName, "inapp") == 0) {
                    supportLevel = 2;
                    if (service.isBillingSupported(3, this.packageName, "subs") == 0) {
                        supportLevel = 3;
                        if (service.isBillingSupported(5, this.packageName, "subs") == 0) {
                            supportLevel = 5;
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            state = supportLevel;
        }
        this.manager.setupState = state;
    }
}
