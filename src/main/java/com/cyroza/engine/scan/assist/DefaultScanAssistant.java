package com.cyroza.engine.scan.assist;

import com.cyroza.engine.core.scan.ScanAssistant;
import com.cyroza.engine.scan.AvlScanner;
import com.cyroza.engine.security.AVLScanOption;

/**
 * Scans each file with the AVL scanner and default options.
 */
public class DefaultScanAssistant implements ScanAssistant {
    private final AvlScanner scanner;

    public DefaultScanAssistant(AvlScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public String scanFile(String path) {
        return scanner.scan(path, new AVLScanOption());
    }
}
