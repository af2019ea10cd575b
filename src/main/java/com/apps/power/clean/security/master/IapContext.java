package com.apps.power.clean.security.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.apps.power.super_.clean.security.master.ResultListener;

import java.util.ArrayList;

/**
 * The IAP service's hold on the Play billing service. The first caller binds it; callers that come
 * while the bind is in progress wait and are all answered when it connects or fails.
 */
public final class IapContext {
    public final Context context;
    private BillingService service;
    private boolean binding;
    private final ArrayList<ResultListener> waiting = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = BillingService.Stub.asInterface(binder);
            deliver(service, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public IapContext(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public synchronized void connect(ResultListener listener) {
        if (service != null) {
            if (listener != null) {
                listener.onResult(service, null);
            }
            return;
        }
        if (listener != null) {
            waiting.add(listener);
        }
        if (binding) {
            return;
        }
        binding = true;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            deliver(null, new BillingError("service_unavailable", "Billing service unavailable on device."));
        }
    }

    private void deliver(BillingService result, BillingError error) {
        ArrayList<ResultListener> listeners;
        synchronized (this) {
            binding = false;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ResultListener listener : listeners) {
            listener.onResult(result, error);
        }
    }
}
