package com.apps.power.clean.security.master;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future result of the ad request signals that tells listeners when it is done.
 */
public interface AdFuture<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
