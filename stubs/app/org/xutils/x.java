/*
 * Stand-in for xUtils' entry point x (xUtils is not served by any registry here): Ext.init keeps
 * the application, http().post sends a real form POST over HttpURLConnection on a background
 * thread and hands the answer's body, or the failure, to the callback on the main thread.
 */
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class x {
    private static Application app;
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    public static class HttpManager {

        /**
         * Returns nothing and never calls onCancelled, whereas xUtils' own post returns a
         * Callback.Cancelable.
         */
        public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String body = send(params);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(body);
                                callback.onFinished();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e, false);
                                callback.onFinished();
                            }
                        });
                    }
                }
            }, "xutils-http").start();
        }

        /**
         * Any answer but 200 fails with an IOException naming the status.
         */
        private static String send(RequestParams params) throws IOException {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // xUtils itself reports a bad status as an HttpException that carries the
                    // code.
                    throw new IOException("HTTP " + code + " " + params.getUri());
                }
                try (InputStream in = conn.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
