package com.cyroza.engine.core.scan;

/**
 * Scans one file for the scan engine and returns the virus name, or null or "" when clean.
 */
public interface ScanAssistant {
    String scanFile(String path);
}
