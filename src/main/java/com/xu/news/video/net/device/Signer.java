/*
 * Builds the sign value from a key and two timestamps; the 16-byte MD5 digest becomes 32
 * lower-case hex characters through HexUtil.encodeHex.
 */
package com.xu.news.video.net.device;

import com.xu.news.video.utils.sign.HexUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The sign header of the signed requests: lower-case hex MD5 of "pastTimestamp|nowTimestamp|key".
 */
public class Signer {

    private Signer() {
    }

    public static String sign(String key, String pastTimestamp, String nowTimestamp) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The argument order fixes the hashed text, so swapping the two timestamps gives
            // another sign.
            md5.update((pastTimestamp + "|" + nowTimestamp + "|" + key).getBytes("UTF-8"));
            return new String(HexUtil.encodeHex(md5.digest()));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
