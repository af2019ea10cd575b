package com.cyroza.engine.util.hash;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hex digests of whole files.
 */
public final class FileHasher {
    private FileHasher() {
    }

    public static String md5(String path) {
        return digest(path, "MD5");
    }

    public static String sha256(String path) {
        return digest(path, "SHA-256");
    }

    /**
     * Returns the lower-case hex digest of the file, or null when it cannot be read.
     */
    public static String digest(String path, String algorithm) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
