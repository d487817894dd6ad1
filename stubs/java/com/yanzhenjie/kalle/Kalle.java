// Stand-in for the Kalle HTTP client: sends a POST (JSON body) or GET (query params) with HttpURLConnection off the main thread and delivers the converter's result on the main looper.
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests go straight over HttpURLConnection with only the configured headers, and every reply,
 * error codes included, goes to the converter; the cookie store, cache store, network and
 * interceptors in KalleConfig are never used.
 */
public class Kalle {

    private static KalleConfig sConfig;

    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static class Request {
        private final String method;
        private final StringBuilder url;
        private JsonBody body;

        Request(String method, String url) {
            this.method = method;
            this.url = new StringBuilder(url);
        }

        public Request param(String key, Object value) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            return this;
        }

        public Request body(JsonBody body) {
            this.body = body;
            return this;
        }

        public <S> void perform(final SimpleCallback<S> callback) {
            final Type succeed = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final SimpleResponse<S, String> response = execute(succeed);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(response);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(e);
                            }
                        });
                    }
                }
            }).start();
        }

        /**
         * 同步发送请求，把响应交给配置的Converter
         */
        <S> SimpleResponse<S, String> execute(Type succeed) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
            // setConfig must run before any request, since this stub has no default config and a
            // null sConfig fails here.
            for (Map.Entry<String, String> header : sConfig.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.bytes());
                }
            }
            int code = connection.getResponseCode();
            byte[] data = new byte[0];
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                if (in != null) {
                    data = in.readAllBytes();
                }
            }
            connection.disconnect();
            Response response = new Response(code, connection.getHeaderFields(), data);
            return sConfig.converter.convert(succeed, String.class, response, false);
        }
    }
}
