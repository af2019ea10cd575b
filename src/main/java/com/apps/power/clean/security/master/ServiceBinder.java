package com.apps.power.clean.security.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds one service for one piece of work and hands the binder to a callback; unbind() ends it.
 */
public final class ServiceBinder {

    /** Connection events, each also under the shorter name some callers implement. */
    public interface ServiceCallback {
        default void onServiceConnected(IBinder iBinder) { onConnected(iBinder); }

        default void onServiceDisconnected() { onDisconnected(); }

        default void onConnected(IBinder iBinder) {}

        default void onDisconnected() {}
    }

    private ServiceConnection connection;
    private boolean bound;

    public final synchronized void bind(Intent intent, final ServiceCallback callback) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (callback != null) {
                    callback.onServiceConnected(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (callback != null) {
                    callback.onServiceDisconnected();
                }
            }
        };
        bound = AppContext.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound && callback != null) {
            callback.onServiceDisconnected();
        }
    }

    public final synchronized void unbind() {
        if (bound && connection != null) {
            bound = false;
            try {
                AppContext.getContext().unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
