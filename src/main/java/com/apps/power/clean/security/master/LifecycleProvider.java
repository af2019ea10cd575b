package com.apps.power.clean.security.master;

/**
 * Implemented by objects that expose a Lifecycle to observers.
 */
public interface LifecycleProvider {

    Lifecycle getLifecycle();
}
