package com.dorrirel.library.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 256-bit key = SHA-256 of the key string (UTF-8). The wire form is
 * Base64 (NO_WRAP) of a random 16-byte IV followed by the ciphertext.
 */
public class EncryptToBase64Util {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Encrypts the text (UTF-8) and returns the Base64 wire text.
     */
    public static String encryptData(String key, String data) {
        try {
            return Base64Utils.encode(encrypt(data.getBytes(StandardCharsets.UTF_8), key));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 wire bytes → plain bytes.
     */
    public static byte[] decryptMessageData(byte[] data, String key) throws GeneralSecurityException {
        byte[] raw = Base64Utils.decode(new String(data, StandardCharsets.US_ASCII));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(raw, 0, 16));
        return cipher.doFinal(raw, 16, raw.length - 16);
    }

    /**
     * Plain bytes → Base64 wire bytes.
     */
    public static byte[] encryptMessageData(byte[] data, String key) throws GeneralSecurityException {
        return Base64Utils.encode(encrypt(data, key)).getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
        System.arraycopy(encrypted, 0, out, 16, encrypted.length);
        return out;
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
