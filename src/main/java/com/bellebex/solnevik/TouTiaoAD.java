/*
 * Runs the ad SDK's rewarded-video flow and reports each outcome to the JS layer. The constructor
 * initializes TTAdSdk with the given app id and title. loadRewardedAd resets the state and
 * requests an ad. The load listener stores the ad, attaches the interaction listener and shows it
 * at once, so loading and showing happen as one step. mIsLoaded and mIsRewarded are shared across
 * these callbacks.
 */
package com.bellebex.solnevik;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TouTiaoAD {
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set only when an ad has been delivered; showAd will not show anything while this is false.
     */
    private boolean mIsLoaded;
    /**
     * Set once the reward is verified, so that closing the ad afterwards does not also report
     * failure.
     */
    private boolean mIsRewarded;

    private MainActivity context;

    /**
     * Delegates to Object, which makes equality the same as identity.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public TouTiaoAD(MainActivity context, String tiktokAppId, String tiktokTitle) {
        this.context = context;
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(tiktokAppId)//TT广告 appId
                .useTextureView(true)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(tiktokTitle)//appName
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示,若为false则会导致 通知栏不显示下载进度
                .directDownloadNetworkType(4)//允许直接下载的网络状态集合,没有设置的网络下点击下载apk会有二次确认弹窗
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build());
    }

    /**
     * Returns with no JS callback when there is no context.
     */
    public void loadRewardedAd(String adUnitId) {
        if (context == null) {
            return;
        }
        // Resets the flags so a reward from a previous ad cannot suppress onAdFail for this one.
        mIsLoaded = false;
        mIsRewarded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)//广告位id
                .setOrientation(1)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A new TTAdNative is created for each load from the application context.
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardedAdListener);
    }

    private TTAdNative.RewardVideoAdListener mRewardedAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            mIsLoaded = false;
            TouTiaoAD.this.context.getJsInterface().onAdErr();
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            mIsLoaded = true;
            TouTiaoAD.this.mttRewardVideoAd = ttRewardVideoAd;
            TouTiaoAD.this.mttRewardVideoAd.setRewardAdInteractionListener(tikTokRewardedInteractiveListener);
            // The ad is shown as soon as it loads, without waiting for onRewardVideoCached.
            showAd();
        }

        @Override
        public void onRewardVideoCached() {

        }
    };

    /**
     * Both checks run inside the UI-thread task, so a call before loading finishes, or after an
     * error, does nothing.
     */
    public void showAd() {
        context.runOnUiThread(()->{
            if (mttRewardVideoAd != null && mIsLoaded) {
                mttRewardVideoAd.showRewardVideoAd(context);
            }
        });
    }

    private TTRewardVideoAd.RewardAdInteractionListener tikTokRewardedInteractiveListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {

        }

        // Closing counts as a failure only when no verified reward came first; if the reward was
        // verified, onAdSuc has already been sent.
        @Override
        public void onAdClose() {
            if (!mIsRewarded) {
                TouTiaoAD.this.context.getJsInterface().onAdFail();
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            TouTiaoAD.this.context.getJsInterface().onAdErr();
        }

        // An unverified reward changes nothing here, and the failure is then reported when the ad
        // closes.
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
            if (rewardVerify) {
                mIsRewarded = true;
                TouTiaoAD.this.context.getJsInterface().onAdSuc();
            }
        }

        @Override
        public void onSkippedVideo() {
            TouTiaoAD.this.context.getJsInterface().onAdFail();
        }
    };

    /**
     * Only the ad reference is cleared and the flags are left as they are; showAd still does
     * nothing afterwards because the ad is null.
     */
    public void onDestroy() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }

    }
}
