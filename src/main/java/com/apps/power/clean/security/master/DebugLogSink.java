/*
 * Defines a destination that accepts one log string per call.
 */
package com.apps.power.clean.security.master;

public interface DebugLogSink
{
    void log(String logString);
}
