package com.apps.power.clean.security.master;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text (as 32 lower-case hex digits, used to shorten ad ids in event values) and of bytes.
 */
public final class Hasher {
    private Hasher() {
    }

    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Null or empty text gives "".
     */
    public static String hash(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] digest = hash(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
