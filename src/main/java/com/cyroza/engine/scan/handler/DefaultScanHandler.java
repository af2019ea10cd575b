package com.cyroza.engine.scan.handler;

import com.cyroza.engine.util.Logger;

/**
 * Handler used when the caller gives none: it only logs verdicts.
 */
public class DefaultScanHandler implements ScanHandler {
    @Override
    public void onScanned(String path, String virusName) {
        if (virusName != null && virusName.length() > 0) {
            Logger.debug("virus " + virusName + " in " + path);
        }
    }
}
