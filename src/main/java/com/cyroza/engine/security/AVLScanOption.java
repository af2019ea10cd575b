package com.cyroza.engine.security;

/**
 * Options of one scan. Bit 0x2 of the log option asks the engine for the detail record.
 */
public final class AVLScanOption {
    private int scanLogOption;

    public int getScanLogOption() {
        return scanLogOption;
    }

    public void setScanLogOption(int option) {
        scanLogOption = option;
    }

    public int[] getScanOptionArray() {
        return new int[]{scanLogOption};
    }
}
