package com.cyroza.engine.util;

/**
 * Holder of the engine's hidden strings. The hidden strings are not decoded in this build, so any
 * call fails at run time.
 */
public final class CipherNames {
    private CipherNames() {
    }

    public static String decode(String encoded) {
        throw new UnsupportedOperationException("hidden string is not decoded");
    }
}
