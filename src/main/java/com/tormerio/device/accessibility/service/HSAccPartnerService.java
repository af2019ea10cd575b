package com.tormerio.device.accessibility.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.apps.power.clean.security.master.AccessibilityPartner;
import com.apps.power.clean.security.master.AccessibilityUtils;
import com.apps.power.clean.security.master.NodeFilter;

/**
 * Bound service whose binder lets other processes reach AccessibilityUtils in this process.
 */
public class HSAccPartnerService extends Service {
    PartnerBinder binder;
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        binder = new PartnerBinder();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        binder = null;
    }
    
    public final class PartnerBinder extends AccessibilityPartner.Stub {
        @Override
        public final int registerFilter(NodeFilter filter) {
            return AccessibilityUtils.registerFilter(filter);
        }
        
        @Override
        public final void handleEvent(int eventType) {
            AccessibilityUtils.handleEvent(eventType);
        }

        @Override
        public final boolean isAccessibilityAvailable() {
            return AccessibilityUtils.isAccessibilityAvailable();
        }
        
        @Override
        public final boolean performGlobalAction(int globalAction) {
            // Global actions need API 16. When the level is lower or no accessibility service
            // instance is held, this returns false instead of calling through.
            return Build.VERSION.SDK_INT >= 16 && AccessibilityUtils.getService() != null
                    && AccessibilityUtils.getService().performGlobalAction(globalAction);
        }
    }
}
