package com.talnora.core.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * String helpers for URLs, form bodies and digests.
 */
public class EfunStringUtil {

    /**
     * Ends a non-empty URL with "/".
     */
    public static String checkUrl(String url) {
        // Null and "" come back unchanged. Example: "api" becomes "api/", and "api/" stays as it
        // is.
        if (TextUtils.isEmpty(url) || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    /**
     * Form-encodes the map (UTF-8): key=value joined by "&"; a null value goes as "".
     */
    public static String map2strData(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder writes a space as "+", as forms expect: "a b" becomes "a+b". Pairs
                // follow the map's iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The MD5 of the UTF-8 text as hex, in upper or lower case.
     */
    public static String toMd5(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff gives 0..255 and %02x pads to two digits, so the 16 digest bytes give 32
                // hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return upperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
