/*
 * Bootstraps the ad SDK from a remotely synced configuration, with a local fallback. initAdSdk
 * records the activity and config key, stores the default data under that key in preferences, then
 * posts a signed sync request. Every outcome of that request ends in dealData, which decrypts and
 * stores the server map, or in initDeploy, which stores and applies the default data. Both paths
 * read a ConfigBean for the key and pass its TTappid to TTAdManagerHolder.init. The static
 * mActivity and the ConfigData preference are the shared state that Banner later reads.
 */
package com.solnevik.pangle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.solnevik.base.ApiManager;
import com.solnevik.base.Constants;
import com.solnevik.base.config.UrlConfig;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.MD5Util;
import com.solnevik.base.utils.PackageUtils;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.pangle.bean.ConfigBean;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdManager {


    /**
     * 日志输出的tag
     */
    private static final String TAG = "SolneVikAdManager";
    /**
     * 是否为debug模式
     */
    public static boolean isDebug = false;
    /**
     * 一般为当前activity
     */
    public static Activity mActivity;

    /**
     * json的key
     */
    public static String mConfigKey;

    /**
     * 默认的json数据
     */
    private static String mDefaultData;

    /**
     * SDK日志的打印开关
     */
    public static void setIsDebug(boolean isDebug) {
        // The field and the LogUtils switch are set together; initAdSdk takes its own isDebug
        // argument and does not read this field.
        AdManager.isDebug = isDebug;
        // 设置悠乐SDK日志开关
        LogUtils.setLogEnable(isDebug);
    }

    /**
     * 初始化悠乐SDK
     *
     * @param context 当前activity
     * @param appID   游戏id
     * @param secret  游戏秘钥
     */
    public static void initAdSdk(Activity context, String appID, String secret, String configKey, String defaultData, boolean isDebug, String curCountry) {
        // Stored before any validation, so readers of mActivity such as Banner see it even if this
        // method later throws.
        mActivity = context;
        if (TextUtils.isEmpty(configKey)) {
            LogUtils.e("configKey 不能为空");
            // An empty key is replaced rather than rejected, so configuration is still stored and
            // looked up under a fixed fallback key.
            mConfigKey = "defaultConfigKey";
        } else {
            mConfigKey = configKey;
        }
        //首次初始化时会存在配置数据为空的情况
        JSONObject jo = new JSONObject();
        // Seeds ConfigData as an object mapping the key to the default data string, so readers
        // that run before the network sync finishes still find an entry.
        jo.put(mConfigKey, defaultData);
        SPUtils.getInstance().put(Constants.ConfigData, jo.toJSONString());
        // Validation comes after the seed write, so an empty appID, secret or defaultData still
        // leaves the preference written before the NullPointerException is thrown.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(defaultData)) {
            throw new NullPointerException();
        }
        //服务器接口请求基础参数
        ApiManager.init(context, appID, secret, isDebug, curCountry);
        // dealData and initDeploy fall back to this field, so it must be set before the request
        // below can complete.
        mDefaultData = defaultData;
        //获取时间戳，字符串和sign值，进行拼接请求，同步穿山甲信息
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // The nonce is the same seconds value as the timestamp, in string form.
        String nonce = String.valueOf((int) (System.currentTimeMillis() / 1000));
        List<String> result = new ArrayList<>();
        result.add(String.valueOf(PackageUtils.getVersionCode(context)));
        // This stays 0 until a successful sync stores the server's Lastver in dealData.
        result.add(String.valueOf(SPUtils.getInstance().getInt(Constants.LastVersion, 0)));
        result.add(nonce);
        result.add(String.valueOf(timestamp));
        result.add(appID);
        result.add(secret);

        //排序
        Collections.sort(result);
        //组合数组
        String sb = MD5Util.listToString(result, '&');
        //MD5
        String sign = MD5Util.getMD5String(sb);
        JSONObject requestBody = new JSONObject();
        requestBody.put("appVer", String.valueOf(PackageUtils.getVersionCode(context)));
        requestBody.put("lastVer", SPUtils.getInstance().getInt(Constants.LastVersion, 0));
        requestBody.put("nonce", nonce);
        requestBody.put("timestamp", timestamp);
        requestBody.put("gameid", appID);
        requestBody.put("sign", sign);
        String param = requestBody.toJSONString();
        Charset charset = Charset.forName("utf-8");
        JsonBody jsonBody = new JsonBody(param, charset);
        // The request is asynchronous, so initAdSdk returns before any server config is applied;
        // all three callback paths end in dealData.
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.ConfigSync)
                .body(jsonBody)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The secret, not the appID, is passed as dealData's gameid and
                            // supplies the decryption key.
                            dealData(context, response.succeed(), secret, mConfigKey);
                        } else {
                            // A failed response is treated like an empty body, which makes
                            // dealData use the default data.
                            dealData(context, "", secret, mConfigKey);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        LogUtils.e("onException" + e.getMessage());
                        super.onException(e);
                        dealData(context, "", secret, mConfigKey);
                    }
                });
    }

    /**
     * 解析配置数据
     */
    private static void dealData(Context mContext, String response, String gameid, String configKey) {
        // An empty body, or a value too short to yield the 8-character key, goes straight to the
        // default data.
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(gameid) || gameid.length() < 8) {
            initDeploy(mDefaultData, mContext, configKey);
            return;
        }
        // The first 8 characters are the key handed to MD5Util.decrypt together with the body's
        // data field.
        String key = gameid.substring(0, 8);
        JSONObject responseJson = null;
        String data = null;
        try {
            responseJson = JSON.parseObject(response);
            data = responseJson.getString("data");
        } catch (JSONException e) {
            // On a malformed body, data stays null and is still passed to decrypt; only an empty
            // decrypt result below triggers the fallback.
            e.printStackTrace();
        }
        String json = MD5Util.decrypt(key, data);
        LogUtils.d("dealData" + json);
        if (TextUtils.isEmpty(json)) {
            initDeploy(mDefaultData, mContext, configKey);
            return;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            String map = object.getString("Map");
            // getInteger returns a boxed value, so a missing Lastver unboxes to a
            // NullPointerException; the catch below turns that into the default path.
            int lastVer = object.getInteger("Lastver");
            Log.e(TAG, "lastVer:" + lastVer);
            // Both values are stored before the key lookup, so the server map replaces the seed in
            // ConfigData even when this key is missing. initDeploy then overwrites it again.
            SPUtils.getInstance().put(Constants.LastVersion, lastVer);
            SPUtils.getInstance().put(Constants.ConfigData, map);
            Map<String, String> configMap = new Gson().fromJson(map, Map.class);
            // The entry for this key must itself be a JSON string. A nested object fails the
            // String assignment with a ClassCastException, which also ends in the catch.
            String configData = configMap.get(configKey);
            if (configData == null || TextUtils.isEmpty(configData)) {
                initDeploy(mDefaultData, mContext, configKey);
                return;
            }
            Type type = new TypeToken<ConfigBean>() {
            }.getType();
            ConfigBean configBean = new Gson().fromJson(configData, type);
            if (configBean != null && !TextUtils.isEmpty(configBean.getTTappid())) {
                // Only a non-empty TTappid initializes the SDK. TTAdManagerHolder ignores every
                // call after the first, so a later call with another id has no effect.
                TTAdManagerHolder.init(mContext, configBean.getTTappid());

            } else {
                LogUtils.e("未配置穿山甲APP ID");
                // On this path the server config is kept and the default is not tried, so a config
                // without TTappid leaves the SDK uninitialized.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("后台配置数据解析异常");
            initDeploy(mDefaultData, mContext, configKey);
        }
        LogUtils.d(SPUtils.getInstance().getString(Constants.ConfigData));
    }

    /**
     * Rebuilds ConfigData from the default data alone, replacing any stored server map, then
     * applies it the same way dealData applies a server entry. A parse failure is logged, with no
     * further fallback.
     */
    private static void initDeploy(String defaultData, Context mContext, String configKey) {
        try {
            //存入默认初始化json数据
            JSONObject jo = new JSONObject();
            jo.put(configKey, defaultData);
            SPUtils.getInstance().put(Constants.ConfigData, jo.toJSONString());
            // Reads back the string that was just put, so configData equals defaultData.
            String configData = jo.getString(configKey);
            Type type = new TypeToken<ConfigBean>() {
            }.getType();
            ConfigBean configBean = new Gson().fromJson(configData, type);
            if (configBean != null && !TextUtils.isEmpty(configBean.getTTappid())) {
                TTAdManagerHolder.init(mContext, configBean.getTTappid());

            } else {
                LogUtils.e("未配置穿山甲APP ID");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("默认配置数据解析异常");
        }
        LogUtils.d(SPUtils.getInstance().getString(Constants.ConfigData));
    }


    /**
     * 获取Map集合的第一个value
     */
    private static String getFirstOrNull(Map<String, String> map) {
        // Returns the first non-null value in the map's iteration order, or null when the map is
        // empty or every value is null. Which entry comes first depends on the map implementation.
        String str = null;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            str = entry.getValue();
            if (str != null) {
                break;
            }
        }
        return str;
    }

    /**
     * 获取Map集合的第一个Key
     */
    private static String getKeyOrNull(Map<String, Object> map) {
        // Walks the keys the same way as getFirstOrNull: it returns the first non-null key, or
        // null for an empty map.
        String str = null;
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            str = entry.getKey();
            if (str != null) {
                break;
            }
        }
        return str;
    }
}
