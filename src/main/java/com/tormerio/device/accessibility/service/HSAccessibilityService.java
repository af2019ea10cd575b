package com.tormerio.device.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.apps.power.clean.security.master.AccessibilityMonitor;
import com.apps.power.clean.security.master.AccessibilityUtils;

/**
 * The app's accessibility service. While the user keeps it on, AccessibilityUtils holds it: the
 * events it gets run the registered node filters and the task steps of AccessibilityTaskService.
 */
public class HSAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityUtils.setService(this);
        AccessibilityMonitor.getInstance().dispatchConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event != null) {
            AccessibilityUtils.onAccessibilityEvent(event);
        }
    }

    @Override
    public void onInterrupt() {
        AccessibilityMonitor.getInstance().dispatchError(AccessibilityMonitor.ERROR_SERVICE_INTERRUPTED, "interrupted");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityUtils.setService(null);
        AccessibilityMonitor.getInstance().dispatchError(AccessibilityMonitor.ERROR_SERVICE_DISCONNECTED, "disconnected");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (AccessibilityUtils.getService() == this) {
            AccessibilityUtils.setService(null);
        }
        super.onDestroy();
    }
}
