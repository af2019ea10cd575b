package com.apps.power.clean.security.master;

/**
 * Result of one node action asked of AccessibilityTaskService.
 */
public interface ActionCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
