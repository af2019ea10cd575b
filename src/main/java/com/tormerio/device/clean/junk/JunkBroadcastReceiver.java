package com.tormerio.device.clean.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apps.power.clean.security.master.HandlerUtils;
import com.apps.power.clean.security.master.JunkSessionManager;
import com.apps.power.clean.security.master.JunkSessionStartTask;
import com.tormerio.device.clean.junk.service.JunkService;

public class JunkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        
        // Any other action is ignored.
        switch (action) {
        case "hs.app.session.SESSION_START":
            JunkSessionManager sm = JunkSessionManager.Provider.getInstance();
            // onSessionStart runs directly on the main thread. On any other thread it is posted to
            // that thread's looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sm.onSessionStart();
            } else {
                new Handler(Looper.myLooper()).post(new JunkSessionStartTask(sm));
            }
            // JunkService lives for the session: it is started at session start and stopped at
            // session end.
            HandlerUtils.startService(context, new Intent(context, JunkService.class));
            break;
        case "hs.app.session.SESSION_END":
            HandlerUtils.stopService(context, new Intent(context, JunkService.class));
            break;
        }
    }
}
