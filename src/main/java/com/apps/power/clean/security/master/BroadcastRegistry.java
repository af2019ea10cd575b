package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an IntentReceiver for the actions of a filter on the application context, one system
 * receiver per IntentReceiver; registering again replaces the earlier filter.
 */
public final class BroadcastRegistry {
    private static final Map<IntentReceiver, BroadcastReceiver> receivers = new HashMap<>();

    public static synchronized void register(final IntentReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        unregister(receiver);
        BroadcastReceiver systemReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(intent);
            }
        };
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // The session actions come from this app only; system broadcasts reach it anyway.
                AdsContext.getContext().registerReceiver(systemReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AdsContext.getContext().registerReceiver(systemReceiver, filter);
            }
            receivers.put(receiver, systemReceiver);
        } catch (Exception e) {
            Logger.warn("register receiver failed: " + e);
        }
    }

    public static synchronized void unregister(IntentReceiver receiver) {
        BroadcastReceiver systemReceiver = receivers.remove(receiver);
        if (systemReceiver != null) {
            try {
                AdsContext.getContext().unregisterReceiver(systemReceiver);
            } catch (Exception e) {
                Logger.warn("unregister receiver failed: " + e);
            }
        }
    }
}
