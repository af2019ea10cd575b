package com.apps.power.clean.security.master;

/**
 * Handler of a package event (install, uninstall, update), registered under getKey(). check
 * answers through CheckCallback whether it took the event.
 */
public interface CheckCallbacks {
    String getKey();

    void check(String packageName, CheckCallback callback);

    interface CheckCallback {
        void onResult(boolean isMatched);
    }
}
