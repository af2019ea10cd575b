package com.cyroza.engine.scan.handler;

/**
 * Receives each verdict of the engine's scanner.
 */
public interface ScanHandler {
    void onScanned(String path, String virusName);
}
