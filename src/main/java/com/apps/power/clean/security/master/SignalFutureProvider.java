/*
 * Declares two methods, each returning a string value as an AdFuture.
 */
package com.apps.power.clean.security.master;

public interface SignalFutureProvider
{
    public abstract AdFuture<String> getSecondSignal();

    public abstract AdFuture<String> getSignal();
}
