package com.cyroza.engine.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
