package com.cyroza.engine.log.entry;

/**
 * One line of the engine log.
 */
public abstract class LogEntry {
    public abstract String toLogString();
}
