// Stand-in for Kalle's KalleConfig: holds the converter and headers Kalle uses, and the stores, network and interceptor it is given.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.cache.DiskCacheStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder only stores values: the cookie store, cache store, network and interceptors are never
 * read by the Kalle stub, and build returns the same instance every time.
 */
public class KalleConfig {

    Converter converter;
    final Map<String, String> headers = new LinkedHashMap<>();
    DBCookieStore cookieStore;
    DiskCacheStore cacheStore;
    BroadcastNetwork network;
    final List<LoggerInterceptor> interceptors = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final KalleConfig config = new KalleConfig();

        public Builder cookieStore(DBCookieStore cookieStore) {
            config.cookieStore = cookieStore;
            return this;
        }

        public Builder cacheStore(DiskCacheStore cacheStore) {
            config.cacheStore = cacheStore;
            return this;
        }

        public Builder network(BroadcastNetwork network) {
            config.network = network;
            return this;
        }

        public Builder addInterceptor(LoggerInterceptor interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        public Builder converter(Converter converter) {
            config.converter = converter;
            return this;
        }

        public Builder addHeader(String key, String value) {
            config.headers.put(key, value);
            return this;
        }

        public KalleConfig build() {
            return config;
        }
    }
}
