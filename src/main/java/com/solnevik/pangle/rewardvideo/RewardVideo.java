/*
 * Loads rewarded video ads by walking the stored config's video ID list with a static index,
 * moving to the next ID after each load error until the list runs out. The loaded ad is held in
 * mttRewardVideoAd and shown on the activity's main looper. The class is both load listener and
 * interaction listener, so ad SDK results come back here and go on to UnityPlayerBridge,
 * StatisticsManager and an optional RewardedAdListener. Load success is reported from
 * onRewardVideoCached, not from onRewardVideoAdLoad. onAdClose clears the ad and starts a new
 * load, so after the first loadRewardedVideoAd call the class keeps reloading itself.
 */
package com.solnevik.pangle.rewardvideo;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solnevik.base.ApiManager;
import com.solnevik.base.Constants;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.TTAdManagerHolder;
import com.solnevik.pangle.bean.ConfigBean;
import com.solnevik.pangle.callback.RewardedAdListener;
import com.solnevik.pangle.utils.DataUtil;
import com.solnevik.statistics.StatisticsManager;

public class RewardVideo implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

  /**
   * 标识请求视频广告的index
   */
  private static int index = 0;
  /**
   * ID of the current request, set from the config list before each load and attached to every
   * report; the static index that picks it is shared by all RewardVideo instances.
   */
  private String mRewardId = "";
  private RewardedAdListener mRewardedAdListener;
  public TTRewardVideoAd mttRewardVideoAd;

  /**
   * Returns null before a load completes and after onAdClose.
   */
  public TTRewardVideoAd getMttRewardVideoAd() {

    return mttRewardVideoAd;
  }

  /**
   * 广告配置
   */
  private ConfigBean configBean;


  public void loadRewardedVideoAd() {
    // The config is read again on each call, including retries from onError and reloads from
    // onAdClose, and it is kept in the field because onError uses its list size.
    configBean = DataUtil.getParams(SPUtils.getInstance().getString(Constants.ConfigData));
    if (configBean == null) {
      LogUtils.e("configBean is null");
      return;
    }
    if (!TTAdManagerHolder.sInit) {
      LogUtils.e("no Init");
      return;
    }
    if (configBean.getVideo() == null || configBean.getVideo().isEmpty()) {
      LogUtils.e("未配置激励视频ID");
      return;
    }
    // The index can point past the list if the config has shrunk since the last call. For example,
    // index 2 with a list of two IDs resets to 0.
    if (configBean.getVideo().size() <= index) {
      index = 0;
    }
    mRewardId = configBean.getVideo().get(index);
    // An empty ID reports failure to the listener only, not to the bridge, and ends this attempt
    // without trying the next ID.
    if (TextUtils.isEmpty(mRewardId)) {
      if (mRewardedAdListener != null) {
        mRewardedAdListener.onRewardedVideoLoadFailure("ByteDanceError");
      }
      return;
    }
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(mRewardId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setExpressViewAcceptedSize(1090, 1920)
        //模板渲染宽高
        .setOrientation(1)
        .build();
    TTAdNative mTTAdNative = TTAdManagerHolder.createAdNative();
    // Passing this sends the result to onError or onRewardVideoAdLoad.
    mTTAdNative.loadRewardVideoAd(adSlot, this);

  }

  /**
   * 展示激励视频广告
   */
  public void showRewardedVideoAd() {
    // Without AdManager.mActivity there is no looper to post to and no activity to show in, so the
    // call returns.
    if (mRewardId == null || AdManager.mActivity == null) {
      LogUtils.e("未初始化货为配置激励视频ID");
      return;
    }
    Handler handler = new Handler(AdManager.mActivity.getMainLooper());

    // mttRewardVideoAd is checked at run time, inside the runnable, rather than when the call is
    // posted.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (mttRewardVideoAd == null) {
          LogUtils.e("暂无穿山甲激励视频广告");
          return;
        }
        mttRewardVideoAd.showRewardVideoAd(AdManager.mActivity);
      }
    });
  }

  /**
   * 展示激励视频广告
   */
  public void showRewardedVideoAd(final String position) {
    // Same as the overload without a position, but an AdShowEvent carrying the position is logged
    // just before a held ad is shown. For example, "shop" gives {"PositionName":"shop"}.
    if (mRewardId == null || AdManager.mActivity == null) {
      LogUtils.e("未初始化货为配置激励视频ID");
      return;
    }
    Handler handler = new Handler(AdManager.mActivity.getMainLooper());

    handler.post(new Runnable() {
      @Override
      public void run() {
        if (mttRewardVideoAd == null) {
          LogUtils.e("暂无穿山甲激励视频广告");
          return;
        }
        JSONObject data = new JSONObject();
        data.put("PositionName", position);
        StatisticsManager.customEvent("AdShowEvent", data.toString());

        mttRewardVideoAd.showRewardVideoAd(AdManager.mActivity);
      }
    });
  }

  /**
   * 检查视频广告是否可以展示
   *
   * @return true - 可以提供展示, false - 不可展示
   */
  public boolean hasRewardVideo() {
    // True from onRewardVideoAdLoad until onAdClose, even if onRewardVideoCached has not fired
    // yet.
    return mttRewardVideoAd != null;
  }

  /**
   * 设置激励视频回调监听
   */
  public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
    mRewardedAdListener = rewardedAdListener;
  }

  /**
   * Only listener forwarding stops; the bridge and statistics reports continue.
   */
  public void removeRewardedListener() {
    if (mRewardedAdListener != null) {
      mRewardedAdListener = null;
    }
  }


  //广告请求出错时触发
  @Override
  public void onError(int code, String message) {

    LogUtils.e("onError--" + code + message);
    // Only the error on the last ID is reported. For example, with three IDs, an error at index 0
    // moves to 1 and reloads, index 1 moves to 2, and at index 2 (size - 1) the index resets to 0
    // and the failure is sent out.
    if (index == configBean.getVideo().size() - 1) {
      index = 0;
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoLoadFailure", code + ":" + message);
      StatisticsManager.customEvent("onRewardedVideoLoadFailure", "{\"adUnitId\":\"" + mRewardId + "\"}");
      if (mRewardedAdListener != null) {
        mRewardedAdListener.onRewardedVideoLoadFailure("ByteDanceError" + code + ":" + message);
      }

      Log.e("ByteDance", code + ":" + message);
    } else {
      index = index + 1;
      loadRewardedVideoAd();
    }
  }

  //广告数据加载成功回调
  @Override
  public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
    // Resetting the index means the next load starts again from the first configured ID.
    index = 0;
    mttRewardVideoAd = ad;
    // The interaction listener is attached here so that show, click, close, completion and reward
    // callbacks reach this object.
    mttRewardVideoAd.setRewardAdInteractionListener(this);
  }

  //视频广告全部下载完成（不能保证一定能下载成功，可能会导致播放出现问题）
  @Override
  public void onRewardVideoCached() {
    // This is where load success is reported, once the video is cached rather than when the ad
    // object arrives.
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoLoadSuccess", mRewardId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    StatisticsManager.customEvent("onRewardedVideoLoadSuccess", "{\"adUnitId\":\"" + mRewardId + "\"}");

    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoLoadSuccess();
    }
  }

  //广告展示回调
  @Override
  public void onAdShow() {
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoStarted", "");
      StatisticsManager.customEvent("onRewardedVideoStarted", "{\"adUnitId\":\"" + mRewardId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoStarted();
    }
    // Besides the bridge and statistics reports, a show is also sent to ApiManager.dataReport with
    // an adsource parameter.
    JSONObject params = new JSONObject();
    params.put("adsource", "toutiao");
    ApiManager.dataReport("adshow", mRewardId, "广告展现", params);
  }

  //广告下载栏点击回调
  @Override
  public void onAdVideoBarClick() {
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoClicked", "");
      StatisticsManager.customEvent("onRewardedVideoClicked", "{\"adUnitId\":\"" + mRewardId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoClicked();
    }

  }

  //视频广告关闭回调
  @Override
  public void onAdClose() {
    LogUtils.d("onAdClose");
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoClosed", "");
      StatisticsManager.customEvent("onRewardedVideoClosed", "{\"adUnitId\":\"" + mRewardId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The listener is told before the ad is cleared.
    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoClosed();
    }
    if (mttRewardVideoAd != null) {
      mttRewardVideoAd = null;
    }
    // After a close, the ad is dropped, the index goes back to the first ID and a new load starts
    // at once.
    index = 0;
    loadRewardedVideoAd();

  }

  //广告播放完成回调
  @Override
  public void onVideoComplete() {
    LogUtils.d("onVideoComplete");
    // Completion is only logged to statistics; the completed message to the bridge and listener
    // comes from onRewardVerify or onVideoError.
    StatisticsManager.customEvent("onRewardedVideoCompleted", "{\"adUnitId\":\"" + mRewardId + "\"}");
  }

  //广告播放出错回调
  @Override
  public void onVideoError() {
    LogUtils.e("ByteDance-onVideoError");
    try {
      // A playback error sends the same onRewardedVideoCompleted message and listener call as a
      // reward, but under a different statistics event name.
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoCompleted", "byte dance ad播放失败 依然正常发发奖励");
      StatisticsManager.customEvent("onRewardedVideoPlaybackError", "{\"adUnitId\":\"" + mRewardId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoCompleted();
    }
  }

  //视频广告奖励验证回调
  @Override
  public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
    // None of the arguments are checked, so each call reports completion whatever rewardVerify
    // holds.
    LogUtils.d("onRewardVerify");
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onRewardedVideoCompleted", "");
      StatisticsManager.customEvent("onRewardVerify", "{\"adUnitId\":\"" + mRewardId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mRewardedAdListener != null) {
      mRewardedAdListener.onRewardedVideoCompleted();
    }
  }

  //有奖视频跳过回调
  @Override
  public void onSkippedVideo() {
    // A skip is only logged to statistics; neither the bridge nor the listener is told.
    StatisticsManager.customEvent("onSkippedVideo", "{\"adUnitId\":\"" + mRewardId + "\"}");
  }

}
