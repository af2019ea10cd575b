/*
 * Lazily created, process-wide holder for an AsyncCheckChain of CheckCallbacks, built once with
 * double-checked locking on a volatile field.
 */
package com.apps.power.clean.security.master;

public class EventHub {
    private static volatile EventHub instance;
    AsyncCheckChain<CheckCallbacks> listeners = new AsyncCheckChain<>();

    private EventHub() {}

    public static EventHub getInstance() {
        if (instance == null) {
            synchronized (EventHub.class) {
                if (instance == null) {
                    instance = new EventHub();
                }
            }
        }
        return instance;
    }
}
