package com.apps.power.clean.security.master;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Scrolls the node (or its nearest scrollable ancestor) one page forward.
 */
public class ScrollWorker extends TaskManager.Worker {
    @Override
    protected boolean act(AccessibilityNodeInfo node) {
        return AccessibilityUtils.performAction(node, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
    }
}
