/*
 * Holds the shared helpers for the encryptors. padToBlock turns a string into UTF-8 bytes padded
 * with spaces to a whole block, and concat joins two byte arrays, treating a null side as absent.
 * Subclasses pad before encrypting and use concat to put their IV ahead of the data. The three
 * abstract methods fix that contract.
 */
package com.cyroza.engine.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 加密算法的基类，简单实现了添加IV，然后补充使加密部分到达块长的方法。
 */

public abstract class CryptoBase {

    // 以空格补齐到块长的整数倍
    protected static byte[] padToBlock(String srcStr, int blockSize) {
        byte[] resultBytes;

        byte b = ' ';
        try {
            resultBytes = srcStr.getBytes("UTF-8");

            int plainLen = resultBytes.length;

            // Input that is already a whole number of blocks, empty input included, is returned as
            // is; no extra block of padding is added.
            if (plainLen % blockSize != 0) {

                // Both branches give the same pad length. For example, 20 bytes with block 16
                // gives (20/16+1)*16-20 = 12 spaces, making 32 bytes, and 5 bytes give 16-5 = 11
                // spaces.
                if (plainLen < blockSize) {
                    byte[] padBytes = new byte[blockSize - plainLen];

                    for (int i = 0; i < blockSize - plainLen; ++i) {
                        padBytes[i] = b;
                    }

                    resultBytes = concat(resultBytes, padBytes);
                } else {
                    byte[] padBytes = new byte[(plainLen / blockSize + 1) * blockSize - plainLen];

                    for (int i = 0; i < (plainLen / blockSize + 1) * blockSize - plainLen; ++i) {
                        padBytes[i] = b;
                    }

                    resultBytes = concat(resultBytes, padBytes);

                }

            }
        } catch (UnsupportedEncodingException e) {
            // On failure the stack trace is printed and an empty array is returned, so callers get
            // zero bytes instead of an exception; UTF-8 must be supported by every Java platform.
            e.printStackTrace();
            resultBytes = new byte[0];
        }
        return resultBytes;
    }

    protected static byte[] concat(byte[] iv, byte[] ciphertext) {
        byte[] resultBytes;

        // If either input is null, the other array itself is returned without copying, and two
        // nulls give null.
        if (iv == null) {
            resultBytes = ciphertext;
        } else {
            if (ciphertext == null) {
                resultBytes = iv;
            } else {
                resultBytes = new byte[iv.length + ciphertext.length];
                System.arraycopy(iv, 0, resultBytes, 0, iv.length);
                System.arraycopy(ciphertext, 0, resultBytes, iv.length, ciphertext.length);
            }
        }

        return resultBytes;
    }

    public abstract byte[] getIv();

    public abstract byte[] encrypt(String srcStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public abstract byte[] encrypt(byte[] cipher);
}
