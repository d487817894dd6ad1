/*
 * Connects a game's calls to the SDK services through one shared instance bound to the most
 * recently passed Activity. That instance starts the ad and statistics SDKs, manages rewarded
 * video, interstitial and banner ads, opens the login screen, and runs purchase, consume and
 * order-restore requests through ApiManager. Payment, consume and restore results can go to an
 * optional Java callback, to a Unity object through UnityPlayerBridge as "PayResult",
 * "ConsumeResult" or "ResumePurchase" messages, or to both. Payment is a chain:
 * ApiManager.channelPayOrder creates the order, then userQueryOrder checks its status before
 * success is reported.
 */
package com.solnevik.cn.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.base.ApiManager;
import com.solnevik.base.Constants;
import com.solnevik.base.BaseChannelManager;
import com.solnevik.base.callback.LoginCallBack;
import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.http.bean.QueryOrderBean;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.UIUtils;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.login.activity.LoginActivity;
import com.solnevik.pangle.banner.Banner;
import com.solnevik.pangle.callback.BannerAdListener;
import com.solnevik.pangle.callback.InterstitialAdListener;
import com.solnevik.pangle.callback.RewardedAdListener;
import com.solnevik.pangle.interstitial.Interstitial;
import com.solnevik.pangle.rewardvideo.RewardVideo;

public class GameChannelManager extends BaseChannelManager {

    /**
     * volatile makes the double-checked locking in getSingleton publish a fully constructed
     * instance to other threads.
     */
    private static volatile GameChannelManager instance;
    public Activity mActivity;

    private static final String TAG = "GameChannelManager";
    private GameChannelManager() {
    }

    /**
     * Every call, not just the first, rebinds mActivity and ApiManager.mActivity to the given
     * Activity. All later ad, login and init work uses the Activity from the most recent call.
     */
    public static GameChannelManager getSingleton(Activity mActivity) {
        if (instance == null) {
            synchronized (GameChannelManager.class) {
                if (instance == null) {
                    instance = new GameChannelManager();
                }
            }
        }
        instance.mActivity = mActivity;
        ApiManager.mActivity = mActivity;
        return instance;
    }

    /**
     * 设置测试状态参数
     */
    @Override
    public void setTestUrl(boolean testUrl) {
        // initActivity passes testUrl to the ad SDK init, so this must be set before initActivity
        // for it to take effect.
        this.testUrl = testUrl;
    }

    //应用激活
    @Override
    public void initActivity() {

        // Each configuration value is looked up by key through UIUtils.getString on mActivity.
        // This method also runs the same statistics init as initStatistics.
        com.solnevik.pangle.AdManager.initAdSdk(mActivity, UIUtils.getString(mActivity, "gameId"),
                UIUtils.getString(mActivity, "gameSecret"),
                UIUtils.getString(mActivity, "configKey"),
                UIUtils.getString(mActivity, "adData"),
                testUrl,
                UIUtils.getString(mActivity, "channel"));
        com.solnevik.statistics.StatisticsManager.initStatistics(mActivity, UIUtils.getString(mActivity, "umengId"),
                UIUtils.getString(mActivity, "talkingDataId"),
                UIUtils.getString(mActivity, "trackingIOId"),
                UIUtils.getString(mActivity, "umengChannel"),
                UIUtils.getString(mActivity, "trackingChannel"),
                UIUtils.getString(mActivity, "talkingChannel"));
        Log.i(TAG, "init success");

    }


    @Override
    public void initStatistics() {
        com.solnevik.statistics.StatisticsManager.initStatistics(mActivity, UIUtils.getString(mActivity, "umengId"),
                UIUtils.getString(mActivity, "talkingDataId"),
                UIUtils.getString(mActivity, "trackingIOId"),
                UIUtils.getString(mActivity, "umengChannel"),
                UIUtils.getString(mActivity, "trackingChannel"),
                UIUtils.getString(mActivity, "talkingChannel"));
    }

    @Override
    public void setLogEnable(boolean enable) {
        com.solnevik.pangle.AdManager.setIsDebug(enable);
    }

    @Override
    public String getChannel() {
        // Same "channel" key that initActivity gives to the ad SDK.
        return UIUtils.getString(mActivity, "channel");
    }

    @Override
    public void checkUpdate() {
    }

    //初始化视频
    @Override
    public void loadRewardedVideoAd() {
        // The reward video object is only created here. Until this runs once,
        // setRewardedAdListener and the show methods do nothing, and hasRewardVideo returns false.
        if (rewardVideo == null)
            rewardVideo = new RewardVideo();

        // The load is posted to the main thread with a 1000 ms delay. It therefore runs later, and
        // hasRewardVideo can still be false right after this method returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardVideo.loadRewardedVideoAd();
            }
        }, 1000);
    }

    RewardVideo rewardVideo;

    /**
     * A listener passed before loadRewardedVideoAd is dropped, because rewardVideo is still null.
     */
    public void setRewardedAdListener(RewardedAdListener mRewardedAdListener) {
        if (rewardVideo != null)
            rewardVideo.setRewardedAdListener(mRewardedAdListener);
    }

    public boolean hasRewardVideo() {
        if (rewardVideo == null) {
            return false;
        }
        return rewardVideo.hasRewardVideo();
    }

    public boolean hasInterstitial() {
        if (interstitial == null) {
            return false;
        }
        return interstitial.hasInterstitial();
    }

    //播放视频
    @Override
    public void showRewardedVideoAd() {
        if (rewardVideo != null)
            rewardVideo.showRewardedVideoAd();
    }

    public void showRewardedVideoAd(String placementId) {
        if (rewardVideo != null)
            rewardVideo.showRewardedVideoAd(placementId);
    }

    //初始化插屏
    private Interstitial interstitial = new Interstitial();

    /**
     * The interstitial and the banner are created along with the instance, unlike the reward
     * video, so their listeners can be set before anything is loaded.
     */
    @Override
    public void loadInterstitial() {
        if (interstitial == null) {
            interstitial = new Interstitial();
        }
        interstitial.loadInterstitialAd();
    }

    //播放插屏
    @Override
    public void showInterstitial() {
        if (interstitial != null) {
            interstitial.showInterstitialAd();
        }
    }

    public void setInterstitialAdListener(InterstitialAdListener mInterstitialAdListener) {
        if (interstitial != null) {
            interstitial.setByteDanceInterstitial(mInterstitialAdListener);
        }
    }


    //初始化 banner
    private Banner banner = new Banner();

    //banner展示
    @Override
    public void showBanner(boolean show) {
        if (banner == null) {
            banner = new Banner();
        }
        banner.showBanner(show);
    }

    //banner 隐藏
    @Override
    public void hideBanner() {
        if (banner != null) {
            banner.hideBanner();
        }
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        if (banner != null) {
            banner.setBannerAdListener(bannerAdListener);
        }
    }

    //退出游戏
    @Override
    public void exit() {

    }

    //显示浮框
    @Override
    public void showFloatWindow() {

    }

    //隐藏浮窗
    @Override
    public void hideFloatWindow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 登录
     */
    @Override
    public void login() {
        LoginActivity.jumpLogin(mActivity);
    }

    /**
     * 登录 带回调
     */
    public void login(final LoginCallBack mLoginCallBack) {
        // The callback is stored statically on LoginActivity before the login screen is opened.
        LoginActivity.setLoginCallback(mLoginCallBack);
        LoginActivity.jumpLogin(mActivity);
    }

    /**
     * 渠道支付 默认使用渠道的支付通道
     *
     * @param goodsId    商品Id
     * @param cust_param 透传参数
     * @param amount     订单金额
     */
    @Override
    public void pay(final String goodsId, String cust_param, double amount) {
        // With a null callback, the payment result reaches only the Unity object as "PayResult".
        pay(goodsId, cust_param, amount, null);
    }

    @Override
    public void pay(final String goodsId, String cust_param, double amount, final PayCallBack payCallBack) {
        // A successful response here is ignored; the created order continues through the
        // PayCallBack argument below. Only a failure of this request is sent to Unity and to
        // payCallBack.
        ApiManager.channelPayOrder(goodsId, cust_param, amount, "solnevik", new NetCallBack() {
            @Override
            public void success(String message) {

            }

            @Override
            public void failed(String message) {
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "PayResult", message);
                if (payCallBack != null)
                    payCallBack.failed(message);
            }
        }, new PayCallBack() {
            @Override
            public void success(String order) {
                // The order string is parsed as JSON with fastjson. Its goodsId and orderId fields
                // are used to ask the server for the order's status.
                JSONObject jsonObject = JSON.parseObject(order);
                ApiManager.userQueryOrder(jsonObject.getString("goodsId"), jsonObject.getString("orderId"), new NetCallBack() {
                    @Override
                    public void success(String message) {
                        JSONObject jsonObject_order = JSON.parseObject(message);
                        // The response's "data" field is mapped to a QueryOrderBean. If it is
                        // missing, bean is null, and the whole response is reported as a failure.
                        QueryOrderBean bean = JSON.parseObject(jsonObject_order.getString("data"), QueryOrderBean.class);
                        if (bean == null) {
                            UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "PayResult", message);
                            if (payCallBack != null)
                                payCallBack.failed(message);
                            return;
                        }
                        if (bean != null) {
                            // Only order status 1 reports success, passing the whole query
                            // response to payCallBack and then to Unity. Any other status sends
                            // nothing to either.
                            switch (bean.getOrderstatus()) {
                                case 1:

                                    if (payCallBack != null) payCallBack.success(message);

                                    UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "PayResult", message);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void failed(String message) {
                        // The status query itself failed; the message goes to Unity, to
                        // payCallBack and to the error log.
                        UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "PayResult", message);
                        if (payCallBack != null) payCallBack.failed(message);
                        LogUtils.e(message);
                    }
                });
            }

            @Override
            public void failed(String message) {
                // Order creation or the channel payment failed, before any status query was made.
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "PayResult", message);
                if (payCallBack != null)
                    payCallBack.failed(message);
                LogUtils.e(message);
            }
        });
    }


    @Override
    public void Consume(String orderId, String purchaseToken) {
        // With a null callback, the result reaches only the Unity object as "ConsumeResult".
        Consume(orderId, purchaseToken, null);
    }


    @Override
    public void Consume(String orderId, String purchaseToken, final NetCallBack netCallBack) {
        ApiManager.userConsume(orderId, purchaseToken, new NetCallBack() {
            @Override
            public void success(String message) {
                // Both outcomes go to Unity under the same "ConsumeResult" name, so the receiver
                // has to tell them apart by the message content.
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "ConsumeResult", message);
                LogUtils.d(message);
                if (netCallBack != null)
                    netCallBack.success(message);
            }

            @Override
            public void failed(String message) {
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "ConsumeResult", message);
                LogUtils.e(message);
                if (netCallBack != null)
                    netCallBack.failed(message);
            }
        });
    }

    @Override
    public void fixOrder(final NetCallBack netCallBack) {
        // This overload forwards restore results only to netCallBack and sends no Unity message.
        // The no-argument fixOrder below does the reverse.
        ApiManager.userResumepurchase(new NetCallBack() {
            @Override
            public void success(String message) {
                if (netCallBack != null)
                    netCallBack.success(message);
            }

            @Override
            public void failed(String message) {
                if (netCallBack != null)
                    netCallBack.failed(message);
            }
        });
    }

    @Override
    public void fixOrder() {
        ApiManager.userResumepurchase(new NetCallBack() {
            @Override
            public void success(String message) {
                // Success and failure both use "ResumePurchase", so only the message content
                // distinguishes them.
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "ResumePurchase", message);
            }

            @Override
            public void failed(String message) {
                UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "ResumePurchase", message);
            }
        });
    }

    public static void initApplication(Application application, String adData, String channel) {
    }


}
