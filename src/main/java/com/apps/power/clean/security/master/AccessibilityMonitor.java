package com.apps.power.clean.security.master;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners what the app's accessibility service does: each event it receives, when it gets
 * connected (the user has granted it: onSuccess) and when it is lost (onError).
 */
public final class AccessibilityMonitor {
    public static final int ERROR_SERVICE_DISCONNECTED = 1;
    public static final int ERROR_SERVICE_INTERRUPTED = 2;

    private static final AccessibilityMonitor INSTANCE = new AccessibilityMonitor();
    private final List<AccessibilityListener> listeners = new ArrayList<>();

    public interface AccessibilityListener {
        void onAccessibilityEvent(AccessibilityEvent event);

        void onSuccess();

        void onError(int errorCode, String description);
    }

    /** Entry to the shared monitor. */
    public static final class AccessibilityObserver {
        private AccessibilityObserver() {
        }

        public static AccessibilityMonitor getInstance() {
            return INSTANCE;
        }
    }

    private AccessibilityMonitor() {
    }

    public static AccessibilityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(AccessibilityListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AccessibilityListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<AccessibilityListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public void dispatchEvent(AccessibilityEvent event) {
        for (AccessibilityListener listener : snapshot()) {
            listener.onAccessibilityEvent(event);
        }
    }

    public void dispatchConnected() {
        for (AccessibilityListener listener : snapshot()) {
            listener.onSuccess();
        }
    }

    public void dispatchError(int errorCode, String description) {
        for (AccessibilityListener listener : snapshot()) {
            listener.onError(errorCode, description);
        }
    }
}
