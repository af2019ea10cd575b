package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

import com.tormerio.device.permanent.PermanentService;

/**
 * The main process binds to PermanentService, so the :work process that shows the out-of-app
 * contents runs while the main process lives.
 */
public final class ContentProcessSetup {
    private ContentProcessSetup() {
    }

    public static boolean register(Context context, ContentProcessListener listener) {
        listener.context = context;
        try {
            return context.bindService(new Intent(context, PermanentService.class), listener, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
