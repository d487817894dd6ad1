/*
 * Singleton that wraps one SharedPreferences file named "Kalle" and holds the app's folder paths
 * under a "PayUtils" root. get builds the single instance on its first call, and the constructor
 * derives the four paths from FileUtils.getAppRootPath. initFileDir then creates those folders, so
 * it has to run before anything writes into them. Each setter comes as a pair: apply writes in the
 * background and returns nothing, while commit writes synchronously and returns whether the write
 * succeeded. Parcelable objects are stored as fastjson strings and read back by getObject.
 */
package com.solnevik.base.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.kalle.util.IOUtils;
import com.solnevik.base.utils.FileUtils;

import java.io.File;

/**
 * 配置管理
 */
public class AppConfig {

  /**
   * Set once by get, and every later call returns this same instance.
   */
  private static AppConfig sInstance;

  /**
   * Double-checked creation: the outer check skips the lock once the instance exists, and the
   * inner check stops two threads that both passed the first check from each building one. Once
   * the instance exists, the application passed to later calls is not used.
   */
  public static AppConfig get(Application application) {
    if (sInstance == null) {
      synchronized (AppConfig.class) {
        if (sInstance == null) {
          sInstance = new AppConfig(application);
        }
      }
    }
    return sInstance;
  }

  public static final String Version = "";
  private final SharedPreferences mPreferences;

  private AppConfig(Application application) {
    mPreferences = application.getSharedPreferences("Kalle", Context.MODE_PRIVATE);
    // The paths are fixed at construction from the root returned on the first get, so a root of /x
    // gives /x/PayUtils, then /x/PayUtils/Download, and so on.
    PATH_APP_ROOT = FileUtils.getAppRootPath(application).getAbsolutePath() + File.separator + "PayUtils";
    PATH_APP_DOWNLOAD = PATH_APP_ROOT + File.separator + "Download";
    PATH_APP_IMAGE = PATH_APP_ROOT + File.separator + "Images";
    PATH_APP_CACHE = PATH_APP_ROOT + File.separator + "Cache";
  }

  /**
   * The order follows the nesting, with the root created before its three child folders.
   */
  public void initFileDir() {
    IOUtils.createFolder(PATH_APP_ROOT);
    IOUtils.createFolder(PATH_APP_DOWNLOAD);
    IOUtils.createFolder(PATH_APP_IMAGE);
    IOUtils.createFolder(PATH_APP_CACHE);
  }

  /**
   * SP 操作
   */
  public void setStringApply(String key, String value) {
    mPreferences.edit().putString(key, value).apply();
  }

  public boolean setStringCommit(String key, String value) {
    return mPreferences.edit().putString(key, value).commit();
  }

  public void setBooleanApply(String key, boolean val) {
    mPreferences.edit().putBoolean(key, val).apply();
  }

  public boolean setBooleanCommit(String key, boolean val) {
    return mPreferences.edit().putBoolean(key, val).commit();
  }

  public void setFloatApply(String key, float val) {
    mPreferences.edit().putFloat(key, val).apply();
  }

  public boolean setFloatCommit(String key, float val) {
    return mPreferences.edit().putFloat(key, val).commit();
  }

  public void setIntApply(String key, int val) {
    mPreferences.edit().putInt(key, val).apply();
  }

  public boolean setIntCommit(String key, int val) {
    return mPreferences.edit().putInt(key, val).commit();
  }

  public void setLongApply(String key, long val) {
    mPreferences.edit().putLong(key, val).apply();
  }

  public boolean setLongCommit(String key, long val) {
    return mPreferences.edit().putLong(key, val).commit();
  }

  /**
   * A null object is stored as an empty string, which getObject treats as absent and answers with
   * null.
   */
  public <P extends Parcelable> void setObjectApply(String key, P obj) {
    if (obj != null) {
      mPreferences.edit().putString(key, JSON.toJSONString(obj)).apply();
    } else {
      mPreferences.edit().putString(key, "").apply();
    }
  }

  public <P extends Parcelable> boolean setObjectCommit(String key, P obj) {
    if (obj != null) {
      return mPreferences.edit().putString(key, JSON.toJSONString(obj)).commit();
    } else {
      return mPreferences.edit().putString(key, "").commit();
    }
  }

  public String getString(String key, String defaultVal) {
    return mPreferences.getString(key, defaultVal);
  }

  public Boolean getBoolean(String key, boolean defaultVal) {
    return mPreferences.getBoolean(key, defaultVal);
  }

  public float getFloat(String key, float defaultVal) {
    return mPreferences.getFloat(key, defaultVal);
  }

  public int getInt(String key, int defaultVal) {
    return mPreferences.getInt(key, defaultVal);
  }

  public long getLong(String key, long defaultVal) {
    return mPreferences.getLong(key, defaultVal);
  }

  /**
   * Returns null for a missing key, for the empty string written for null objects, or for text
   * fastjson cannot parse into clazz, so callers must check for null.
   */
  public <P extends Parcelable> P getObject(String key, Class<P> clazz) {
    String s = getString(key, "");
    if (!TextUtils.isEmpty(s)) {
      try {
        return JSON.parseObject(s, clazz);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * 文件路径
   */
  public final String PATH_APP_ROOT;
  /**
   * Subfolders of PATH_APP_ROOT, joined with the platform file separator and assigned once in the
   * constructor.
   */
  public final String PATH_APP_DOWNLOAD;
  public final String PATH_APP_IMAGE;
  public final String PATH_APP_CACHE;


}
