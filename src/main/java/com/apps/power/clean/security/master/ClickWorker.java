package com.apps.power.clean.security.master;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Clicks the node (or its nearest clickable ancestor), e.g. "Force stop" or "Clear cache".
 */
public class ClickWorker extends TaskManager.Worker {
    @Override
    protected boolean act(AccessibilityNodeInfo node) {
        return AccessibilityUtils.performAction(node, AccessibilityNodeInfo.ACTION_CLICK);
    }
}
