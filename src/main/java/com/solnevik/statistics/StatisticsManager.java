/*
 * Static facade that sends game analytics to Umeng, TrackingIO, TalkingData and AppLog, plus
 * lifecycle reports through ApiManager. initStatistics must run first: it stores the Activity and
 * channel and sets the useUmeng, useTrackingIO and useTalkingData flags that the reporting methods
 * check. The Umeng game-event methods return early while no Activity is stored. Each such event
 * also attaches common parameters, including the id of the previously sent game event read through
 * SPUtils, and then records its own id so the next event carries it. onResume and onPause forward
 * lifecycle changes to duration tracking, Umeng, AppLog and a server report.
 */
package com.solnevik.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solnevik.base.ApiManager;
import com.solnevik.base.Constants;
import com.solnevik.base.DurationManager;
import com.solnevik.base.config.SpConfig;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private static final String TAG="StatisticsManager";
    private static volatile StatisticsManager instance=null;
    /**
     * Set only in initStatistics, and only when both the TalkingData key and its channel are
     * non-empty.
     */
    public static boolean useTalkingData = false;
    /**
     * Becomes true whenever the Umeng class can be loaded, even if umKey is empty and
     * initialization is skipped.
     */
    private static boolean useUmeng=false;
    private static boolean useTrackingIO=false;
    /**
     * Included as "channel" in every common-parameter map.
     */
    private static String mChannel="default";
    /**
     * Stays null until initStatistics runs; the Umeng event methods return silently while it is
     * null, and getContext throws.
     */
    private static Activity mActivity = null;


    public static void initStatistics(Activity context, String umKey, String TDKey,
                                      String trackingKey, String channel ,String trackingChannel
    ,String talkingDataChannel){
        mActivity = context;
        // Null or empty channel falls back to "default".
        mChannel = TextUtils.isEmpty(channel)?"default":channel;

        //umeng
        try{
            // Probes for the Umeng library; if it is not packaged, ClassNotFoundException clears
            // the flag and the init calls are skipped.
            Class.forName("com.umeng.commonsdk.UMConfigure");
            useUmeng=true;
            if(!TextUtils.isEmpty(umKey)){
                UMConfigure.init(context.getApplication(),
                        umKey,
                        mChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
                UMGameAgent.init(context);
                LogUtils.i(TAG,umKey);
            }
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
            useUmeng=false;
        }

        //trackingio
        try{
            Class.forName("com.reyun.tracking.sdk.Tracking");
            if(!TextUtils.isEmpty(trackingKey)){
                com.reyun.tracking.sdk.Tracking.initWithKeyAndChannelId(context.getApplication(), trackingKey, trackingChannel);
            }
            // Runs even when trackingKey is empty, so useTrackingIO is true whenever the class
            // exists.
            com.reyun.tracking.sdk.Tracking.setDebugMode(false);
            useTrackingIO=true;
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
            useTrackingIO=false;
        }

        //talking data
        if (!TextUtils.isEmpty(TDKey)&& !TextUtils.isEmpty(talkingDataChannel)){
            useTalkingData = true;
            TalkingDataGA.init(context, TDKey, talkingDataChannel);
            // The account id is read through SPUtils under SpConfig.USER_ID; the result of
            // setAccount is null-checked before the type is set.
            TDGAAccount account = TDGAAccount.setAccount(SPUtils.getInstance().getString(SpConfig.USER_ID));
            if (account != null){
                account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            }
        }
    }

    public static void initAppLog(Activity context,
                                  String bytedanceAppID,String channelID) {
        // Independent of initStatistics. It does not store the Activity, so onResume and onPause
        // skip their AppLog calls until initStatistics has set mActivity.
        InitConfig config = new InitConfig(bytedanceAppID, channelID);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setEnablePlay(true);
        AppLog.init(context, config);
    }

    public static void onEventRegister(String recallId) {
        // The success flag passed to GameReportHelper is always true.
        GameReportHelper.onEventRegister(recallId, true);
    }

    public static void onEventPurchase(String channelId, String accountAuthType, String orderId,
                                       int orderQuantity, String productName, boolean isSuccess,
                                       int price) {
        // The currency is fixed to "¥", and the price is passed through as an int.
        GameReportHelper.onEventPurchase(channelId, accountAuthType, orderId,
                orderQuantity, productName, "¥", isSuccess,
               price);
    }


    /**
     * Unlike the event methods, which return quietly, this throws when initStatistics has not
     * stored an Activity.
     */
    public static Activity getContext() {
        if (mActivity != null) {
            return mActivity;
        }else {
            throw new NullPointerException("初始化activity为空");
        }
    }

    /**
     * params must be a JSON object of string values, for example {"a":"1"} yields a=1 plus the
     * common parameters. Unlike the game-event methods, this does not update the stored previous
     * event id.
     */
    public static void customEvent(final String eventId, final String params){
        if (mActivity == null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        Map<String, Object> talkingDataMap = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            try {
                Gson gson = new Gson();
                // Gson returns null for input such as "null", hence the replacement map.
                map = gson.fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map == null){
                    map = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When fromJson throws, map still holds its initial empty HashMap, so the raw text
                // is kept under "DataError" instead of being lost.
                if (map == null){
                    map = new HashMap<>();
                }
                map.put("DataError", params);
            }
        }
        // Common parameters are added last, so they overwrite any same-named keys taken from
        // params.
        map.putAll(getCommonParams());
        //umeng
        if (useUmeng){
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventId, map);
        }
        //talking data
        if (useTalkingData){
            // TalkingData takes a Map<String, Object>, so the string map is copied into one.
            talkingDataMap.putAll(map);
            TalkingDataGA.onEvent(eventId, talkingDataMap);
        }
    }

    public static void startLevel(String level) {
        if (mActivity == null) {
            return;
        }
        String eventID = "um_plus_game_startlevel";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_level", level);
        // Common parameters are read before savePreviousEventId below. For example,
        // startLevel("3") right after finishLevel("2") sends previous_eventid
        // "um_plus_game_finishlevel" and then stores "um_plus_game_startlevel".
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.startLevel(level);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID, properties);

        }
        // Runs even when Umeng is disabled, so the chain of previous event ids is kept regardless
        // of which SDKs are active.
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"startLevel:"+level);
    }

    public static void finishLevel(String level) {
        if (mActivity == null) {
            return;
        }
        String eventID = "um_plus_game_finishlevel";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_level", level);
        properties.putAll(getCommonParams());
        if (useUmeng) {
            // Same pattern as startLevel: a level call on UMGameAgent plus a MobclickAgent event
            // carrying the same properties.
            UMGameAgent.finishLevel(level);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"finishLevel:"+level);
    }

    public static void failLevel(String level) {
        if (mActivity == null) {
            return;
        }
        String eventID = "um_plus_game_faillevel";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_level", level);
        properties.putAll(getCommonParams());
        if (useUmeng) {
            // Same pattern as startLevel, with the fail-level event id.
            UMGameAgent.failLevel(level);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"failLevel:"+level);
    }

    public static void buy(String item, int amount, double price) {
        if (mActivity == null) {
            return;
        }
        String eventID = "um_plus_game_buy";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_item", item);
        properties.put("game_amount", String.valueOf(amount));
        // Numbers are stringified with String.valueOf, so a price of 6 is sent as "6.0".
        properties.put("game_price", String.valueOf(price));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.buy(item, amount, price);
            MobclickAgent.onEvent(mActivity.getApplicationContext(),eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"buy"+properties.toString());
    }

    public static void pay(double cash, double coin, int source) {
        if (mActivity == null) {
            return;
        }
        // Both pay overloads report under the same event id; only the property set differs.
        String eventID = "um_plus_game_pay";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_cash", String.valueOf(cash));
        properties.put("game_source", String.valueOf(source));
        properties.put("game_coin", String.valueOf(coin));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.pay(cash, coin, source);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"pay"+properties.toString());
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        if (mActivity == null) {
            return;
        }
        // Adds item, amount and price to the fields sent by the cash-and-coin overload, which
        // sends game_coin in their place.
        String eventID = "um_plus_game_pay";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_cash", String.valueOf(cash));
        properties.put("game_source", String.valueOf(source));
        properties.put("game_item", item);
        properties.put("game_amount", String.valueOf(amount));
        properties.put("game_price", String.valueOf(price));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.pay(cash, item, amount, price, source);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"pay"+properties.toString());
    }

    public static void use(String item, int amount, double price) {
        if (mActivity == null) {
            return;
        }
        // Same property layout as buy, but reported as a use event.
        String eventID = "um_plus_game_use";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_item", item);
        properties.put("game_amount", String.valueOf(amount));
        properties.put("game_price", String.valueOf(price));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.use(item, amount, price);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"use"+properties.toString());
    }

    public static void bonus(double coin, int source) {
        if (mActivity == null) {
            return;
        }
        // Both bonus overloads share this event id; this one sends the coin amount instead of item
        // details.
        String eventID = "um_plus_game_bonus";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_source", String.valueOf(source));
        properties.put("game_coin", String.valueOf(coin));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.bonus(coin, source);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"bonus"+properties.toString());
    }

    public static void bonus(String item, int amount, double price, int source) {
        if (mActivity == null) {
            return;
        }
        String eventID = "um_plus_game_bonus";
        Map<String, String> properties = new HashMap<>();
        properties.put("game_item", item);
        properties.put("game_amount", String.valueOf(amount));
        properties.put("game_price", String.valueOf(price));
        properties.put("game_source", String.valueOf(source));
        properties.putAll(getCommonParams());
        if (useUmeng) {
            UMGameAgent.bonus(item, amount, price, source);
            MobclickAgent.onEvent(mActivity.getApplicationContext(), eventID,properties);

        }
        savePreviousEventId(eventID);
        LogUtils.i(TAG,"bonus"+properties.toString());
    }

    //reyunTrackingIO
    public static void reyunTrackingIO_setRegisterWithAccountID(String accountID){
        // The TrackingIO wrappers check only the flag, not mActivity, so they run after
        // initStatistics found the class even if no key was given.
        if (useTrackingIO){
            Tracking.setRegisterWithAccountID(accountID);
        }
    }

    public static void reyunTrackingIO_setLoginSuccessBusiness(String accountID){
        if (useTrackingIO){
            Tracking.setLoginSuccessBusiness(accountID);
        }
    }

    public static void reyunTrackingIO_setPayment(String chargeName,
                                                  String accountID,
                                                  String currency,
                                                  float chargeAmount) {
        if (useTrackingIO){
            // Passes the currency string and the float amount through unchanged.
            Tracking.setPayment(chargeName,accountID,currency,chargeAmount);
        }
    }

    public static void reyunTrackingIO_setOrder(String orderID,
                                                String orderName,
                                                float orderAmount) {
        if (useTrackingIO){
            Tracking.setOrder(orderID, orderName, orderAmount);
        }
    }

    //TalkingData
    public static void Talking_onChargeRequest(String orderId,
                                               String iapId,
                                               double currencyAmount,
                                               String currencyType,
                                               double virtualCurrencyAmount,
                                               String paymentType){
        // The TalkingData wrappers do nothing unless initStatistics enabled TalkingData with both
        // a key and a channel.
        if (useTalkingData){
            TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType,
                    virtualCurrencyAmount, paymentType);
        }
    }

    public static void Talking_onChargeSuccess(String orderId){
        if (useTalkingData){
            TDGAVirtualCurrency.onChargeSuccess(orderId);
        }
    }


    private static void savePreviousEventId(String eventId){
        // Stored through SPUtils under Constants.previous_eventid; every game event overwrites the
        // last stored id.
        SPUtils.getInstance().put(Constants.previous_eventid,eventId);
    }

    private static String getPreviousEventId (){
        // Returns "" before any game event has been recorded.
        return SPUtils.getInstance().getString(Constants.previous_eventid,"");
    }

    /**
     * Builds a new map on each call, so callers can merge it freely; the previous id is read once
     * for the map and again for the log.
     */
    private static Map<String, String> getCommonParams(){
        Map<String, String> map = new HashMap<>();
        map.put("previous_eventid",getPreviousEventId());
        map.put("channel",mChannel);
        map.put("platform","Android");
        map.put("pottingMobSDKVersion", Constants.SDK_VERSION);
        LogUtils.d("PreviousEventID",getPreviousEventId());
        return map;
    }


    /*-------------------------------以上为sdk接口封装------------------------------*/

    public static void onResume(){
        // Duration tracking runs before the null check, so it works even before initStatistics.
        DurationManager.onResume();

        if (mActivity == null){return;}

        // Not gated by useUmeng; it runs whenever an Activity has been stored.
        MobclickAgent.onResume(mActivity);
        AppLog.onResume(mActivity);
        // Each resume sends an "active" report with an empty payload, and onPause sends the
        // matching "inactive" one.
        ApiManager.dataReport("active","","active",new JSONObject());
    }

    public static void onPause(){
        // As in onResume, duration tracking is updated before the Activity check.
        DurationManager.onPause();

        if (mActivity == null){return;}

        MobclickAgent.onPause(mActivity);

        AppLog.onPause(mActivity);
        ApiManager.dataReport("inactive","","inactive",new JSONObject());
    }

}
