/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsHttp in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the request is made with java.net.HttpURLConnection
 * to the URL the app gives, on a thread of its own, and the answer goes back through
 * resultCallback/progressCallback as the engine delivers it.
 */
package com.daldenia.rcssdk;

import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP requests of the engine.
 */
@Implements(RcsHttp.class)
public class ShadowRcsHttp {
    @RealObject
    private RcsHttp realHttp;

    private String url;
    private int authMode;
    private String user;
    private String password;
    private int cachePolicy;
    private volatile int resultSource;

    @Implementation
    protected long create(long useragent, String url) {
        if (RcsStandIn.ua(useragent) == null || url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        return RcsStandIn.newHandle();
    }

    @Implementation
    protected void destroy(long handler) {
        url = null;
    }

    @Implementation
    protected int getCachePolicy(long handler) {
        return cachePolicy;
    }

    @Implementation
    protected int getResultSource(long handler) {
        return resultSource;
    }

    @Implementation
    protected int runRequest(long handle) {
        final String target = url;
        if (handle == 0 || target == null) {
            return -1;
        }
        Thread t = new Thread(() -> request(target), "RcsHttp");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private void request(String target) {
        int status;
        byte[] body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (cachePolicy == RcsHttp.RcsHttpCachePolicy.RCS_HTTP_CACHE_POLICY_DISABLED.ordinal()) {
                connection.setUseCaches(false);
            }
            if (authMode != 0 && user != null) {
                String token = Base64.encodeToString((user + ":" + (password == null ? "" : password))
                        .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", "Basic " + token);
            }
            status = connection.getResponseCode();
            long total = connection.getContentLengthLong();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        realHttp.progressCallback(out.size(), total);
                    }
                }
            }
            body = out.toByteArray();
            resultSource = 1;
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            RcsStandIn.log(RcsLog.WARN, "RcsHttp", "request failed: " + e);
            status = -1;
            body = null;
            resultSource = 0;
        }
        realHttp.resultCallback(status, body);
    }

    @Implementation
    protected void setAuthentication(long handle, int mode, String user, String password) {
        this.authMode = mode;
        this.user = user;
        this.password = password;
    }

    @Implementation
    protected void setCachePolicy(long handle, int policy) {
        this.cachePolicy = policy;
    }
}
