/*
 * Encrypts a string with DES. A new 8-byte key is derived from the stored key array by adding a
 * fixed offset to each byte, and the input is space-padded to a multiple of 8. The cipher
 * transformation name comes from CipherNames. The byte-array overload puts the class IV in front
 * of the given bytes.
 */
package com.cyroza.engine.crypto;

import com.cyroza.engine.util.CipherNames;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Des加密。
 */

public final class DesEncryptor extends CryptoBase {

    private static final byte[] iv = {};
    private static final byte[] key = {};

    @Override
    public final byte[] getIv() {
        return iv;
    }

    @Override
    public final byte[] encrypt(String srcStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Each sum is cast back to byte, so it wraps modulo 256; for example 120 + 33 becomes
        // -103. Only the first eight bytes of key are read.
        byte[] newKey = {(byte) (key[0] + 1), (byte) (key[1] - 5), (byte) (key[2] + 20), (byte) (key[3] - 7),
                (byte) (key[4] - 9), (byte) (key[5] + 13), (byte) (key[6] + 6),
                (byte) (key[7] + 33),};
        SecretKeySpec keySpec = new SecretKeySpec(newKey, "DES");
        Cipher cipher = Cipher.getInstance(CipherNames.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        byte[] plainBytes = padToBlock(srcStr, 8);

        return cipher.doFinal(plainBytes);
    }

    @Override
    public final byte[] encrypt(byte[] cipher) {
        return concat(iv, cipher);
    }
}
