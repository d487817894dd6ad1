package com.solnevik.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.utils.LogUtils;

/**
 * Bridge to one distribution channel's SDK. Login, payment, order repair, consumption and
 * environment choice are abstract. Ads, update, exit and result handling default to no-ops, so a
 * channel overrides only what it supports.
 */
public abstract class BaseChannelManager {
    protected static final String TAG = "BaseChannelManager";
    protected Activity mActivity;
    /**
     * Starts in the production environment until setTestUrl is called.
     */
    protected boolean testUrl = false;

    /**
     * 设置打印日志开关
     */
    public void setLogEnable(boolean openLog) {
        // Delegates to a static setter, so the switch is not tied to this instance.
        LogUtils.setLogEnable(openLog);
    }

    /**
     * Static methods cannot be overridden, only hidden, so a call made through BaseChannelManager
     * itself always does nothing.
     */
    public static void initApplication(Application application, String appId, String appKey) {
    }

    /**
     * 获取对应的渠道,以便绑定及后续组件的更改,在ApiManager中使用
     *
     * @return 渠道对应的值
     */
    public abstract String getChannel();

    /**
     * 初始化方法,渠道所必要的SDK初始化方法,放在入口类的onCreate中
     */
    public abstract void initActivity();

    /**
     * 统计分析初始化事件,放在入口类的onResume中调用
     */
    public abstract void initStatistics();

    /**
     * 登录方法,部分渠道需要SDK登录,登录完成后,请在回调中返回对应的渠道user
     */
    public abstract void login();

    /**
     * 补漏单方法,注意,请在登录的回调方法中调用,拿到唯一ID后,再开始执行
     */
    public abstract void fixOrder();

    /**
     * 补漏单方法,请在登录的回调方法中调用,拿到唯一ID后,再开始执行
     *
     * @param callBack 返回code
     */
    public abstract void fixOrder(NetCallBack callBack);

    /**
     * 支付方法,此处必须要以支付的渠道作为判断条件,切记
     *
     * @param productName  商品名称,谷歌渠道必须要,最好写短点
     * @param productId    商品id
     * @param productPrice 产品价格(人民币),美元商品请转换好价格
     */
    public abstract void pay(String productName, String productId, double productPrice);

    /**
     * 支付方法,此处必须要以支付的渠道作为判断条件,切记
     *
     * @param productName  商品名称,谷歌渠道必须要,最好写短点
     * @param productId    商品id
     * @param productPrice 产品价格(人民币),美元商品请转换好价格
     * @param callBack     支付的回调方法,此处返回的是渠道所对应的返回字段
     */
    public abstract void pay(String productName, String productId, double productPrice, PayCallBack callBack);

    /**
     * 消耗商品(谷歌专用)
     *
     * @param orderId 谷歌订单号
     * @param token   谷歌的token
     */
    public abstract void Consume(String orderId, String token);

    /**
     * 消耗商品(谷歌专用)
     *
     * @param orderId  谷歌订单号
     * @param token    谷歌的token
     * @param callBack 返回code
     */
    public abstract void Consume(String orderId, String token, NetCallBack callBack);

    /**
     * 小游戏自更新
     */
    public void checkUpdate() {
    }

    /**
     * 测试环境选择方法
     *
     * @param isTest true为测试环境,false为运营环境
     */
    public abstract void setTestUrl(boolean isTest);

    public void exit() {
    }

    /**
     * 广告类
     */

    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }

    public void showBanner(boolean isBigSize) {
    }

    public void hideBanner() {
    }

    public void loadInterstitial() {
    }

    public void showInterstitial() {
    }

    public void loadRewardedVideoAd() {
    }

    public void showRewardedVideoAd() {
    }

    /**
     * The default ignores every result; a channel whose SDK starts activities for a result
     * overrides this to receive it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
