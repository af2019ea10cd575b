/*
 * Exposes an Android architecture-components Lifecycle for observers to watch.
 */
package com.apps.power.clean.security.master;

import android.arch.lifecycle.Lifecycle;

public interface LifecycleProvider {

    Lifecycle getLifecycle();
}
