package com.apps.power.clean.security.master;

import android.accessibilityservice.AccessibilityService;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the running accessibility service of this process and the node filters registered with
 * it. On each event it walks the active window's node tree and performs each matching filter's
 * action on the first node that matches; a filter is dropped once its action succeeded.
 */
public final class AccessibilityUtils {
    private static volatile AccessibilityService service;
    private static final SparseArray<NodeFilter> filters = new SparseArray<>();
    private static int nextFilterId = 1;

    private AccessibilityUtils() {
    }

    public static void setService(AccessibilityService accessibilityService) {
        service = accessibilityService;
    }

    public static AccessibilityService getService() {
        return service;
    }

    /** True while this app's accessibility service is connected in this process. */
    public static boolean isAccessibilityAvailable() {
        return service != null;
    }

    /** True when the user has switched this app's accessibility service on in the settings. */
    public static boolean isServiceEnabled() {
        return AccessibilityHelper.isAccessibilityServiceEnabled();
    }

    public static int registerFilter(NodeFilter filter) {
        if (filter == null) {
            return -1;
        }
        synchronized (filters) {
            int id = nextFilterId++;
            filters.put(id, filter);
            return id;
        }
    }

    public static void unregisterFilter(int id) {
        synchronized (filters) {
            filters.remove(id);
        }
    }

    /** Called by the service for every event: tells the monitor and the task manager, then runs the filters. */
    public static void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityMonitor.getInstance().dispatchEvent(event);
        TaskManager.Provider.getInstance().onAccessibilityEvent(event);
        runFilters(event.getEventType(), event.getPackageName());
    }

    /** Runs the filters that accept this event type against the window now in front. */
    public static void handleEvent(int eventType) {
        AccessibilityNodeInfo root = getRootNode();
        runFilters(eventType, root != null ? root.getPackageName() : null);
    }

    private static void runFilters(int eventType, CharSequence packageName) {
        List<Integer> done = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<NodeFilter> candidates = new ArrayList<>();
        synchronized (filters) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.valueAt(i).acceptsEvent(eventType, packageName)) {
                    ids.add(filters.keyAt(i));
                    candidates.add(filters.valueAt(i));
                }
            }
        }
        if (candidates.isEmpty()) {
            return;
        }
        AccessibilityNodeInfo root = getRootNode();
        if (root == null) {
            return;
        }
        for (int i = 0; i < candidates.size(); i++) {
            NodeFilter filter = candidates.get(i);
            AccessibilityNodeInfo node = findNode(root, filter);
            if (node != null && performAction(node, filter.action)) {
                done.add(ids.get(i));
            }
        }
        synchronized (filters) {
            for (Integer id : done) {
                filters.remove(id);
            }
        }
    }

    public static AccessibilityNodeInfo getRootNode() {
        AccessibilityService current = service;
        if (current == null) {
            return null;
        }
        try {
            return current.getRootInActiveWindow();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Depth-first walk of the tree below root; the first node that the filter matches. */
    public static AccessibilityNodeInfo findNode(AccessibilityNodeInfo root, NodeFilter filter) {
        if (root == null) {
            return null;
        }
        if (filter.matches(root)) {
            return root;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(root.getChild(i), filter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The node whose view id (or, failing that, text) equals nodeId, searched in the window in front. */
    public static AccessibilityNodeInfo findNode(String nodeId) {
        AccessibilityNodeInfo root = getRootNode();
        if (root == null || nodeId == null) {
            return null;
        }
        NodeFilter filter = new NodeFilter(null, 0).addViewId(nodeId).addText(nodeId);
        return findNode(root, filter);
    }

    /** Every view id in the tree below root, in walk order. */
    public static void collectViewIds(AccessibilityNodeInfo root, List<String> out) {
        if (root == null) {
            return;
        }
        String viewId = root.getViewIdResourceName();
        if (viewId != null && root.isEnabled() && root.isVisibleToUser()) {
            out.add(viewId);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            collectViewIds(root.getChild(i), out);
        }
    }

    /**
     * Performs the action on the node; a click or long click that the node itself does not take
     * goes to its nearest clickable ancestor.
     */
    public static boolean performAction(AccessibilityNodeInfo node, int action) {
        AccessibilityNodeInfo target = node;
        if (action == AccessibilityNodeInfo.ACTION_CLICK || action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
            while (target != null && !(action == AccessibilityNodeInfo.ACTION_CLICK ? target.isClickable() : target.isLongClickable())) {
                target = target.getParent();
            }
            if (target == null || !target.isEnabled()) {
                return false;
            }
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            while (target != null && !target.isScrollable()) {
                target = target.getParent();
            }
            if (target == null) {
                return false;
            }
        }
        return target.performAction(action);
    }
}
