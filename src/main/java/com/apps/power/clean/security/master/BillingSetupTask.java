package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.ResultListener;

import java.util.ArrayList;

/**
 * Runs on the billing looper: initializes IapManager, then, on the caller's thread, checks billing
 * support and synchronizes the inventory, and tells the listener the owned purchases or the error.
 */
public final class BillingSetupTask implements Runnable {
    final BillingSetup setup;

    public BillingSetupTask(BillingSetup setup) {
        this.setup = setup;
    }

    @Override
    public void run() {
        BillingSetup.initialize(setup.context);
        final IapManager manager = IapManager.getInstance();
        setup.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.getContext().connect(new SupportCheckCallback(manager, setup.context.getPackageName()));
                manager.queryInventory(new ResultListener<ArrayList<IapPurchase>>() {
                    @Override
                    public void onResult(ArrayList<IapPurchase> purchases, BillingError error) {
                        if (setup.listener != null) {
                            setup.listener.onResult(purchases, error);
                        }
                    }
                });
            }
        });
    }
}
