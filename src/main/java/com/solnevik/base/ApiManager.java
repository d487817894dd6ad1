/*
 * Connects the game to the SDK's HTTP backend through static calls, and reports each result as a
 * UnityPlayerBridge message, a NetCallBack call, or both. init must run first: it picks the API
 * root, stores the Activity, game id, secret and channel, restores the saved device id, user id
 * and token, configures Kalle for the whole process and requests GetCopyConfig. Most request
 * methods follow the same path. They check the init fields, and for user calls also mUserId and
 * mToken. They sign the values with getParamsList, add nonce, timestamp, gameid and sign through
 * getParamsJsonObject, and POST the JSON. On success they usually decrypt the response's data
 * field with a key cut from the secret, or from the token plus the secret, and forward a
 * {code:200,data} envelope. userLogin and Login write mUserId and mToken to memory and SPUtils,
 * and every later user-bound call reads them, so a successful login must come before those calls.
 */
package com.solnevik.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.cache.DiskCacheStore;
import com.solnevik.base.callback.DownloadCallBack;
import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.config.AppConfig;
import com.solnevik.base.config.SpConfig;
import com.solnevik.base.config.UrlConfig;
import com.solnevik.base.http.JsonConverter;
import com.solnevik.base.http.bean.RedeemConsumeBean;
import com.solnevik.base.http.bean.UserStateBean;
import com.solnevik.base.utils.DownloadUtil;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.MD5Util;
import com.solnevik.base.utils.PackageUtils;
import com.solnevik.base.utils.PhoneUtils;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.utils.UIUtils;
import com.solnevik.base.webview.WebViewPayActivity;
import com.solnevik.core.UnityPlayerBridge;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * WebApi的接口封装
 */
public class ApiManager {


    private static final String TAG = "ApiManager";
    //接收结果的Unity对象名
    public static final String UNITY_OBJECT = "PottingMobileServices";
    //上下文   开发者必须传入初始化
    public static Activity mActivity;
    //游戏Id  开发者必须通过初始化传入
    public static String mGameId;
    //用户id  开发者不用传入 登录成功后赋值  本地化存储 下次运行自动读取
    public static String mUserId;
    //Token   可以用用户登录凭证   开发者不用传入 登录成功后赋值  本地化存储 下次运行自动读取
    public static String mToken;
    //防伪签名(游戏Id对应的sercet)  开发者必须通过初始化传入
    private static String mGameSecret;
    //渠道id  开发者必须通过初始化传入
    private static String mChannel;
    //oaid
    private static String mOAID;
    //设备Id  开发者不用传入 SDK自动获取赋值  本地化存储 下次运行自动读取
    public static String mMarkid;


    /***
     * 初始化接口
     * @param activity 上下文activity
     * @param gameId 游戏id
     * @param appkey 游戏AppKey
     * @param isTest 是否为测试环境
     * @param channel 渠道的标记
     */
    public static void init(
            Activity activity,
            String gameId,
            String appkey,
            boolean isTest,
            String channel) {

        // Only gameId, appkey and activity are checked. channel may be null or empty, and
        // getParamsList later drops an empty channel from the signature. A failed check throws
        // before any static field changes.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(appkey) || activity == null) {
            throw new NullPointerException("初始化参数有空");
        }

        // URL_ROOT is a static field on UrlConfig, so every request URL built later in this class
        // starts from the value chosen here.
        if (isTest) {
            UrlConfig.URL_ROOT = "https://test.sdk.example";
        } else {
            UrlConfig.URL_ROOT = "https://sdk.example";
        }
        // A system property with this key overrides the root for either environment. When the
        // property is unset, System.getProperty returns the value just chosen. dataReport reads
        // the same key for its own base URL.
        UrlConfig.URL_ROOT = System.getProperty("solnevik.api.root", UrlConfig.URL_ROOT);

        // The fields are assigned before any request is built, because getParamsList and
        // getParamsJsonObject read mGameId and mGameSecret.
        mChannel = channel;
        mGameId = gameId;
        mGameSecret = appkey;
        mActivity = activity;

        // Restoring the saved ids lets a returning player pass the login checks without logging in
        // again. Whatever SPUtils returns for a key that was never saved is what those checks then
        // see.
        mMarkid = SPUtils.getInstance().getString(SpConfig.MARK_ID);
        mUserId = SPUtils.getInstance().getString(SpConfig.USER_ID);
        mToken = SPUtils.getInstance().getString(SpConfig.TOKEN);

        // The Application context, not the Activity, is given to the cookie store, cache store,
        // network monitor and converter.
        kalle(activity.getApplication());



        // This must stay last. It signs with mGameId and mGameSecret, so running it before those
        // assignments would throw the init-parameter exception.
        GetCopyConfig();

    }

    /**
     * 获得上下文
     *
     * @return
     */
    public static Activity getContext() {
        // Throws instead of returning null, so a caller that uses the context before init fails
        // here with a clear message.
        if (null == mActivity) {
            throw new NullPointerException("初始化activity为空");
        }
        return mActivity;
    }


    /**
     * Builds the one Kalle configuration used by every request here: a database cookie store, a
     * disk cache under AppConfig's cache path, a BroadcastNetwork monitor, a logging interceptor
     * tagged "SdkApi", the JsonConverter, and fixed device headers. Header values are read once,
     * when this runs. A value that changes later, such as a newly granted permission, reaches
     * requests only if this runs again.
     */
    private static void kalle(Application application) {
        /*--------------开发者不用关注此处--------------*/
        KalleConfig.Builder builder = KalleConfig.newBuilder();

        // Cookies go to a database-backed store, so server cookies are kept between runs of the
        // app.
        builder.cookieStore(DBCookieStore.newBuilder(application).build());

        // Responses are cached on disk under the cache path from AppConfig for this application.
        builder.cacheStore(
                DiskCacheStore.newBuilder(AppConfig.get(application).PATH_APP_CACHE).build());

        builder.network(new BroadcastNetwork(application));

        builder.addInterceptor(new LoggerInterceptor(("SdkApi"), false));


        // The converter turns each response into the SimpleResponse<String, String> that every
        // callback here reads through isSucceed, succeed and failed.
        builder.converter(new JsonConverter(application));

        //获取imei
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(PhoneUtils.getIMEI())) {
            // Added only when READ_PHONE_STATE is granted and PhoneUtils returns a non-empty IMEI.
            // getIMEI is called twice, once for the test and once for the value.
            builder.addHeader("imei", PhoneUtils.getIMEI());
        }

        // The header is added only for a non-empty value, so a missing OAID adds no header at all
        // rather than an empty one.
        if (!TextUtils.isEmpty(mOAID)) {
            builder.addHeader("oaid", mOAID);
        }

        //获取版本号
        builder.addHeader("av", PackageUtils.getVersionName(application));
        //系统版本
        builder.addHeader("ov", Build.VERSION.RELEASE);
        //机型
        builder.addHeader("model", Build.MODEL);
        // setConfig applies to every Kalle request issued afterwards anywhere in the process, not
        // only to the calls in this class.
        Kalle.setConfig(builder.build());

    }



    //region ==================================接口请求====================================

    /**
     * 渠道请求支付订单
     * @param activityId 活动id
     * @param goodsId 商品id
     * @param price 商品价格
     * @param extradata 透传参数
     */
    public static void channelPayOrder(String activityId, String goodsId, double price, String extradata)
    {
        // The full overload takes goodsId first, so this overload swaps its own activityId and
        // goodsId into that order. With both callbacks null, the result reaches Unity only.
        channelPayOrder(goodsId,activityId,price,extradata,null,null);
    }

    //region ==================================渠道支付订单 ChannelpayOrder====================================

    /**
     *
     * @param goodsId 商品id
     * @param activityId 活动id
     * @param price 商品价格
     * @param extradata 透传参数
     * @param netCallBack 接口结果回调
     * @param payCallBack 支付结果回调
     */
    public static void channelPayOrder(String goodsId, String activityId, double price, String extradata, NetCallBack netCallBack,PayCallBack payCallBack) {

        // Here a missing init value is reported to the callback and then thrown. The callback sees
        // failed() before the exception reaches the caller.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            if (netCallBack != null){
                netCallBack.failed("初始化参数有空");
            }
            throw new NullPointerException("初始化参数有空");
        }
        // When not logged in, Unity gets LoginStatus "0", the callback gets "未登录", and no request
        // is sent.
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            if (netCallBack != null){
                netCallBack.failed("未登录");
            }
            return;
        }

        // price is used only for this limit check. It is neither signed nor sent. When
        // DurationManager rejects it, the player sees the dialog and the callback fails with the
        // same text.
        if(DurationManager.isEnableBuy(price) == false){
            DurationManager.showMsgDialog("购买额度超限价");
            if (netCallBack != null){
                netCallBack.failed("购买额度超限价");
            }
            return;
        }


        String channel = mChannel;
        // The signature covers channel, goodsId, activityId and extradata, plus the user id and
        // token because islogin is true. Any of them that are empty are removed inside
        // getParamsList, so the server must leave them out in the same way.
        List<String> params=  getParamsList(true,channel,goodsId,activityId,extradata);

        // The body repeats the signed values under the server's field names, so the server can
        // rebuild the signature from the body plus its own secret.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel",channel);
        jsonObject.put("goodsid",goodsId);
        jsonObject.put("userid",mUserId);
        jsonObject.put("token",mToken);
        jsonObject.put("activityid",activityId);
        jsonObject.put("extradata",extradata);

        // getParamsJsonObject adds nonce, timestamp, gameid and sign to this same object before it
        // is serialized.
        String parm = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(parm, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.ChannelpayOrder)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The key is the first four characters of the token followed by the
                            // first four of the secret. For example, token "A1B2C3D4" and secret
                            // "K9L8M7N6" give "A1B2K9L8". mToken is read when the response
                            // arrives, not when the request was sent, so a login in between
                            // changes the key.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            // The outer body is plain JSON. Only its data field is encrypted, and
                            // that field goes to MD5Util.decrypt with the derived key.
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // The decrypted text must be a JSON object, because it is parsed with
                            // parseObject and nested under data.
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            // Unity receives the envelope before the callback runs. Both receive
                            // the same string.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ChannelpayOrder", resultJson.toString());

                            if (netCallBack != null){
                                netCallBack.success(resultJson.toString());
                            }

                            // The decrypted text is parsed a second time to read the payment
                            // fields payViewUrl, orderid and returnAppLink.
                            JSONObject datajo = JSON.parseObject(decrypt);
                            String payViewUrl = datajo.getString("payViewUrl");

                            String orderid = datajo.getString("orderid");
                            String returnAppLink = datajo.getString("returnAppLink");
                            // The web payment screen opens only for a non-empty payViewUrl, so
                            // payCallBack is used only in that case.
                            if(!TextUtils.isEmpty(payViewUrl))
                            {
                                WebViewPayActivity.pay(mActivity, payViewUrl, goodsId, orderid, returnAppLink,payCallBack);
                            }

                            LogUtils.d(returnAppLink + "----" + data);

                        } else {
                            // On failure the raw failure text from the response is forwarded
                            // unchanged to Unity and to the callback.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ChannelpayOrder", response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                            LogUtils.e(response.failed());
                        }

                    }
                });
    }

    //endregion


    //region ==================================渠道支付获取app版本 ChannelpayGetAppVersion====================================
    public static void channelPayGetAppVersion(String channel)
    {
        // Passing a null callback means the result reaches Unity only.
        channelPayGetAppVersion(channel,null);
    }
    public static void channelPayGetAppVersion(String channel,NetCallBack netCallBack) {

        // This method throws on missing init data without telling the callback first, unlike
        // channelPayOrder.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // String.valueOf turns a null channel into the text "null", so a null channel is signed as
        // that word rather than dropped.
        List<String> params = getParamsList(false,String.valueOf(channel));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel",channel);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.ChannelpayGetAppVersion)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            try {
                                // The body is parsed with org.json so that malformed text lands in
                                // the JSONException branch. The response is forwarded without any
                                // decryption.
                                org.json.JSONObject result = new org.json.JSONObject(response.succeed());
                                LogUtils.d(result.toString());
                                if (netCallBack != null){
                                    netCallBack.success(result.toString());
                                }
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ChannelpayGetAppVersion", result.toString());
                            } catch (JSONException e) {
                                // Unity and the callback receive the same fixed error text instead
                                // of the unparseable body.
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ChannelpayGetAppVersion", "Json解析异常");
                                e.printStackTrace();
                                if (netCallBack != null){
                                    netCallBack.failed("Json解析异常");
                                }

                            }

                        } else {
                            // On failure the callback is told before Unity is sent the message,
                            // the reverse of the success path.
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ChannelpayGetAppVersion", response.failed());
                        }

                    }
                });
    }
    //endregion


    //region ==================================配置同步 configSync====================================
    public static void configSync(String appVer, int lastVer)
    {
        // This overload reports only to Unity. The overload with a callback reports only to the
        // callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appVer",appVer);
        jsonObject.put("lastVer",lastVer);



        // lastVer is signed as decimal text but sent as a JSON number. For example, 12 is signed
        // as "12" and sent as 12.
        List<String> params=  getParamsList(false,appVer, String.valueOf(lastVer));
        String jsonString = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(jsonString, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.ConfigSync)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Configuration is not tied to a user, so the key is the first eight
                            // characters of the secret alone. For example, "K9L8M7N6Q5" gives
                            // "K9L8M7N6".
                            String md5key = mGameSecret.substring(0, 8);
                            try {
                                // Only org.json's JSONException is caught here. It covers a
                                // non-JSON body or a missing data key. Errors thrown by
                                // MD5Util.decrypt or by fastjson parsing are not caught here.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response.succeed());
                                String data = jsonObject.getString("data");
                                String decrypt = MD5Util.decrypt(md5key, data);

                                JSONObject result = new JSONObject();
                                result.put("code", 200);
                                result.put("data", JSON.parseObject(decrypt));
                                LogUtils.d(result.toString());
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ConfigSync", result.toString());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT,"ConfigSync","Json解析异常");
                            }
                        }else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "ConfigSync", response.failed());
                        }
                    }
                });
    }

    /**
     * Same request as the overload above, but the result goes only to the callback and no Unity
     * message is sent.
     */
    public static void configSync(String appVer, int lastVer, NetCallBack netCallBack)
    {
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appVer",appVer);
        jsonObject.put("lastVer",lastVer);



        List<String> params=  getParamsList(false,appVer, String.valueOf(lastVer));
        String jsonString = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(jsonString, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.ConfigSync)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mGameSecret.substring(0, 8);
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response.succeed());
                                String data = jsonObject.getString("data");
                                String decrypt = MD5Util.decrypt(md5key, data);

                                JSONObject result = new JSONObject();
                                result.put("code", 200);
                                result.put("data", JSON.parseObject(decrypt));
                                LogUtils.d(result.toString());
                                if (netCallBack != null){
                                    netCallBack.success(result.toString());
                                }
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                                if (netCallBack != null){
                                    // The parse-failure message carries the raw body, so the
                                    // caller can see what the server returned.
                                    netCallBack.failed("Json解析异常："+response.succeed());
                                }
                            }
                        }else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }
                    }
                });
    }
    //endregion

    //region  ==================================兑换码 DedeemConsume====================================

    /**
     * 兑换码
     *
     * @param redeemcode 兑换码id
     */
    public static void dedeemConsume(String redeemcode) {
        // No login is needed. The redeem code is the only value signed besides the common ones.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("redeemcode", redeemcode);

        List<String> params = getParamsList(false, redeemcode);

        String parm = getParamsJsonObject(jsonobject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(parm, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.DedeemConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                        if (response.isSucceed()) {
                            // The response is decrypted with the secret-only key, because the
                            // request carried no token.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject result = JSON.parseObject(response.succeed());

                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            // Unity receives the result under the handler name "DedeemConsume",
                            // spelled as in the endpoint constant.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "DedeemConsume", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "DedeemConsume", response.failed());
                        }

                    }
                });


    }

    /**
     * 兑换码 回调
     *
     * @param redeemcode 兑换码id
     * @param netCallBack 回调
     */
    public static void dedeemConsume(String redeemcode, NetCallBack netCallBack) {
        // Same request as the overload above. The result goes only to the callback, as compact
        // JSON.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("redeemcode", redeemcode);

        List<String> params = getParamsList(false, redeemcode);

        String parm = getParamsJsonObject(jsonobject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(parm, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.DedeemConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                        if (response.isSucceed()) {
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject result = JSON.parseObject(response.succeed());

                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null){
                                netCallBack.success(resultJson.toJSONString());
                            }

                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });


    }

//endregion

    //region ==================================用户登陆 UserLogin====================================

    /**
     * 用户登陆
     *
     * @param markid 设备号
     * @param type   设备类型
     * @param name   用户名称
     * @param icon   用户头像
     */
    public static void userLogin(String markid, String type, String name, String icon) {

        // This overload does not check markid. An empty markid is dropped from the signature by
        // getParamsList, but is still placed in the body.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        // String.valueOf leaves a non-null type unchanged but turns null into "null", which is
        // then signed.
        List<String> params = getParamsList(false, String.valueOf(type), markid, name, icon);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("markid", markid);
        jsonObject.put("type", type);
        jsonObject.put("name", name);
        jsonObject.put("icon", icon);

        String parm = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");

        JsonBody body = new JsonBody(parm, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserLogin)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LogUtils.d(response.succeed());
                            String succeed = response.succeed();
                            JSONObject jsonObject = JSON.parseObject(succeed);
                            // Login responses are not decrypted. The data field itself is parsed
                            // as JSON.
                            String data = jsonObject.getString("data");

                            JSONObject dataResult = JSON.parseObject(data);

                            // The server's field is named tokenid, but it is stored as mToken and
                            // sent later as token.
                            ApiManager.mUserId = dataResult.getString("userid");
                            ApiManager.mToken = dataResult.getString("tokenid");
                            // Saving the ids means init restores them on the next run, so the
                            // player stays logged in across restarts.
                            SPUtils.getInstance().put(SpConfig.USER_ID, ApiManager.mUserId);
                            SPUtils.getInstance().put(SpConfig.TOKEN, ApiManager.mToken);

                            JSONObject result = new JSONObject();
                            result.put("code", 200);
                            result.put("data", dataResult);
                            LogUtils.d(result.toString());
                            // Unity receives the login result before the user-state query begins.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserLogin", result.toString());
                            // Chains a user-state query at once. That query can start
                            // DurationManager or open the real-name screen, depending on the
                            // reply.
                            queryUserState();
                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserLogin", response.failed());
                        }

                    }
                });


    }

    /**
     * 用户登陆 带回调
     *
     * @param markid 设备号 不能为空
     * @param type   设备类型
     * @param name   用户名称
     * @param icon   用户头像
     */
    public static void userLogin(String markid, String type, String name, String icon, NetCallBack netCallBack) {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        // This overload refuses an empty markid without sending a request, and reports the refusal
        // to the callback and the log.
        if (TextUtils.isEmpty(markid)) {
            if (netCallBack != null) {
                netCallBack.failed("设备ID不能为空");
            }
            LogUtils.e("设备ID不能为空");
            return;
        }

        List<String> params = getParamsList(false, String.valueOf(type), markid, name, icon);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("markid", markid);
        jsonObject.put("type", type);
        jsonObject.put("name", name);
        jsonObject.put("icon", icon);

        String parm = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");

        JsonBody body = new JsonBody(parm, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserLogin)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // An empty success body is rejected before parsing.
                            if (response.succeed().isEmpty()) {
                                LogUtils.e("服务器返回的数据为空");
                                if (netCallBack != null) {
                                    netCallBack.failed("服务器返回的数据为空");
                                }
                                return;
                            }
                            LogUtils.d(response.succeed());
                            String succeed = response.succeed();
                            JSONObject jsonObject = JSON.parseObject(succeed);

                            String data;
                            try {
                                // Reading data is guarded so that a body fastjson could not turn
                                // into an object ends in a callback failure instead of an
                                // exception. Failures elsewhere in this handler are not guarded.
                                data = jsonObject.getString("data");
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("服务器返回的数据为空");
                                if (netCallBack != null) {
                                    netCallBack.failed("服务器返回的数据为空");
                                }
                                return;
                            }
                            JSONObject dataResult = JSON.parseObject(data);
                            // These assignments happen before the callback runs, so the callback
                            // can already make user-bound calls.
                            ApiManager.mUserId = dataResult.getString("userid");
                            ApiManager.mToken = dataResult.getString("tokenid");
                            SPUtils.getInstance().put(SpConfig.USER_ID, ApiManager.mUserId);
                            SPUtils.getInstance().put(SpConfig.TOKEN, ApiManager.mToken);
                            JSONObject result = new JSONObject();
                            result.put("code", 200);
                            result.put("data", dataResult);
                            LogUtils.d(result.toString());
                            if (netCallBack != null) {
                                netCallBack.success(result.toString());
                            }
                            // Runs after the callback, so the callback's own calls are sent before
                            // the user-state query.
                            queryUserState();
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });


    }
//endregion

    //region ==================================用户同步 UserSync====================================

    /**
     * 用户存档同步
     *
     * @param archive        存档 json字符串
     * @param archiveVersion 版本号
     */
    public static void userSync(String archive, int archiveVersion) {
        // Saves the archive to the server. The archive text and its version are both part of the
        // signature.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        // When not logged in, only the LoginStatus message is sent. The archive is not sent.
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("archive", archive);
        jsonObject.put("archiveVersion", archiveVersion);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        // archiveVersion is signed as text, for example 3 as "3", and sent as a number in the
        // body.
        List<String> params = getParamsList(true, archive, String.valueOf(archiveVersion));

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserSync)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Same token-plus-secret key as the other user-bound calls, taken from
                            // the values held when the response arrives.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserSync", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserSync", response.failed());
                        }

                    }
                });
    }

    /**
     * 用户存档同步  带回调
     *
     * @param archive        存档 json字符串
     * @param archiveVersion 版本号
     */
    public static void userSync(String archive, int archiveVersion, NetCallBack netCallBack) {
        // Same request as the overload above. The not-logged-in case reports "请先登录" to the
        // callback instead of sending LoginStatus to Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("archive", archive);
        jsonObject.put("archiveVersion", archiveVersion);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, archive, String.valueOf(archiveVersion));

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserSync)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null) {
                                netCallBack.success(resultJson.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });
    }

    /**
     * 用户存档同步(大数据流)
     * 已过期
     *
     * @param archive        存档 json字符串
     * @param archiveVersion 版本号
     */
    @Deprecated
    public static void userSyncStream(String archive, int archiveVersion) {
        // Deprecated. The signature is built inline here instead of through getParamsList.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        // timestamp is whole seconds. nonce is the millisecond clock as text, with no random
        // suffix, unlike the nonce from getParamsList.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String nonce = System.currentTimeMillis() + "";


        // The order in which values are added does not matter, because the list is sorted before
        // joining. Empty values are not removed here, unlike getParamsList.
        List<String> Md5List = new ArrayList<>();
        Md5List.add(archive);
        Md5List.add(String.valueOf(archiveVersion));
        Md5List.add(mUserId);
        Md5List.add(mToken);
        Md5List.add(nonce);
        Md5List.add(String.valueOf(timestamp));

        Md5List.add(mGameId);
        Md5List.add(mGameSecret);

        // The same sort, join with '&' and hash scheme as getParamsList, so the server checks both
        // kinds of signature alike.
        Collections.sort(Md5List);
        String listToString = MD5Util.listToString(Md5List, '&');
        String sign = MD5Util.MD5(listToString);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("archive", archive);
        jsonObject.put("archiveVersion", archiveVersion);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);
        jsonObject.put("nonce", nonce);
        jsonObject.put("timestamp", timestamp);
        // gameid is added by hand because getParamsJsonObject is not used in this method.
        jsonObject.put("gameid", mGameId);
        jsonObject.put("sign", sign);

        String json = jsonObject.toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        // Posts to the stream endpoint. Apart from the signing, the result handling is the same as
        // userSync.
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserSyncStream)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserSyncStream", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserSyncStream", response.failed());
                        }

                    }
                });
    }
//endregion

    //region ==================================用户心跳 UserHeartbeat====================================

    /**
     * 用户心跳
     */
    public static void userHeartbeat() {
        // Sends the user id and token as a heartbeat. The reply is forwarded to Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        // With no extra values, the signature covers only the user id, token, nonce, timestamp,
        // game id and secret.
        List<String> params = getParamsList(true);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserHeartbeat)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Heartbeat replies are not decrypted. The parsed outer body is
                            // forwarded whole.
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserHeartbeat", jsonObject.toString());
                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserHeartbeat", response.failed());
                        }


                    }
                });
    }

//endregion

    //region ==================================用户心跳 UserHeartbeat 带回调====================================

    /**
     * 用户心跳 带回调
     */
    public static void userHeartbeat(NetCallBack netCallBack) {
        // Same request. The result goes only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserHeartbeat)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            LogUtils.d(jsonObject.toString());
                            if (netCallBack != null) {
                                netCallBack.success(jsonObject.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });
    }

//endregion


    //region ==================================查看商城中已购买未消耗的商品 UserResumepurchase====================================

    /**
     * 查看商城中已购买未消耗的商品
     */
    public static void userResumepurchase() {
        // Asks for goods that were bought but not yet consumed. The reply is forwarded to Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true);
        String json = getParamsJsonObject(jsonObject, params).toJSONString();
        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserResumepurchase)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            // The data field is decrypted with the token-plus-secret key, as for
                            // other user-bound calls.
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // The decrypted text is a JSON array of items, so it is parsed with
                            // parseArray, not parseObject.
                            resultJson.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserResumepurchase", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserResumepurchase", response.failed());
                        }

                    }
                });
    }


    /**
     * 查看商城中已购买未消耗的商品 带回调
     */
    public static void userResumepurchase(NetCallBack netCallBack) {
        // Same request. The result goes only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true);
        String json = getParamsJsonObject(jsonObject, params).toJSONString();
        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserResumepurchase)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null) {
                                netCallBack.success(resultJson.toString());
                            }

                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }
                    }
                });
    }

//endregion

    //region ==================================请求虚拟商品发货 UserConsume====================================

    /**
     * 请求虚拟商品发货
     *
     * @param goodsid 商品id
     * @param orderid 订单号
     */
    public static void userConsume(String goodsid, String orderid) {
        // Asks the server to deliver a virtual good for an order. Both goodsid and orderid are
        // signed.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsid", goodsid);
        jsonObject.put("orderid", orderid);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        // goodsid and orderid come first in the argument list, but sorting inside getParamsList
        // removes any effect of their order.
        List<String> params = getParamsList(true, goodsid, orderid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The data field is decrypted with the token-plus-secret key and must
                            // hold a JSON object.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserConsume", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserConsume", response.failed());
                        }

                    }
                });

    }

    /**
     * 请求虚拟商品发货 带回调
     *
     * @param goodsid       商品id
     * @param orderid       订单号
     * @param netCallBack 接口回调
     */
    public static void userConsume(String goodsid, String orderid, NetCallBack netCallBack) {
        // Same request. Not being logged in is reported only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsid", goodsid);
        jsonObject.put("orderid", orderid);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, goodsid, orderid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null){
                                netCallBack.success(resultJson.toString());
                            }

                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });

    }

//endregion

    //region ==================================查询订单 UserQueryOrder====================================

    /**
     * 查询订单
     *
     * @param goodsid 商品id
     * @param orderid 订单id
     */
    public static void userQueryOrder(String goodsid, String orderid) {
        // Queries one order by goods id and order id. The request shape and signing are the same
        // as userConsume.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsid", goodsid);
        jsonObject.put("orderid", orderid);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, goodsid, orderid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserQueryOrder)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The key is derived when the response arrives, from the token and
                            // secret held at that moment.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserQueryOrder", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserQueryOrder", response.failed());
                        }

                    }
                });

    }

    /**
     * 查询订单 带回调
     *
     * @param goodsid       商品id
     * @param orderid       订单id
     * @param netCallBack 接口回调
     */
    public static void userQueryOrder(String goodsid, String orderid, NetCallBack netCallBack) {
        // Same request. The result goes only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsid", goodsid);
        jsonObject.put("orderid", orderid);
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, goodsid, orderid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserQueryOrder)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null){
                                netCallBack.success(resultJson.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });

    }

//endregion

    //region ==================================用户排行榜 UserLeaderBoard====================================

    /**
     * 用户排行榜
     */
    @Deprecated
    public static void userLeaderBoard() {
        // Deprecated leaderboard request that builds its own signature.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        // Same inline timestamp and nonce scheme as userSyncStream.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String nonce = System.currentTimeMillis() + "";


        List<String> Md5List = new ArrayList<>();
        Md5List.add(mUserId);
        Md5List.add(mToken);
        Md5List.add(nonce);
        Md5List.add(String.valueOf(timestamp));

        Md5List.add(mGameId);
        Md5List.add(mGameSecret);

        // The sorted values are joined and hashed into the sign that is sent as a query parameter.
        Collections.sort(Md5List);
        String listToString = MD5Util.listToString(Md5List, '&');
        String sign = MD5Util.MD5(listToString);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);
        jsonObject.put("nonce", nonce);
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("gameid", mGameId);
        jsonObject.put("sign", sign);

        String json = jsonObject.toJSONString();
        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        // A GET request. The signed fields travel as query parameters instead of a JSON body.
        Kalle.get(UrlConfig.URL_ROOT + UrlConfig.UserLeaderboard)
                .param("userid", mUserId)
                .param("token", mToken)
                .param("nonce", nonce)
                .param("timestamp", timestamp)
                .param("gameid", mGameId)
                .param("sign", sign)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The response and its data field are only written to the log. No message
                        // goes to Unity.
                        if (response.isSucceed()) {
                            LogUtils.d(response.succeed());
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            LogUtils.d(data);
                        } else {
                            LogUtils.e(response.failed());
                        }

                    }
                });

    }

    //endregion

    //region ==================================用户上传分数 UserUploadScore====================================

    /**
     * 用户上传分数
     *
     * @param score     上传分数
     * @param info      可传任意字符串
     * @param rankingid 排行榜id
     */
    public static void userUploadScore(int score, String info, String rankingid) {
        // score is signed as decimal text and sent as a number. For example, 250 is signed as
        // "250".
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("score", score);
        jsonObject.put("info", info);
        jsonObject.put("rankingid", rankingid);

        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, String.valueOf(score), info, rankingid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        // Only the endpoint and the signed values differ from the other user-bound POST calls.
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserUploadScore)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The upload reply is not decrypted. The parsed outer body is forwarded to
                        // Unity as is.
                        if (response.isSucceed()) {
                            JSONObject result = JSON.parseObject(response.succeed());
                            LogUtils.d(result.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserUploadScore", result.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserUploadScore", response.failed());
                        }

                    }
                });
    }

    /**
     * 用户上传分数 带回调
     *
     * @param score       上传分数
     * @param info        可传任意字符串
     * @param rankingid   排行榜id
     * @param netCallBack 接口回调
     */
    public static void userUploadScore(int score, String info, String rankingid, NetCallBack netCallBack) {
        // Same request. The result goes only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("score", score);
        jsonObject.put("info", info);
        jsonObject.put("rankingid", rankingid);

        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, String.valueOf(score), info, rankingid);
        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserUploadScore)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            // The reply is forwarded without decryption, as in the Unity-only
                            // overload.
                            JSONObject resultJson = JSON.parseObject(response.succeed());
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null){
                                netCallBack.success(resultJson.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });
    }

//endregion

    //region ==================================获取用户排名 UserGetUserRank====================================

    /**
     * 获取用户排名
     *
     * @param rankingid 排行榜id
     */
    public static void userGetUserRank(String rankingid) {
        // Asks for the player's rank on one leaderboard. Only rankingid is signed besides the user
        // and common values.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rankingid", rankingid);

        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, rankingid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserGetUserRank)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The rank data is decrypted with the token-plus-secret key and must
                            // be a JSON object.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserGetUserRank", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "UserGetUserRank", response.failed());
                        }

                    }
                });

    }

    /**
     * 获取用户排名 带回调
     *
     * @param rankingid   排行榜id
     * @param netCallBack 接口回调
     */
    public static void userGetUserRank(String rankingid, NetCallBack netCallBack) {
        // Same request. The result goes only to the callback.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if (netCallBack != null) {
                netCallBack.failed("请先登录");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rankingid", rankingid);

        jsonObject.put("userid", mUserId);
        jsonObject.put("token", mToken);

        List<String> params = getParamsList(true, rankingid);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.UserGetUserRank)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            resultJson.put("data", JSON.parseObject(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null){
                                netCallBack.success(resultJson.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });

    }

//endregion

    //region ==================================反馈接口 feedbackSubmit====================================
    public static void feedbackSubmit(String msg, String contact, String documentinfor)
    {
        // Passing a null callback means the result reaches Unity only.
        feedbackSubmit(msg,contact,documentinfor,null);
    }

    public static void feedbackSubmit(String msg, String contact, String documentinfor, NetCallBack netCallBack) {

        // Unlike most methods, missing init data is reported and the method returns. No exception
        // is thrown.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "feedBackSubmitComplected", "未初始化API");
            if (netCallBack != null) {
                netCallBack.failed("未初始化API");
            }
            return;
        }

        // The submission is refused only when all three fields are empty. Any single filled field
        // is enough to send it.
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(contact) && TextUtils.isEmpty(documentinfor)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "feedBackSubmitComplected", "用户未填写任何信息");
            if (netCallBack != null){
                netCallBack.failed("用户未填写任何信息");
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        jsonObject.put("contact", contact);
        jsonObject.put("documentinfo", documentinfor);
        // appVer is the version code as text, not the version name that kalle sends in its header.
        jsonObject.put("appVer", String.valueOf(PackageUtils.getVersionCode(mActivity)));
        // Brand and model are joined with no separator. For example, brand "BrandA" and model "M1"
        // give "BrandAM1".
        jsonObject.put("device",Build.BRAND+Build.MODEL);
        jsonObject.put("countryCode",PackageUtils.getCountryZipCode(mActivity));

        // The signature repeats the device values placed in the body. Each PackageUtils lookup
        // runs again here, so body and signature match only while those lookups return the same
        // result.
        List<String> params = getParamsList(false, msg,contact,documentinfor, String.valueOf(PackageUtils.getVersionCode(mActivity)),Build.BRAND+Build.MODEL,PackageUtils.getCountryZipCode(mActivity));
        String parm = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(parm, charset);
        // Posts to the feedback endpoint. The reply is not decrypted.
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.feedback)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            LogUtils.d(jsonObject.toString());
                            if (netCallBack != null){
                                netCallBack.success(jsonObject.toString());
                            }
                            // Unity receives the handler name "feedBackSubmitComplected", spelled
                            // exactly as written here.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "feedBackSubmitComplected", jsonObject.toString());
                        } else {
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "feedBackSubmitComplected", response.failed());
                        }
                    }
                });
    }
//endregion

    //region ==================================查询游戏活动 getActivitiesWithChannel====================================

    /**
     * 游戏活动查询 不需要登陆
     *
     * @param language 活动语言
     * @param channel  活动渠道
     */
    public static void getActivitiesWithChannel(String channel, String language) {
        // No login is needed. Channel and language are both signed and sent.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("language", language);


        List<String> params = getParamsList(false, channel, language);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.getActivitiesWithChannel)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The activity data is decrypted with the secret-only key, because no
                            // token is involved.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // The decrypted text is a list of activities and is parsed as an
                            // array.
                            resultJson.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetActivitiesWithChannel", resultJson.toString());

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetActivitiesWithChannel", response.failed());
                        }

                    }
                });
    }

    /**
     * 游戏活动查询 不需要登陆  带回调
     *
     * @param language    活动语言
     * @param channel     活动渠道
     * @param netCallBack 接口回调
     */
    public static void getActivitiesWithChannel(String channel, String language, NetCallBack netCallBack) {
        // Same request. The callback variant also returns a banner field.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("language", language);


        List<String> params = getParamsList(false, channel, language);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.getActivitiesWithChannel)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject resultObject = JSON.parseObject(response.succeed());
                            String data = resultObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // banner is copied from the outer body as it stands, without
                            // decryption. Only this overload includes it.
                            resultJson.put("banner", resultObject.getString("banner"));
                            resultJson.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null) {
                                netCallBack.success(resultJson.toString());
                            }
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });
    }

//endregion

    //region ==================================游戏公告查询 gameAnoncementsWithChannel====================================
    public static void gameAnoncementsWithChannel(String channel, String language, String version) {
        // Passing a null callback means the result reaches Unity only.
        gameAnoncementsWithChannel(channel,language,version,null);
    }
    public static void gameAnoncementsWithChannel(String channel, String language, String version, NetCallBack netCallBack){

        // No login is needed. channel, language and version are all part of the signature.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("language", language);
        jsonObject.put("version", version);

        List<String> params = getParamsList(false, channel, language, version);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.gameAnoncementsWithChannel)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Announcement data is decrypted with the secret-only key.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            String data = jsonObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);


                            JSONObject result = new JSONObject();
                            result.put("code", 200);
                            // The decrypted text is a list of announcements and is parsed as an
                            // array.
                            result.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(result.toString());
                            if (netCallBack != null){
                                netCallBack.success(result.toString());
                            }
                            // The callback runs before Unity receives the same envelope.
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GameAnoncementsWithChannel", result.toString());

                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GameAnoncementsWithChannel", response.failed());
                        }

                    }
                });

    }
//endregion


    //region ==================================游戏兑换记录请求 RedeemConsume====================================

    /**
     * 游戏兑换记录请求
     *
     * @param channel    渠道
     * @param redeemcode 兑换码
     */
    public static void redeemConsume(String channel, String redeemcode) {
        // Records a redeem request against a channel. No login is needed, and the result goes to
        // Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("redeemcode", redeemcode);


        List<String> params = getParamsList(false, channel, redeemcode);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.RedeemConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The key is the secret's first eight characters, because this call
                            // carries no token.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject resultObject = JSON.parseObject(response.succeed());
                            String data = resultObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // The decrypted object is mapped onto RedeemConsumeBean, so only the
                            // fields read below reach Unity.
                            RedeemConsumeBean redeemConsumeBean = JSON.parseObject(decrypt, RedeemConsumeBean.class);

                            // When fastjson yields no bean, the envelope is sent with code 200 and
                            // no data key.
                            if(redeemConsumeBean!=null) {
                                JSONObject dataJson = new JSONObject();
                                // A missing goods entry is sent as the text "null", so the
                                // Goodsinfo key is always present in the data.
                                if (redeemConsumeBean.getGoodsinfo() == null) {
                                    dataJson.put("Goodsinfo", "null");
                                } else {
                                    dataJson.put("Goodsinfo", redeemConsumeBean.getGoodsinfo());
                                }

                                dataJson.put("Type", redeemConsumeBean.getType());
                                dataJson.put("Status", redeemConsumeBean.getStatus());

                                // Serializing and re-parsing turns the values copied from the bean
                                // into plain JSON before they are nested.
                                resultJson.put("data", JSON.parse(dataJson.toJSONString()));
                            }

                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "RedeemConsume", resultJson.toString());
                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "RedeemConsume", response.failed());
                        }
                    }
                });
    }
//endregion

    //region ==================================(用户)游戏兑换记录请求 RedeemUserConsume====================================

    public static void redeemUserConsume( String redeemcode,String channel) {
        // Argument order is kept as (redeemcode, channel). Passing a null callback means the
        // result reaches Unity only.
        redeemUserConsume(redeemcode,channel,null);
    }

    /**
     * (用户)游戏兑换记录请求
     *
     * @param channel    渠道
     * @param redeemcode 兑换码
     */


    public static void redeemUserConsume( String redeemcode,String channel,NetCallBack netCallBack) {
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }



        // Not being logged in is reported to both Unity and the callback. The callback's text is
        // "LoginStatus=0".
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            if (netCallBack != null) {
                netCallBack.failed("LoginStatus=0");
            }
            return;
        }



        JSONObject jsonObject = new JSONObject();
        // The user id is sent as clientid. The token is neither sent nor signed.
        jsonObject.put("clientid", mUserId);
        jsonObject.put("channel", channel);
        jsonObject.put("redeemcode", redeemcode);


        // islogin is false, so mUserId appears here as an ordinary signed value and the token is
        // left out of the signature.
        List<String> params = getParamsList(false, channel,mUserId, redeemcode);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.RedeemUserConsume)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                        if (response.isSucceed()) {
                            // Decryption uses the secret-only key, which matches a request that
                            // carried no token.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject resultObject = JSON.parseObject(response.succeed());
                            String data = resultObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            JSONObject dataObject = JSON.parseObject(decrypt);
                            resultJson.put("code", 200);
                            // The decrypted object is serialized and re-parsed before it is placed
                            // in the envelope.
                            resultJson.put("data", JSON.parse(dataObject.toJSONString()));
                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null) {
                                netCallBack.success(resultJson.toString());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "RedeemUserConsume", resultJson.toString());
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "RedeemUserConsume", response.failed());
                        }
                    }
                });
    }
//endregion

    //region ==================================关键字过滤校验 KeywordMaskCheckText====================================

    public static void checkText(String content)
    {
        // Passing a null callback means the result reaches Unity only.
        checkText(content,null);
    }

    /**
     * 校验输入的文字是否包含关键字
     * @param content  输入的文字
     */
    public static void checkText(String content,NetCallBack netCallBack) {

        // Only the game id is checked here. The response handler still reads mGameSecret, which
        // must then hold at least eight characters.
        if (TextUtils.isEmpty(mGameId)) {
            throw new NullPointerException("初始化参数有空");
        }

        JSONObject jsonObject = new JSONObject();
        // Only the text to check is sent. No user data is included.
        jsonObject.put("content",content);

        List<String> params = getParamsList(false,content);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.CheckText)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The check result is decrypted with the secret-only key and must be a
                            // JSON object.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            String data = jsonObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            JSONObject result = new JSONObject();
                            JSONObject dataResult = JSON.parseObject(decrypt);
                            result.put("code", 200);
                            result.put("data", dataResult);
                            LogUtils.d(result.toString());
                            if (netCallBack != null){
                                netCallBack.success(result.toString());
                            }
                            // Unity receives the result under the handler name
                            // "KeywordMaskCheckText".
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "KeywordMaskCheckText", result.toString());

                        } else {
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "KeywordMaskCheckText", response.failed());
                        }

                    }
                });
    }

//endregion

    public static void gameInfoUpload(String infodata)
    {
        // Passing a null callback means the result reaches Unity only.
        gameInfoUpload(infodata,null);
    }

    //region ==================================游戏用户信息上传 GamekeyinfoUpload====================================

    /**
     * 游戏用户信息上传
     * @param infodata json格式的键值对，上传时拼成key=value&key=value
     */
    public static void gameInfoUpload( String infodata,NetCallBack netCallBack) {
        // Only the game id is checked before the login test.
        if (TextUtils.isEmpty(mGameId)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            if (netCallBack != null) {
                netCallBack.failed("LoginStatus=0");
            }
            return;
        }


        // The map stays null for null or empty input. Gson throws on malformed JSON before any
        // request is sent.
        Map<String,String> infoDataMap = null;
        if(!TextUtils.isEmpty(infodata)){
            infoDataMap =  new Gson().fromJson(infodata, new TypeToken<Map<String,String>>() {}.getType());
        }

        // Collects the map's entries as key=value pairs joined with '&'.
        StringBuffer sb = new StringBuffer();


        if(infoDataMap!=null) {
            // For {"level":"5","vip":"2"} the loop builds "level=5&vip=2&" and the trailing '&' is
            // then removed. Pairs follow the map's iteration order.
            if(infoDataMap.size()>0)
            {
                Set<Map.Entry<String,String>> set = infoDataMap.entrySet();
                for(Map.Entry<String,String> entry : set){
                    // Each pair is also written to standard output, not only to LogUtils.
                    System.out.println("key = " + entry.getKey() +", value = " + entry.getValue());
                    sb.append(entry.getKey()+"="+entry.getValue()+"&");
                }
                // This runs only when at least one pair was appended, so it never acts on an empty
                // buffer.
                sb.deleteCharAt(sb.length()-1);
            }
        }


        JSONObject jsonObject = new JSONObject();
        // An empty or null input sends infodata as an empty string. getParamsList drops that empty
        // value from the signature.
        jsonObject.put("infodata",sb.toString());
        jsonObject.put("userid",mUserId);
        jsonObject.put("token",mToken);


        // islogin is true, so the user id and token are signed along with the joined info string.
        List<String> params = getParamsList(true,sb.toString());

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.GamekeyinfoUpload)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // This user-bound call decrypts with the secret-only key, not the
                            // token-plus-secret key.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject resultObject = JSON.parseObject(response.succeed());
                            String data = resultObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            JSONObject resultJson = new JSONObject();
                            JSONObject dataObject = JSON.parseObject(decrypt);
                            resultJson.put("code", 200);
                            resultJson.put("data", dataObject);


                            LogUtils.d(resultJson.toString());
                            if (netCallBack != null) {
                                netCallBack.success(resultJson.toString());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GamekeyinfoUpload", resultJson.toString());
                        } else {
                            LogUtils.e(response.failed());
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GamekeyinfoUpload", response.failed());
                        }

                    }
                });

    }
//endregion

    //region ==================================查询用户信息  UserQueryState====================================

    private static String account_type = "guest";

    /**
     * 查询用户信息
     */
    public static void queryUserState() {

        // Also run automatically after userLogin succeeds. Unity receives the raw state, and the
        // result may start or gate play-time control.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginStatus", "0");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", mUserId);
        // gameid is put here and then again by getParamsJsonObject with the same value.
        jsonObject.put("gameid", mGameId);
        jsonObject.put("token", mToken);
        jsonObject.put("channel", mChannel);


        // Only the channel is passed as an extra value. islogin adds the user id and token, and
        // game id, nonce and timestamp are added as common values.
        List<String> params = getParamsList(true, mChannel);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.QueryUserState)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The state is decrypted with the token-plus-secret key, like other
                            // user-bound replies.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            // Parsing into UserStateBean gives the typed flags tested below. The
                            // raw decrypted object is what Unity receives.
                            UserStateBean userStateBean = JSON.parseObject(decrypt, UserStateBean.class);


                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", 200);
                            // data is added only when a bean was produced. Otherwise Unity gets
                            // code 200 alone.
                            if(userStateBean!=null) {
                                resultJson.put("data", JSON.parseObject(decrypt));
                            }
                            LogUtils.d(resultJson.toString());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "queryUserState", resultJson.toString());


                            //检测防沉迷 开关是否开启 isSysOpen
                            if(userStateBean!=null&& userStateBean.isIssysopen())
                            {
                                // Play-time control is set up only when the server reports its
                                // system switch as open.
                                DurationManager.init(userStateBean);
                                //检测身份
                                boolean isrealname = userStateBean.isIsrealname();

                                if(isrealname)
                                {
                                    // A player with a verified real name starts play-time tracking
                                    // at once.
                                    DurationManager.start();
                                }else{
                                    //弹出实名
                                    VerifiedActivity.jump(mActivity);

                                }

                            }


                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "queryUserState", response.failed());
                        }

                    }
                });

    }

    /**
     * Submits an ID number and real name. Success refreshes DurationManager and tells the
     * callback. There is no Unity message.
     */
    public static void realNameCheck(String idNum, String realName, NetCallBack netCallBack) {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            if(netCallBack!=null)
            {
                netCallBack.failed("请先登录");
            }
            return;
        }

        // Each empty input is refused separately with its own message, before any request is
        // built.
        if(TextUtils.isEmpty(idNum))
        {
            if(netCallBack!=null)
            {
                netCallBack.failed("身份证号不能为空");
            }
            LogUtils.e("身份证号不能为空");
            return;
        }

        if(TextUtils.isEmpty(realName))
        {
            if(netCallBack!=null)
            {
                netCallBack.failed("姓名不能为空");
            }
            LogUtils.e("姓名不能为空");
            return;
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid",mUserId);
        jsonObject.put("token",mToken);
        jsonObject.put("cardid",idNum);
        jsonObject.put("realname",realName);


        // islogin is true, so the signature covers the ID number, name, user id and token.
        List<String> params = getParamsList(true, idNum,realName);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);

        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.RealnameCheck)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                        if (response.isSucceed()) {
                            // An empty success body is refused before any parsing.
                            if (response.succeed().isEmpty()) {
                                LogUtils.e("服务器返回的数据为空");
                                if (netCallBack != null) {
                                    netCallBack.failed("服务器返回的数据为空");
                                }
                                return;
                            }
                            LogUtils.d(response.succeed());
                            // The key is derived from the token and secret held when the response
                            // arrives.
                            String md5key = mToken.substring(0, 4) + mGameSecret.substring(0, 4);
                            JSONObject jsonObject = JSON.parseObject(response.succeed());
                            String data = jsonObject.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);

                            // The try covers only bean parsing and the callbacks. Decryption above
                            // it is outside the try.
                            try {

                                UserStateBean userStateBean = JSON.parseObject(decrypt, UserStateBean.class);

                                if (userStateBean != null) {
                                    // DurationManager.init gets the new user state, so real-name
                                    // and adult flags update without another queryUserState.
                                    DurationManager.init(userStateBean);
                                }

                                if (netCallBack!=null) {
                                    // The callback gets the fixed text "请求成功" instead of the
                                    // decrypted state.
                                    netCallBack.success("请求成功");
                                }
                            } catch(Exception e){
                                e.printStackTrace();
                                LogUtils.e("服务器返回的数据为空");
                                if (netCallBack != null) {
                                    netCallBack.failed("服务器返回的数据为空");
                                }
                                return;
                            }

                         } else {
                            LogUtils.e(response.failed());
                            // The failure text is read as a JSON object whose data field holds the
                            // message. An empty data field falls back to the raw failure text.
                            JSONObject responseObject = JSON.parseObject(response.failed());
                            String msg = responseObject.getString("data");

                            if(TextUtils.isEmpty(msg))
                                msg = response.failed();

                            if (netCallBack!=null) {
                                netCallBack.failed(msg);
                            }
                        }
                    }
                });
    }

//endregion

    //region ==================================授权码 PayrecordSubmit====================================

    /**
     * 上报设备标识信息(imei、androidid、oaid、mac、os)
     */
    public static void payrecordSubmit() {

        // Sends device identifiers. Which fields are sent depends on whether READ_PHONE_STATE is
        // granted.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        JSONObject jsonObject = new JSONObject();
        // Assigned in both branches, so it is never null when getParamsJsonObject reads it.
        List<String> params = null;
        //按是否有READ_PHONE_STATE权限区分
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            // With the permission granted, IMEI and Android ID are sent along with OAID, MAC and
            // os.
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("androidid", PhoneUtils.getDeviceId());
            jsonObject.put("oaid", mOAID);
            jsonObject.put("mac", PhoneUtils.getMacFromHardware(mActivity));
            jsonObject.put("os", "android");

            // The signed values match the body fields of this branch: IMEI, Android ID, OAID, MAC
            // and "android". Any empty one is dropped by getParamsList.
            params = getParamsList(false, PhoneUtils.getIMEI(), PhoneUtils.getDeviceId(), mOAID, PhoneUtils.getMacFromHardware(mActivity), "android");

        } else {
            //没有READ_PHONE_STATE敏感权限
            jsonObject.put("oaid", mOAID);
            // Without the permission, only OAID, MAC and os are sent and signed.
            jsonObject.put("mac", PhoneUtils.getMacFromHardware(mActivity));
            jsonObject.put("os", "android");
            params = getParamsList(false, mOAID, PhoneUtils.getMacFromHardware(mActivity), "android");
        }


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.PayrecordSubmit)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            try {
                                // The reply is parsed with org.json and forwarded without
                                // decryption. A parse error sends a fixed text instead.
                                org.json.JSONObject result = new org.json.JSONObject(response.succeed());
                                LogUtils.d(result.toString());
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT, "payrecordSubmit", result.toString());
                            } catch (JSONException e) {
                                UnityPlayerBridge.sendMsg(UNITY_OBJECT, "payrecordSubmit", "Json解析异常");
                                e.printStackTrace();

                            }

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "payrecordSubmit", response.failed());
                        }

                    }
                });
    }

//endregion

    //region ==================================(账号)发送短信验证码 LoginSendmsg====================================

    /**
     * 发送短信验证码   用于登陆
     *
     * @param phone 手机号码
     */
    public static void sendMsg(String phone) {
        // Passing a null callback means the result reaches Unity only.
        sendMsg(phone,null);
    }


    /**
     * 发送短信验证码   用于登陆
     *
     * @param phone 手机号码
     */
    public static void sendMsg(String phone,NetCallBack netCallBack) {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }


        // An empty phone number sends Unity a code -1 envelope and returns without a request.
        if (TextUtils.isEmpty(phone)) {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code", -1);
            resultjs.put("data", "电话号码不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginSendmsg", resultjs.toJSONString());
            LogUtils.e("电话号码不能为空");
            if (netCallBack != null) {
                netCallBack.failed("电话号码不能为空");
            }
            return;
        }


        // Only the phone number is signed besides the common values.
        List<String> params = getParamsList(false, phone);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.LoginSendmsg)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LogUtils.e(response.succeed());
                            // The SMS reply is not decrypted. Its data field is parsed directly as
                            // a JSON object.
                            String data = JSON.parseObject(response.succeed()).getString("data");
                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code", 200);
                            resultjs.put("data", JSON.parseObject(data));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginSendmsg", resultjs.toJSONString());
                            if (netCallBack != null){
                                // The callback receives only the inner data text, while Unity
                                // receives the full envelope.
                                netCallBack.success(data);
                            }
                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "LoginSendmsg", response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });

    }

    public static void GetMarkIdByOs() {
        // Passing a null callback means the result reaches Unity only.
        GetMarkIdByOs(null);
    }

    //region ==================================游客登陆 GetMarkIdByOs====================================
    public static void GetMarkIdByOs(NetCallBack netCallBack)
    {


        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // ostype 0 is sent as a number here and signed as the text "0" below.
        int ostype = 0;


        Map<String,String> infoMap = new HashMap<>();

        // The map holds one entry, so infodata becomes "Androidid=<value>". A null lookup result
        // would produce the text "null" after the '='.
        infoMap.put("Androidid", Settings.System.getString(mActivity.getContentResolver(), Settings.System.ANDROID_ID));

        StringBuffer sb = new StringBuffer();

        if(infoMap!=null) {
            if(infoMap.size()>0)
            {
                Set<Map.Entry<String,String>> set = infoMap.entrySet();
                for(Map.Entry<String,String> entry : set){
                    System.out.println("key = " + entry.getKey() +", value = " + entry.getValue());
                    sb.append(entry.getKey()+"="+entry.getValue()+"&");
                }
                // The trailing '&' left by the loop is removed. With a single entry, one pair
                // remains.
                sb.deleteCharAt(sb.length()-1);
            }
        }

        // Signs the joined info string and "0", matching the infodata and ostype fields in the
        // body.
        List<String> params = getParamsList(false,sb.toString(),"0");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ostype", ostype);
        jsonObject.put("infodata", sb.toString());


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.GetMarkIdByOs)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The reply is decrypted with the secret-only key, because no user is
                            // logged in yet.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key, parseObject.getString("data"));
                           LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code", 200);
                            JSONObject dataobject = JSON.parseObject(mingwen);

                            String markid = dataobject.getString("markid");
                            // Only a non-empty markid replaces the stored one and is persisted, so
                            // a reply without it keeps the earlier id.
                            if (!TextUtils.isEmpty(markid)) {
                                mMarkid = markid;
                                SPUtils.getInstance().put(SpConfig.MARK_ID, mMarkid);
                            }
                            resultjs.put("data", dataobject);
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkIdByOs", resultjs.toJSONString());

                            if (netCallBack != null){
                                // The callback gets the decrypted text, while Unity gets it
                                // wrapped in the envelope.
                                netCallBack.success(mingwen);
                            }

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkIdByOs", response.failed());

                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });


    }

//endregion

    //region ==================================获取协议 GetCopyConfig====================================

    public static void GetCopyConfig()
    {
        // Also run by init after the fields are set. A null callback means the result reaches
        // Unity only.
        GetCopyConfig(null);
    }


    public static void GetCopyConfig(NetCallBack netCallBack)
    {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // type "0" is signed as text and sent as the number 0 via Integer.valueOf.
        String type = "0";

        List<String> params = getParamsList(false,mChannel,type);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", Integer.valueOf(type));
        jsonObject.put("channel", mChannel);


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.GetCopyConfig)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {

                            LogUtils.e(response.succeed());
                            // This reply is not decrypted. The data field is read and parsed
                            // directly.
                            String mingwen = JSON.parseObject(response.succeed()).getString("data");

                            LogUtils.d(mingwen);
                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code", 200);
                            JSONObject dataroot = JSON.parseObject(mingwen);


                            String privacypolicy = dataroot.getString("privacypolicy");
                            // The policy text and the real-name text are saved under SpConfig keys
                            // so other code can read them later without asking the server again.
                            SPUtils.getInstance().put(SpConfig.PRIVACYPOLICY,privacypolicy);

                            String verifiedcontent = dataroot.getString("verifiedcontent");
                            SPUtils.getInstance().put(SpConfig.VERIFIEDCONTENT,verifiedcontent);
                            resultjs.put("data", dataroot);

                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetCopyConfig", resultjs.toJSONString());
                            if (netCallBack != null){
                                // The callback gets the plain data text, while Unity gets the
                                // envelope.
                                netCallBack.success(mingwen);
                            }

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetCopyConfig", response.failed());
                            if (netCallBack != null){
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });

    }

//endregion

    //region ==================================用GetMarkIdByOs数据登陆 Login====================================

    public static void Login()
    {
        // Runs Login(NetCallBack), which logs in with the stored mMarkid.
        Login(null);
    }

    /**
     * 用GetMarkIdByOs获取的markid登陆
     * @param markid 设备Id
     * @param netCallBack 接口回调
     */
    public static void Login(String markid,NetCallBack netCallBack) {

        // Logs in with a device id obtained earlier. On success it sets the user session and
        // reports a login event.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // An empty markid, for example before GetMarkIdByOs has ever succeeded, sends Unity a code
        // -1 envelope and returns.
        if(TextUtils.isEmpty(markid))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code",-1);
            resultjs.put("data","mMarkid不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "Login", resultjs.toJSONString());
            LogUtils.e("mMarkid不能为空");
            if (netCallBack!=null) {
                netCallBack.failed("mMarkid不能为空");
            }
            return;
        }


        // Signs markid, channel and "0". The body sends the same ostype as the number 0.
        List<String> params = getParamsList(false,markid,mChannel,"0");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("markid",markid);
        jsonObject.put("channel",mChannel);
        jsonObject.put("ostype",0);


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.Login)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()){
                            // The reply is decrypted with the secret-only key, because the token
                            // is only now being issued.
                            String md5key = mGameSecret.substring(0,8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                            LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            JSONObject dataobject = JSON.parseObject(mingwen);
                            mUserId = dataobject.getString("userid");
                            mToken = dataobject.getString("tokenid");
                            // dataReport sends this value as account_type. It stays "guest" until
                            // this path succeeds.
                            account_type = "account";

                            // The new session is persisted so init restores it on the next run.
                            SPUtils.getInstance().put(SpConfig.USER_ID,mUserId);
                            SPUtils.getInstance().put(SpConfig.TOKEN,mToken);
                            resultjs.put("data",dataobject);

                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"Login",resultjs.toJSONString());
                            if (netCallBack!=null) {
                                netCallBack.success(mingwen);
                            }
                            JSONObject dataObject = new JSONObject();

                            // Reports a "loginin" event with the new user id and an empty label
                            // object. This runs after Unity and the callback are told.
                            dataReport("loginin",mUserId,"登录",dataObject);

                        }else{
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"Login",response.failed());
                            if (netCallBack!=null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });


    }

    public static void Login(NetCallBack netCallBack) {
        // Uses the device id restored by init or saved by a later GetMarkIdBy call.
        Login(mMarkid,netCallBack);
    }




//endregion

    //region ==================================用GetMarkIdByPhone数据登陆 GetMarkIdByPhone====================================

    public static void GetMarkIdByPhone(String phone,String code)
    {
        // Passing a null callback means the result reaches Unity only.
        GetMarkIdByPhone(phone,code,null);
    }

    public static void GetMarkIdByPhone(String phone,String code,NetCallBack netCallBack)
    {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        // A missing phone number or code is refused with a code -1 envelope and no request.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code",-1);
            resultjs.put("data","电话或验证码不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkIdByPhone", resultjs.toJSONString());
            LogUtils.e("电话或验证码不能为空");
            if (netCallBack!=null) {
                netCallBack.failed("电话或验证码不能为空");
            }
            return;
        }

        String type = "0";

        // Signs phone, code and "0". The body carries ostype as the number 0.
        List<String> params = getParamsList(false,phone,code,type);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("code", code);
        jsonObject.put("ostype", Integer.valueOf(type));


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.GetMarkIdByPhone)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The reply is decrypted with the secret-only key.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key, parseObject.getString("data"));
                           LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code", 200);
                            JSONObject dataobject = JSON.parseObject(mingwen);
                            String markid = dataobject.getString("markid");
                            // As with GetMarkIdByOs, only a non-empty markid replaces and persists
                            // the stored device id.
                            if (!TextUtils.isEmpty(markid)) {
                                mMarkid = markid;
                                SPUtils.getInstance().put(SpConfig.MARK_ID, mMarkid);
                            }
                            resultjs.put("data", dataobject);

                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkIdByPhone", resultjs.toJSONString());

                            if (netCallBack != null) {
                                netCallBack.success(mingwen);
                            }

                        } else {
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkIdByPhone", response.failed());

                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                        }

                    }
                });


    }

//endregion

    //region ==================================绑定手机号 BindPhone====================================

    public static void BindPhone(String phone,String code)
    {
        // Passing a null callback means the result reaches Unity only.
        BindPhone(phone,code,null);

    }

    public static void BindPhone(String phone,String code,NetCallBack netCallBack)
    {


        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // Binding needs an existing session. Without one, Unity and the callback both get "未登录".
        if(TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken))
        {
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "BindPhone", "未登录");
            if (netCallBack!=null) {
                netCallBack.failed("未登录");
            }
            return;
        }

        // A missing phone number or code is refused before any signing.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code",-1);
            resultjs.put("data","电话或验证码不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "BindPhone", resultjs.toJSONString());
            LogUtils.e("电话或验证码不能为空");
            if (netCallBack!=null) {
                netCallBack.failed("电话或验证码不能为空");
            }
            return;
        }

        String type = "0";

        // islogin is true, so the user id and token are signed along with phone, code and "0".
        List<String> params = getParamsList(true,phone,code,type);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone);
        jsonObject.put("code",code);
        jsonObject.put("ostype",Integer.valueOf(type));
        jsonObject.put("userid",mUserId);
        jsonObject.put("token",mToken);


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.BindPhone)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()){
                            // The bind result is decrypted with the token-plus-secret key.
                            String md5key = mToken.substring(0,4)+ mGameSecret.substring(0,4);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                            LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            resultjs.put("data", JSON.parseObject(mingwen));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"BindPhone",resultjs.toJSONString());

                            if (netCallBack!=null) {
                                netCallBack.success(mingwen);
                            }
                        }else{
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"BindPhone",response.failed());
                            if (netCallBack!=null) {
                                netCallBack.failed(response.failed());
                            }
                        }
                    }
                });

    }

//endregion

    //region ==================================账号方式GetMarkIdByAccount====================================
    public static void GetMarkidByAccount(String account_,String pwdshamd5_)
    {


        // There is no callback overload. The result goes only to Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // This refusal uses the text "-1" as its code, where the other refusals use the number -1.
        if(TextUtils.isEmpty(account_) || TextUtils.isEmpty(pwdshamd5_))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code","-1");
            resultjs.put("data","账号密码不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkidByAccount", resultjs.toJSONString());
            LogUtils.e("账号密码不能为空");
            return;
        }

        // The input is hashed with a fixed suffix appended before it is sent. For example, input
        // "pw" is hashed as "pwPASSWORD_SALT". Only the hash is signed and sent.
        String pwdshamd5 = MD5Util.getMD5String(pwdshamd5_+"PASSWORD_SALT");
        List<String> params = getParamsList(false,account_,pwdshamd5);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pwdshamd5",pwdshamd5);
        jsonObject.put("account",account_);


        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.GetMarkidByAccount)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()){
                             // The reply is decrypted with the secret-only key and forwarded
                             // whole. The stored device id is not updated.
                             String md5key = mGameSecret.substring(0,8);
                             JSONObject parseObject = JSON.parseObject(response.succeed());
                             String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                            LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            resultjs.put("data", JSON.parseObject(mingwen));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GetMarkidByAccount",resultjs.toJSONString());
                        }else{
                            LogUtils.e(response.failed());
                             UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GetMarkidByAccount",response.failed());
                        }

                    }
                });

    }
    //endregion



    //region ==================================开始手机号账号登录 Getmarkidwithphone====================================




    public static void Getmarkidwithphone(String phone_ , String code_)
    {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // A missing phone number or code sends Unity a code -1 envelope and returns.
        if(TextUtils.isEmpty(phone_) || TextUtils.isEmpty(code_))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code",-1);
            resultjs.put("data","手机号验证码不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "Getmarkidwithphone", resultjs.toJSONString());
            LogUtils.e("手机号验证码不能为空");
            return;
        }

        // Only phone and code are signed besides the common values. No ostype is sent here.
        List<String> params = getParamsList(false,phone_,code_);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone_);
        jsonObject.put("code",code_);



        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.Getmarkidwithphone)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()){
                            // Decrypted with the secret-only key and forwarded whole. No stored id
                            // is changed.
                            String md5key = mGameSecret.substring(0,8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                            LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            resultjs.put("data", JSON.parseObject(mingwen));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"Getmarkidwithphone",resultjs.toJSONString());
                        }else{
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"Getmarkidwithphone",response.failed());

                        }
                    }
                });


    }

    //endregion


    //region  ==================================获取OpenId进行账号登录GetMarkIdByOpenid====================================
    public static void GetMarkidByOpenid(String account)
    {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // An empty account sends Unity a code -1 envelope and returns without a request.
        if(TextUtils.isEmpty(account))
        {
            JSONObject resultjs = new JSONObject();
            resultjs.put("code",-1);
            resultjs.put("data","account不能为空");
            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetMarkidByOpenid", resultjs.toJSONString());
            LogUtils.e("account不能为空");
            return;
        }

        List<String> params = getParamsList(false,account);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account",account);
        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.GetMarkidByOpenid)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()) {
                            LogUtils.e(response.succeed());
                            // The raw reply is logged before decryption with the secret-only key.
                            String md5key = mGameSecret.substring(0,8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));



                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            resultjs.put("data", JSON.parseObject(mingwen));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GetMarkidByOpenid",resultjs.toJSONString());

                        }else{
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GetMarkidByOpenid",response.failed());

                        }

                    }
                });

    }

    //endregion

    //region ====================================商品列表GetGoodsList==================================
    public static void getGoodsList() {
        // Passing a null callback means the result reaches Unity only.
        getGoodsList(null);
    }
    /**
     * @param netCallBack 接口回调
     */
    public static void getGoodsList(NetCallBack netCallBack) {

        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        // With no extra values, the signature covers only nonce, timestamp, game id and secret.
        List<String> params = getParamsList(false);

        // The body starts empty, so it ends up holding only the four fields added by
        // getParamsJsonObject.
        JSONObject jsonObject = new JSONObject();

        String json = getParamsJsonObject(jsonObject, params).toJSONString();


        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json, charset);
        Kalle.post(UrlConfig.URL_ROOT + UrlConfig.GoodsList)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {

                            // The goods list is decrypted with the secret-only key.
                            String md5key = mGameSecret.substring(0, 8);
                            JSONObject result = JSON.parseObject(response.succeed());
                            String data = result.getString("data");
                            String decrypt = MD5Util.decrypt(md5key, data);
                            LogUtils.d(decrypt);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code", 200);
                            // The decrypted text is a list of goods and is parsed as an array.
                            resultjs.put("data", JSON.parseArray(decrypt));
                            LogUtils.d(resultjs.toString());

                            if (netCallBack != null) {
                                netCallBack.success(resultjs.toString());
                            }

                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetGoodsList", resultjs.toJSONString());

                        } else {
                            if (netCallBack != null) {
                                netCallBack.failed(response.failed());
                            }
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT, "GetGoodsList", response.failed());

                        }

                    }
                });

    }


    //endregion

    //region ==================================自动生成的AccountMarkid GenerateAccountMarkid====================================


    public static void GenerateAccountMarkid()
    {

        // Asks the server to create a device id. The result goes only to Unity.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }
        // As in getGoodsList, only the common values are signed and the body holds only the
        // signing fields.
        List<String> params = getParamsList(false);

        JSONObject jsonObject = new JSONObject();

        String json = getParamsJsonObject(jsonObject, params).toJSONString();

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(json,charset);
        Kalle.post(UrlConfig.URL_ROOT+UrlConfig.GenerateAccountMarkid)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if(response.isSucceed()){
                            // The generated id is decrypted with the secret-only key and
                            // forwarded. It is not saved to mMarkid.
                            String md5key = mGameSecret.substring(0,8);
                            JSONObject parseObject = JSON.parseObject(response.succeed());
                            String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                            LogUtils.d(mingwen);

                            JSONObject resultjs = new JSONObject();
                            resultjs.put("code",200);
                            resultjs.put("data", JSON.parseObject(mingwen));
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GenerateAccountMarkid",resultjs.toJSONString());

                        }else{
                            LogUtils.e(response.failed());
                            UnityPlayerBridge.sendMsg(UNITY_OBJECT,"GenerateAccountMarkid",response.failed());

                        }

                    }
                });


    }



//endregion


    //region ==================================数据上报 datareport====================================


    public static void dataReport(String eventkey,String eventvalue,String eventvalue_remark,JSONObject  data)
    {
        // data must not be null, because toString is called on it directly.
        dataReport(eventkey,eventvalue,eventvalue_remark,data.toString());
    }


    /**
     *
     * @param eventkey 事件键 分类
     * @param eventvalue 事件值 行为
     * @param eventvalue_remark 事件值中文描述
     * @param data_ 事件标签 json字符串
     */
    public static void dataReport(String eventkey,String eventvalue,String eventvalue_remark,String  data_)
    {

        // Requires init because the reply is decrypted with the secret. The report body itself is
        // not signed.
        if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mGameSecret)) {
            throw new NullPointerException("初始化参数有空");
        }

        JSONObject rootjs = new JSONObject();//root

        // Each report carries exactly one event. Its labels come from data_, which must be JSON
        // object text.
        JSONObject eventsobject = new JSONObject();//事件
        eventsobject.put("event_key",eventkey);
        eventsobject.put("event_value",eventvalue);
        eventsobject.put("event_value_remark",eventvalue_remark);
        eventsobject.put("labels",JSON.parseObject(data_));




        // events is an array holding the single event built above.
        JSONArray eventsarray = new JSONArray();//事件列表
        eventsarray.add(eventsobject);


        //固定属性
        JSONObject contextobject = new JSONObject();//固定属性
        // The fixed context is gathered fresh for each report from the device, the package,
        // DurationManager and this class's fields.
        contextobject.put("device_id",PhoneUtils.getANDROID(mActivity));
        contextobject.put("region",PhoneUtils.getCountry(mActivity));

        contextobject.put("access",PhoneUtils.getNetworkState(mActivity));
        contextobject.put("os_version",Build.VERSION.RELEASE);
        contextobject.put("device_model",Build.BRAND+" "+Build.MODEL);
        contextobject.put("resolution",PhoneUtils.getResolution(mActivity));
        contextobject.put("timezone",PhoneUtils.getTimeZone());
        contextobject.put("timezone_name",TimeZone.getDefault().getID());
        contextobject.put("carrier",PhoneUtils.getSimOperatorByMnc());
        // The SDK version comes from Constants.SDK_VERSION_CODE, not from the app's own version.
        contextobject.put("sdk_version",Constants.SDK_VERSION_CODE);
        contextobject.put("display_name",PackageUtils.getAppName(mActivity));
        contextobject.put("sdk_type","lg_sdk");
        contextobject.put("mac_path",PhoneUtils.getMacFromHardware(mActivity));
        contextobject.put("channel",mChannel);
        // Reads "guest" until Login(markid, callback) succeeds, then "account".
        contextobject.put("account_type",account_type);
        contextobject.put("language",PhoneUtils.getLanguage(mActivity));
        contextobject.put("os","Android");

        // is_adult is sent as 1 or 0, taken from DurationManager's current flag.
        contextobject.put("is_adult",DurationManager.isadult?1:0);

        // These keys are always sent as empty strings, including imei, so the server sees a fixed
        // set of fields.
        contextobject.put("openud_id","");
        contextobject.put("package",PackageUtils.getAppProcessName(mActivity));
        contextobject.put("app_version",PackageUtils.getVersionName(mActivity));
        contextobject.put("imei","");
        contextobject.put("oaid",mOAID);


        contextobject.put("google_ad_id","");
        contextobject.put("af_id","");
        contextobject.put("android_id",PhoneUtils.getANDROID(mActivity));

        // user_id is whatever mUserId holds at report time, so a report sent before login carries
        // no session id.
        contextobject.put("user_id",mUserId);
        contextobject.put("game_id",mGameId);



        rootjs.put("events",eventsarray);
        rootjs.put("context",contextobject);
        // magic_tag is a fixed marker sent with every report.
        rootjs.put("magic_tag","app_log");

        Charset charset = Charset.forName("utf-8");
        JsonBody body = new JsonBody(rootjs.toJSONString(),charset);
        // The same system property that can override the API root in init also overrides this log
        // endpoint's base. When it is unset, a fixed log host is used, followed by "/" and the
        // datareport path.
        Kalle.post(System.getProperty("solnevik.api.root", "https://log.sdk.example")+"/"+UrlConfig.datareport)
                .body(body)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                    if(response.isSucceed()){
                        // The reply is decrypted with the secret-only key and forwarded to Unity
                        // under "DataReport".
                        String md5key = mGameSecret.substring(0,8);
                        JSONObject parseObject = JSON.parseObject(response.succeed());
                        String mingwen = MD5Util.decrypt(md5key,parseObject.getString("data"));
                        LogUtils.d(mingwen);

                        JSONObject resultjs = new JSONObject();
                        resultjs.put("code",200);
                        resultjs.put("data", JSON.parseObject(mingwen));
                        UnityPlayerBridge.sendMsg(UNITY_OBJECT,"DataReport",resultjs.toJSONString());
                       }else{
                        LogUtils.e(response.failed());
                        UnityPlayerBridge.sendMsg(UNITY_OBJECT,"DataReport",response.failed());
                       }
                    }
                });



    }


    //endregion




    //region ==================================安装包更新 update ====================================

    /**
     * http安装包 更新
     * @param updateMsg 描述
     * @param url 网址
     */
    public static void update(Activity activity,String updateMsg,String url)
    {

        // Shows an update prompt built in code. Confirming downloads the package at url through
        // DownloadUtil.
        if (activity == null) {
            LogUtils.e("activity为空");
            return;
        }

        // Both the message and the URL must be non-empty, or no dialog is shown.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(updateMsg)) {
            LogUtils.e("返回的数据为空");
            return;
        }

        Dialog dialog = new Dialog(activity);
        // The dialog cannot be cancelled, so only the two buttons can close it.
        dialog.setCancelable(false);

        // A horizontal row that holds the close and confirm buttons side by side.
        LinearLayout buttonsLayout = new LinearLayout(activity);
        buttonsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView textView_close = new TextView(activity);
        textView_close.setText("关闭");
        textView_close.setTextSize(20);
        textView_close.setTextColor(Color.parseColor("#D81B60"));
        textView_close.setBackgroundColor(Color.parseColor("#ffffff"));
        // dip2px converts 5dp padding into pixels for this screen's density.
        textView_close.setPadding(UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5));


        textView_close.setGravity(Gravity.CENTER);


        textView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog. No download starts.
                dialog.dismiss();
            }
        });

        TextView textView_confirm = new TextView(activity);
        textView_confirm.setText("确定");
        textView_confirm.setTextSize(20);
        textView_confirm.setPadding(UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5),UIUtils.dip2px(activity,5));
        textView_confirm.setGravity(Gravity.CENTER);
        textView_confirm.setTextColor(Color.parseColor("#D81B60"));
        textView_confirm.setBackgroundColor(Color.parseColor("#ffffff"));

        textView_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // DownloadUtil receives the Activity and URL. Each callback only logs, except
                // onEnd, which also dismisses the dialog.
                DownloadUtil.downloadApk(activity, url, new DownloadCallBack() {
                    @Override
                    public void onStart() {
                        LogUtils.e("Down","start");
                    }

                    @Override
                    public void onFinish(String filePath) {
                        LogUtils.e("Down","finish:"+filePath);
                    }

                    @Override
                    public void onException(Exception e) {
                    LogUtils.e("Down","onException"+e.getMessage());
                    }
                    @Override
                    public void onCancel() {
                        LogUtils.e("Down","onCancel");
                    }
                    @Override
                    public void onEnd() {
                        LogUtils.e("Down","onEnd");
                    // dismiss is also called right after the download starts, so by this point the
                    // dialog is usually already gone.
                    dialog.dismiss();

                    }
                    @Override
                    public void onProgress(int progress, long currentSize, long totalSize) {
                        LogUtils.e("Down","onProgress:"+progress);
                    }
                });


                // The dialog closes as soon as the download is requested, so the player does not
                // wait on it.
                dialog.dismiss();
            }
        });


        // Each button gets a fixed 100dp by 40dp box, converted to pixels.
        ViewGroup.LayoutParams params_button_parm = new ViewGroup.LayoutParams(UIUtils.dip2px(activity,100), UIUtils.dip2px(activity,40));

        buttonsLayout.setGravity(Gravity.CENTER);
        buttonsLayout.addView(textView_close, params_button_parm);
        buttonsLayout.addView(textView_confirm,params_button_parm);



        // The button row spans the dialog's width and wraps its height.
        ViewGroup.LayoutParams params_buttons_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout dialogcontent_root = new LinearLayout(activity);
        dialogcontent_root.setBackgroundColor(Color.parseColor("#ffffff"));
        dialogcontent_root.setOrientation(LinearLayout.VERTICAL);
        // 15dp of padding on every side of the white vertical root.
        dialogcontent_root.setPadding(UIUtils.dip2px(activity,15),UIUtils.dip2px(activity,15),UIUtils.dip2px(activity,15),UIUtils.dip2px(activity,15));//填充


        TextView textView_update = new TextView(activity);
        textView_update.setTextSize(18);
        textView_update.setText(updateMsg);
        textView_update.setTextColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams params_update_text = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The message text sits above the button row, because views are added in this order to a
        // vertical layout.
        dialogcontent_root.addView(textView_update, params_update_text);

        dialogcontent_root.addView(buttonsLayout, params_buttons_layout);



        ViewGroup.LayoutParams params_dialog_root = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogcontent_root, params_dialog_root);
        // show is the last step, after all child views are attached.
        dialog.show();


    }
    //endregion

    //endregion

    //region ==================================通用方法====================================

    /**
     * 获取MD5签名
     *
     * @param postData
     * @return [nonce, timestamp, sign]
     */
    public static List<String> getParamsList(boolean islogin, String... postData) {
        // Seconds since the epoch as an int. It is returned in the second slot as text.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // The nonce is the millisecond clock as text followed by three random characters from
        // MD5Util.getRandomString, which makes a repeated nonce within one millisecond less
        // likely.
        String nonce = System.currentTimeMillis() + MD5Util.getRandomString(3);


        //添加用户信息
        List<String> postlist = new ArrayList<>(Arrays.asList(postData));
        // For user-bound calls, the user id and token are signed but are not put in the body here.
        // Each caller adds them to its own body.
        if (islogin) {
            postlist.add(mUserId);
            postlist.add(mToken);
        }
        //添加通用信息
        postlist.add(nonce);
        // The common values are appended after the call-specific ones. The secret is signed but
        // never returned or sent.
        postlist.add(String.valueOf(timestamp));
        postlist.add(mGameId);
        postlist.add(mGameSecret);

        // Empty or null entries are removed, so an absent optional value changes neither the list
        // nor the sign.
        Iterator<String> iterator = postlist.iterator();//使用迭代器删除集合中的空元素

        while (iterator.hasNext()) {
            String e = iterator.next();
            if (TextUtils.isEmpty(e)) {

                iterator.remove();
            }

        }
        // Sorting by String order makes the sign independent of argument order. For example, "cn",
        // "1700000000123abc", "1700000000", "g1" and "s" sort to "1700000000", "1700000000123abc",
        // "cn", "g1", "s".
        Collections.sort(postlist);
        String signString = MD5Util.listToString(postlist, '&');
        // The sorted values are passed to MD5Util.listToString with '&' as the separator argument,
        // and the result is hashed with MD5Util.MD5. The server must build the same list from the
        // body and its own secret to verify the request.
        String sign = MD5Util.MD5(signString);

        //构造返回参数
        List<String> result_data = new ArrayList<>();
        // The order nonce, timestamp, sign is fixed, because getParamsJsonObject reads the three
        // values by index 0, 1 and 2.
        result_data.add(nonce);
        result_data.add(String.valueOf(timestamp));
        result_data.add(sign);


        return result_data;

    }


    /**
     * 将签名数据json化
     *
     * @param jsonObject json对象
     * @param params_md5 签名参数[nonce, timestamp, sign]
     * @return
     */
    public static JSONObject getParamsJsonObject(JSONObject jsonObject, List<String> params_md5) {
        // A null object is replaced with a new one, so the signing fields can still be attached.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Logs nonce, timestamp and sign at error level for each signed request.
        LogUtils.e("getParamsJsonObject", "noce:" + params_md5.get(0) + "--timestamp:" + params_md5.get(1) + "---sign:" + params_md5.get(2));
        jsonObject.put("nonce", params_md5.get(0));
        // The timestamp goes back to a number in the body, while it was signed as text.
        jsonObject.put("timestamp", Integer.valueOf(params_md5.get(1)));
        // gameid is added here to every signed body, so callers do not have to put it in
        // themselves.
        jsonObject.put("gameid", mGameId);
        jsonObject.put("sign", params_md5.get(2));

        return jsonObject;
    }


//endregion


}
