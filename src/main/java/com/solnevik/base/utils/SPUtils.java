/*
 * Key-value storage facade: a lazily created singleton whose every read and write goes to the
 * AppConfig of ApiManager's application. Missing keys give "" for strings and -1 for int and long,
 * so a stored -1 cannot be told apart from an absent key.
 */
package com.solnevik.base.utils;

import com.solnevik.base.ApiManager;
import com.solnevik.base.config.AppConfig;

/**
 * 本地存储，数据保存在 AppConfig 的 SharedPreferences 中
 */
public class SPUtils {

    private static SPUtils sInstance;

    public static SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    /**
     * Looked up on every call, so it always follows ApiManager's current context; ApiManager must
     * have a context first.
     */
    private AppConfig config() {
        return AppConfig.get(ApiManager.getContext().getApplication());
    }

    public void put(String key, String value) {
        config().setStringApply(key, value);
    }

    public void put(String key, int value) {
        config().setIntApply(key, value);
    }

    public void put(String key, long value) {
        config().setLongApply(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return config().getString(key, defaultValue);
    }

    public int getInt(String key) {
        // -1 is the missing-key default here, unlike the "" used for strings.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return config().getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return config().getLong(key, -1L);
    }
}
