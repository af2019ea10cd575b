/*
 * Lazily created singleton exposing a public AsyncCheckChain of CheckCallbacks, built once by
 * double-checked locking on a volatile field.
 */
package com.apps.power.clean.security.master;

public class ListenerHub {
    private static volatile ListenerHub instance;
    public AsyncCheckChain<CheckCallbacks> listeners = new AsyncCheckChain<>();

    private ListenerHub() {}

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }
}
