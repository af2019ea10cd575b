/*
 * Encrypts a string with AES by turning it into UTF-8 bytes padded with spaces to a multiple of 16
 * and running it through a Cipher. The cipher uses a key spec built from the class key array and a
 * transformation name from CipherNames, and is initialised with the key only. The byte-array
 * overload just puts the class IV in front of the given bytes, using the base class concat.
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
 * AES加密。
 */
public final class AesEncryptor extends CryptoBase {

    private static final byte[] iv = {};
    private static final byte[] key = {};

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the IV for
     * every instance.
     */
    @Override
    public final byte[] getIv() {
        return iv;
    }

    @Override
    public final byte[] encrypt(String srcStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(CipherNames.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] plainBytes = padToBlock(srcStr, 16);

        return cipher.doFinal(plainBytes);
    }

    @Override
    public final byte[] encrypt(byte[] cipher) {
        return concat(iv, cipher);
    }
}
