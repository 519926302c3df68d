/*
 * Encrypts a string with AES through javax.crypto and returns Base64 text; key and plain text are
 * both turned into UTF-8 bytes.
 */
package com.renmerel.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AESUtils() {
    }

    /**
     * AES/ECB/PKCS5Padding with a 16-byte key, the cipher text Base64-encoded without line breaks.
     */
    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must come to 16, 24 or 32; other lengths fail in init and
            // surface as IllegalArgumentException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES encryption failed", e);
        }
    }
}
