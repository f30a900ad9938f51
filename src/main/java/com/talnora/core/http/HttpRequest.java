/*
 * Sends POST requests over HttpURLConnection and reads the whole answer as UTF-8 text. post
 * form-encodes a parameter map and turns any failure into "", so its callers test for empty text.
 * send throws instead, for callers that handle errors themselves.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Plain HTTP calls that block the calling thread.
 */
public class HttpRequest {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Form-posts the parameters and returns the body, or "" when the request fails.
     */
    public static String post(String url, Map<String, String> params) {
        try {
            return send(url, EfunStringUtil.map2strData(params).getBytes(Charset.forName("UTF-8")),
                    "application/x-www-form-urlencoded; charset=UTF-8");
        } catch (Exception e) {
            EfunLogUtil.logW("post " + url + " failed: " + e);
            return "";
        }
    }

    /**
     * POSTs the body and returns the answer read as UTF-8; any status outside 2xx is an error.
     */
    static String send(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            // The body stream is closed before asking for the status, so the whole request is sent
            // first.
            out.close();
            int status = conn.getResponseCode();
            // Error statuses end here, so their bodies are never read and callers see only the
            // exception.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoding all bytes at once keeps multi-byte characters that straddle two 4096-byte
            // chunks intact.
            return new String(buffer.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            conn.disconnect();
        }
    }
}
