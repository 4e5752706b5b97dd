/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, with the IV and raw
 * key supplied by the caller; a new Cipher is built on each call, so the two methods share no
 * state.
 */
package com.welritia.game_util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Decryption needs the same IV and key that encrypt used. textBytes must be a whole number of
     * 16-byte blocks or doFinal throws IllegalBlockSizeException; a wrong key or IV usually shows
     * up as BadPaddingException.
     */
    public static byte[] decrypt(byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, iv);
        byte[] bytes = cipher.doFinal(textBytes);

        return bytes;
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Output is padded to
     * the next 16-byte boundary and always gains at least one byte: 20 input bytes become 32, and
     * 16 also become 32.
     */
    public static byte[] encrypt(byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, iv);
        byte[] bytes = cipher.doFinal(textBytes);

        return bytes;
    }
}
