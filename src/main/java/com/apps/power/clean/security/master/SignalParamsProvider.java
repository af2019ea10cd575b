/*
 * Declares one method returning string key-value parameters as an AdFuture.
 */
package com.apps.power.clean.security.master;

import java.util.Map;

public interface SignalParamsProvider
{
    public abstract AdFuture<Map<String, String>> getParams();
}
