/*
 * Loads an express interstitial ad for the first page ID in the stored config, keeps the returned
 * ad in mTTAd, and shows it on the activity's main looper. The class is its own load listener and
 * interaction listener, so ad SDK results come back to it. Each result is sent to
 * UnityPlayerBridge and, when it is not a load error, to StatisticsManager; it is then passed to
 * the optional InterstitialAdListener. Call loadInterstitialAd first, because showInterstitialAd
 * does nothing until onNativeExpressAdLoad has stored an ad. Dismissal and render failure destroy
 * and clear mTTAd, so each show needs a new load.
 */
package com.solnevik.pangle.interstitial;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnevik.base.Constants;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.TTAdManagerHolder;
import com.solnevik.pangle.bean.ConfigBean;
import com.solnevik.pangle.callback.InterstitialAdListener;
import com.solnevik.pangle.utils.DataUtil;
import com.solnevik.statistics.StatisticsManager;

import java.util.List;

public class Interstitial implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

  private static final String TAG = "ByteDanceInterstitial";

  /**
   * 插屏广告对象
   */
  public TTNativeExpressAd mTTAd;
  private InterstitialAdListener interstitialAdListener;
  /**
   * ID of the last load request, attached to the loaded, shown, clicked, dismissed and
   * render-failure reports; it stays "" until a load finds a configured page ID.
   */
  private String advertId = "";


  /**
   * 加载插屏广告
   */
  public void loadInterstitialAd() {
    // The config is read again from SPUtils on each load. A null bean, a null page list or an
    // empty one all go to the else branch, and no request is sent.
    ConfigBean configBean = DataUtil.getParams(SPUtils.getInstance().getString(Constants.ConfigData));
    if (configBean != null && configBean.getPage() != null && configBean.getPage().size() > 0) {
      //取配置中的第一个插屏广告ID
      advertId = configBean.getPage().get(0);
      // Two ads are requested, but onNativeExpressAdLoad keeps only the first one returned.
      AdSlot adSlot = new AdSlot.Builder()
          .setCodeId(configBean.getPage().get(0))
          .setSupportDeepLink(true)
          .setAdCount(2)
          .setExpressViewAcceptedSize(350, 0)
          .setImageAcceptedSize(640, 320)
          .build();
      TTAdNative mTTAdNative = TTAdManagerHolder.createAdNative();
      // Passing this sends the result to onError or onNativeExpressAdLoad.
      mTTAdNative.loadInteractionExpressAd(adSlot, this);
    } else {
      LogUtils.e("未配置插屏广告ID");
    }
  }

  /**
   * 展示插屏广告
   */
  public void showInterstitialAd() {

    // AdManager.mActivity supplies both the looper and the activity the ad is shown in, so without
    // it nothing is posted.
    if (AdManager.mActivity == null) {
      LogUtils.e("SDK未初始化");
      return;
    }
    // mTTAd is checked inside the runnable, at run time, so an ad that is cleared after the post
    // but before the run is not shown.
    Handler handler = new Handler(AdManager.mActivity.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (mTTAd == null) {
          LogUtils.e("插屏未初始化");
          return;
        }
        mTTAd.showInteractionExpressAd(AdManager.mActivity);
      }
    });

  }

  /**
   * 检查插屏广告是否可以展示
   *
   * @return true - 可以提供展示, false - 不可展示
   */
  public boolean hasInterstitial() {
    // True as soon as onNativeExpressAdLoad stores an ad, before render completes. It turns false
    // again after dismiss, render failure or destroyInterstitial.
    return mTTAd != null;
  }


  /**
   * 销毁插屏广告
   */
  public void destroyInterstitial() {
    // The null check makes repeated calls, and calls made before any load, do nothing.
    if (mTTAd != null) {
      mTTAd.destroy();
      mTTAd = null;
    }
  }

  /**
   * Optional, because every callback checks it for null; passing null stops only the listener
   * forwarding.
   */
  public void setByteDanceInterstitial(InterstitialAdListener interstitialAdListener) {
    this.interstitialAdListener = interstitialAdListener;
  }

  @Override
  public void onError(int code, String message) {

    // A load error builds one "code:message" string for both the bridge and the listener; for
    // example, code 20001 and message "no fill" give "20001:no fill". No statistics event is
    // logged here.
    LogUtils.e(TAG + "bytedance", code + ":" + message);
    // The bridge call is wrapped so that an exception there still lets the listener be told.
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialFailed", code + ":" + message);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialFailed(code + ":" + message);
    }
  }

  @Override
  public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
    // An empty or null result returns without reporting anything, and mTTAd keeps whatever it held
    // before.
    if (list == null || list.size() == 0) {

      return;
    }
    LogUtils.d("插屏加载成功");
    mTTAd = list.get(0);
    // The interaction listener is set before render() so that render and interaction callbacks
    // reach this object.
    mTTAd.setExpressInteractionListener(this);
    //调用render开始渲染广告
    mTTAd.render();
    try {
      // Loaded is reported right after render() starts, without waiting for onRenderSuccess.
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialLoaded", advertId);
      StatisticsManager.customEvent("onInterstitialLoaded", "{\"adUnitId\":\"" + advertId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialLoaded();
    }
  }

  //广告关闭回调
  @Override
  public void onAdDismiss() {
    // Every report goes out before the ad is destroyed, so listeners run while mTTAd still refers
    // to it.
    LogUtils.e(TAG + "bytedance", "关闭插屏广告");

    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialDismissed", "");
      StatisticsManager.customEvent("onInterstitialDismissed", "{\"adUnitId\":\"" + advertId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialDismissed();
    }
    // Clearing the ad makes hasInterstitial false until the next load.
    if (mTTAd != null) {
      mTTAd.destroy();
      mTTAd = null;
    }
  }

  // 广告点击回调
  @Override
  public void onAdClicked(View view, int type) {
    // A click only reports the event; the ad stays held.
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialClicked", "");
      StatisticsManager.customEvent("onInterstitialClicked", "{\"adUnitId\":\"" + advertId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialClicked();
    }
  }

  // 广告展示回调
  @Override
  public void onAdShow(View view, int type) {
    LogUtils.e(TAG + "byteDance", "插屏显示成功");
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialShown", "");
      StatisticsManager.customEvent("onInterstitialShown", "{\"adUnitId\":\"" + advertId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialShown();
    }
  }

  // 渲染失败回调
  @Override
  public void onRenderFail(View view, String message, int code) {
    // Sends the same "code:message" failure as onError, and also logs a statistics event. The ad
    // is then destroyed, so a new load is needed.
    try {
      UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onInterstitialFailed", code+":"+message);
      StatisticsManager.customEvent("onInterstitialFailed", "{\"adUnitId\":\"" + advertId + "\"}");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (interstitialAdListener != null) {
      interstitialAdListener.onInterstitialFailed(code+":"+message);
    }
    if (mTTAd != null) {
      mTTAd.destroy();
      mTTAd = null;
    }
  }

  // 渲染成功回调
  @Override
  public void onRenderSuccess(View view, float width, float height) {

  }
}
