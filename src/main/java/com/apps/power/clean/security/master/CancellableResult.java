/*
 * Defines a holder whose result can be fetched or whose work cancelled.
 */
package com.apps.power.clean.security.master;

@KeepAnnotation
public interface CancellableResult<T>
{
    T getResult();
    void cancel();
}
