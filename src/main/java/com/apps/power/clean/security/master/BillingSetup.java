package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;

import com.apps.power.super_.clean.security.master.PaymentStore;
import com.apps.power.super_.clean.security.master.ServiceLogger;

/**
 * One setup request: the context, the listener to tell, and the handler of the caller's thread.
 */
public final class BillingSetup {
    final Context context;
    final BillingSetupListener listener;
    Handler callbackHandler;

    public BillingSetup(Context context, BillingSetupListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Gives IapManager its context, store and logger once per process.
     */
    public static void initialize(Context context) {
        IapManager manager = IapManager.getInstance();
        synchronized (manager) {
            if (manager.iapContext == null) {
                manager.purchaseStore = new PaymentStore(context);
                manager.logger = new ServiceLogger(context, IapManager.class.getSimpleName());
                manager.iapContext = new IapContext(context);
            }
        }
    }
}
