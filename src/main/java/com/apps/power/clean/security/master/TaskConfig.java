/*
 * Abstract source of task names plus a timestamp, both supplied by subclasses.
 */
package com.apps.power.clean.security.master;

public abstract class TaskConfig {
    public abstract String[] getTaskNames();

    public abstract long getTimestamp();
}
