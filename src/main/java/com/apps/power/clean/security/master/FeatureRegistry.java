/*
 * Lazily created singleton holding an AsyncCheckChain of CheckCallbacks; addListener passes each
 * listener to the chain's registerCreator. Double-checked locking on a volatile field ensures it
 * is built only once.
 */
package com.apps.power.clean.security.master;

public class FeatureRegistry {
    private static volatile FeatureRegistry instance;
    AsyncCheckChain<CheckCallbacks> listeners = new AsyncCheckChain<>();

    private FeatureRegistry() {}

    public static FeatureRegistry getInstance() {
        if (instance == null) {
            synchronized (FeatureRegistry.class) {
                if (instance == null) {
                    instance = new FeatureRegistry();
                }
            }
        }
        return instance;
    }

    public final void addListener(CheckCallbacks listener) {
        listeners.registerCreator(listener);
    }
}
