/*
 * Connects the MoPub rewarded video API to the app. Once the activity and context are present,
 * init registers this object as the SDK's rewarded video listener, and load and show act on
 * PositionId.REWARD_VIDEO_POS_ID. MoPub events come back through the override methods, which hand
 * them to static relays that forward to one static callback listener. onDestroyView removes the
 * SDK listener.
 */
package com.mividor.androidsdk.AD.MopubAD;

import android.app.Activity;
import android.content.Context;

import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MopubRewardedVideo implements MoPubRewardedVideoListener {
    private Activity mActivity = null;
    private Context mContext = null;

    private String mAdUnitId;
    private String YOUR_AD_UNIT_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    /**
     * Static and shared. Events raised while it is null are lost, so register it before loading.
     */
    private static MopubRewardedVideoCallbackListener mMopubRewardedVideoCallbackListener;

    public static void setMopubRewardedVideoListener(MopubRewardedVideoCallbackListener listener){
        mMopubRewardedVideoCallbackListener = listener;
    }

    public void init(Activity activity, Context context){
        mActivity = activity;
        mContext = context;

        // On null input this object is never registered with the SDK, so its event methods are not
        // called even if load and show are.
        if(mActivity==null || mContext==null)
        {
            UAMain.unityLog("视频广告初始化时mActivity或者context为空");
            return;
        }

        initRewardedVideo();
    }

    public void initRewardedVideo(){
        // The listener is set through a static SDK call, so a later init from another instance
        // replaces this registration.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    /**
     * 广告加载
     * Load a rewarded video
     */
    public void loadRewardedVideo() {
        // The unit id is read on every call, unlike the banner and interstitial, so a change to
        // PositionId takes effect on the next load. The empty MediationSettings array passes no
        // per-network settings.
        MoPubRewardedVideos.loadRewardedVideo(PositionId.REWARD_VIDEO_POS_ID, new MediationSettings[0]);
    }

    /**
     * 广告显示
     * Show a rewarded video
     */
    public void showRewardedVideo() {
        // Uses the same PositionId value as loadRewardedVideo, so both calls refer to the same ad
        // unit as long as the value is not changed between them.
        MoPubRewardedVideos.showRewardedVideo(PositionId.REWARD_VIDEO_POS_ID);
    }

    /**
     * This is important, no memory leaks
     */
    public void onDestroyView() {
        // Passing null drops the SDK's reference to this object. After this, no events reach the
        // static relays until init runs again.
        MoPubRewardedVideos.setRewardedVideoListener(null);
    }

    /**
     * 广告回调事件
     */
    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        RewardedVideoLoadSuccess();
        UAMain.showMessage("视频广告加载成功");
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // Both the unit id and the error text are forwarded, so the listener can tell which unit
        // failed.
        RewardedVideoLoadFailure(adUnitId, errorCode.toString());
        UAMain.unityLog("插屏广告加载失败 adUnitId " + adUnitId
                + "   :ErrorCode" + errorCode);
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        RewardedVideoStarted();
        UAMain.unityLog("激励视频开始播放");
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // Carries the same arguments as a load failure but arrives through a separate callback, so
        // the listener can tell a failed load from a failed playback.
        RewardedVideoPlaybackError(adUnitId, errorCode.toString());
        UAMain.unityLog("插屏广告加载失败 adUnitId " + adUnitId
                + "   :ErrorCode" + errorCode);
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        RewardedVideoClicked();
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        RewardedVideoClosed();
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        // The reward and the set of unit ids are not forwarded; the listener only learns that a
        // video completed.
        RewardedVideoCompleted();
    }

    /**
     * Mopub 激励视频广告回调函数定义
     *
     */
    public interface MopubRewardedVideoCallbackListener {

        void RewardedVideoLoadSuccess();
        void RewardedVideoLoadFailure(String adUnitId, String errorCode);
        void RewardedVideoStarted();
        void RewardedVideoPlaybackError(String adUnitId, String errorCode);
        void RewardedVideoClicked();
        void RewardedVideoClosed();
        void RewardedVideoCompleted();
    }

    public static void RewardedVideoLoadSuccess() {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoLoadSuccess();
    }

    public static void RewardedVideoLoadFailure(String adUnitId, String errorcode) {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoLoadFailure(adUnitId, errorcode);
    }

    public static void RewardedVideoPlaybackError(String adUnitId, String errorCode) {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoPlaybackError(adUnitId, errorCode);
    }

    public static void RewardedVideoStarted() {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoStarted();
    }

    public static void RewardedVideoClicked() {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoClicked();
    }

    public static void RewardedVideoClosed() {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoClosed();
    }

    public static void RewardedVideoCompleted() {
        if (mMopubRewardedVideoCallbackListener != null)
            mMopubRewardedVideoCallbackListener.RewardedVideoCompleted();
    }
}
