/*
 * Builds and checks request tokens. sign checks the key pair, URL path and method, then builds a
 * pipe-separated string from the version, AK, expiry, SK, URL-decoded path, method, sorted decoded
 * query and body digest. It hashes that string with MD5 and AES-encrypts the hex digest together
 * with the expiry, giving a token of the form v2-AK-expiry-ciphertext. verify reads the version
 * and expiry from a token, rejects expired ones, and calls sign again with the same expiry so the
 * rebuilt token can be compared whole. Both depend on ak and sk being set first, through the
 * constructor or the setters.
 */
package com.xu.news.video.utils.sign;

import android.text.TextUtils;

import com.renmerel.util.LogUtils;
import com.renmerel.util.crypto.AESUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Signer {
    public static String TAG = "Signer";
    private static final String PROTOCOL_VERSION = "v2";
    private static final String CHARSET = "UTF-8";
    /**
     * Only these five upper-case spellings pass the check in sign, because matching is by exact
     * string equality.
     */
    private List<String> ALLOWED_METHODS = Arrays.asList("GET", "POST", "PUT", "DELETE", "HEAD");
    private String ak;
    private String sk;

    public Signer() {
    }

    /**
     * Both keys go into every token: ak appears in clear as the token's second segment, and sk
     * appears only inside the hashed string.
     */
    public Signer(String accessKey, String accessSecretKey) {
        ak = accessKey;
        sk = accessSecretKey;
    }

    /**
     * 生成请求签名 token
     *
     * @param urlPath    请求URL路径;
     * @param method     http请求使用的方法，包括GET, POST, PUT, DELETE, HEAD;
     * @param queryPath  请求的query string;
     * @param bodyDigest 请求体摘要，允许为空;
     * @param timestamp  token 的过期时间戳，单位为秒;
     * @return 签名得到的 token
     */
    public String sign(String urlPath, String method, String queryPath, String bodyDigest, int timestamp) {
        // 验证输入的正确性
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            // Bad input fails fast with an unchecked exception; verify catches it and returns
            // false instead.
            LogUtils.e(TAG, "invalid AK or SK");
            throw new RuntimeException("Invalid AK or SK");
        }

        if (TextUtils.isEmpty(urlPath)) {
            LogUtils.e(TAG, "urlPath can't be empty!");
            throw new RuntimeException("Empty url path");
        }

        // contains(null) is false, so a null method is rejected here too.
        if (!ALLOWED_METHODS.contains(method)) {
            LogUtils.e(TAG, "{} isn't an allowed method" + method);
            throw new RuntimeException("invalid request method");
        }

        // Example: ak "A", sk "S", timestamp 100, urlPath "/p", method GET, query "b=2&a=1" and no
        // body give the signed string |v2-A-100|S|/p|GET|a=1&b=2||; an empty query or body still
        // leaves its pair of bars, so every field keeps its position.
        try {
            // 待签名串格式: |版本-AK-时间戳|SK|urlPath|method|query|bodyDigest|
            StringBuffer sb = new StringBuffer(String.format("|%s-%s-%d|%s|", PROTOCOL_VERSION, ak, timestamp, sk));

            //对urlPath进行url反编码，目的是得到urlPath原始字节流
            sb.append(URLDecoder.decode(urlPath, CHARSET));
            // URLDecoder also turns '+' into a space, so "/a+b" and "/a%20b" sign the same.
            sb.append("|");

            sb.append(method);
            sb.append("|");
            if (!TextUtils.isEmpty(queryPath)) {
                // 对query string进行url反编码并按字典序排序
                List<String> query = new ArrayList<>();
                // A pair without '=' such as "flag" is stored as "flag=", so it signs the same as
                // an explicitly empty value.
                String[] pairs = queryPath.split("&");
                for (String pair : pairs) {
                    String[] kv = pair.split("=");
                    if (kv.length > 1) {
                        query.add(String.format("%s=%s", URLDecoder.decode(kv[0], CHARSET), URLDecoder.decode(kv[1], CHARSET)));
                    } else {
                        query.add(String.format("%s=", URLDecoder.decode(kv[0], CHARSET)));
                    }
                }
                // Sorting whole "key=value" strings makes the result independent of the order in
                // which parameters were sent: "b=2&a=%31" and "a=1&b=2" both become a=1&b=2.
                Collections.sort(query);

                boolean first = true;
                for (String pair : query) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("&");
                    }
                    sb.append(pair);
                }
            }
            sb.append("|");

            if (!TextUtils.isEmpty(bodyDigest)) {
                sb.append(bodyDigest);
            }
            sb.append("|");

            String sbSign = sb.toString();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // The logged copy has each occurrence of sk replaced by ***; the bytes that are hashed
            // still contain it.
            LogUtils.d("sign_debug", "sbSign = " + sbSign.replace(sk, "***"));
            md5.update(sbSign.getBytes("UTF-8"));
            // The 16-byte MD5 digest is turned into hex text by HexUtil before encryption.
            String md5Value = new String(HexUtil.encodeHex(md5.digest()));
            LogUtils.d("sign_debug", "md5Value = " + md5Value);
            // The expiry is carried both in clear in the token and inside the ciphertext, e.g.
            // "<hex>|100".
            String aesOrigin = md5Value + "|" + timestamp;
            LogUtils.d("sign_debug", "aesOrigin = " + aesOrigin);
            String aesResult = AESUtils.encrypt("YOUR_AES_KEY_16B", aesOrigin);
            LogUtils.d("sign_debug", "aesResult = " + aesResult);
            // Token layout, e.g. v2-A-100-<ciphertext>; verify splits on '-' and expects exactly
            // these four parts.
            return String.format("%s-%s-%s-%s", PROTOCOL_VERSION, ak, timestamp, aesResult);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "failed to decode url or query path");
            throw new RuntimeException("Bad encoded url path or query string");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param token      待校验的 token;
     * @param urlPath    请求URL路径;
     * @param method     http请求使用的方法，包括GET, POST, PUT, DELETE, HEAD;
     * @param queryPath  请求的query string;
     * @param bodyDigest 请求体摘要，允许为空;
     * @return 是否校验通过
     */
    public boolean verify(String token, String urlPath, String method, String queryPath, String bodyDigest) {
        // parse token parts
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "null token");
            return false;
        }

        // Any exception from parsing or from sign, including the RuntimeExceptions sign throws for
        // a bad key pair, path or method, is caught below and reported as false.
        try {
            // Only parts 0 and 2 are read; the AK and ciphertext segments are checked when the
            // rebuilt token is compared as a whole.
            String[] parts = token.split("-");
            if (parts.length != 4) {
                LogUtils.e(TAG, "invalid token format");
                return false;
            }
            // check protocol
            if (!PROTOCOL_VERSION.equals(parts[0])) {
                LogUtils.e(TAG, "invalid token protocol version");
                return false;
            }

            // check expiredAt
            int expiredAt = Integer.parseInt(parts[2]);
            // The expiry is in seconds, so the clock is divided by 1000; a token whose expiry
            // equals the current second still passes.
            if (expiredAt < System.currentTimeMillis() / 1000) {
                LogUtils.e(TAG, "expired token");
                return false;
            }

            // Re-signing with the token's own expiry and this instance's keys reproduces the token
            // only if the path, method, query and body digest match what was signed.
            String newToken = sign(urlPath, method, queryPath, bodyDigest, expiredAt);
            // MessageDigest.isEqual compares the byte arrays without stopping at the first
            // difference.
            return MessageDigest.isEqual(token.getBytes(CHARSET), newToken.getBytes(CHARSET));
        } catch (Exception e) {
            LogUtils.e(TAG, "failed to parse token '{}'" + token);
            e.printStackTrace();
        }

        return false;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}
