package com.apps.power.clean.security.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection of the main process to the :work process. When that binding dies, it is made again.
 */
public final class ContentProcessListener implements ServiceConnection {
    Context context;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        new StringBuilder("ContentProcessListener onServiceDisconnected(), ").append(name);
    }

    @Override
    public void onBindingDied(ComponentName name) {
        if (context != null) {
            try {
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentProcessSetup.register(context, this);
        }
    }
}
