/*
 * Builds a small JSON string that pairs a url with the MD5 digest of that url followed by a key,
 * hex-encoded through HexUtil; the single shared instance holds no state.
 */
package com.renmerel.net;

import com.google.gson.Gson;
import com.xu.news.video.utils.sign.HexUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs urls for pages that ask the app for a signature.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * {"md5Url":url,"md5Hex":md5(url + key) as lower-case hex}.
     */
    public String buildSignJson(String url, String key) {
        // A null url is treated as empty, both in the digest input and in the md5Url field.
        String source = url == null ? "" : url;
        // LinkedHashMap keeps md5Url before md5Hex in the output.
        Map<String, String> json = new LinkedHashMap<>();
        json.put("md5Url", source);
        json.put("md5Hex", md5Hex(source + key));
        return new Gson().toJson(json);
    }

    private static String md5Hex(String text) {
        try {
            return new String(HexUtil.encodeHex(MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
