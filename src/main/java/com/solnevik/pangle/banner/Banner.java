/*
 * Shows one template banner ad at the top or bottom of the current activity and removes it on
 * request. showBanner reads the first banner id from the stored config and queues hideBanner.
 * Then, on the main thread, it re-attaches a full-screen FrameLayout to the content view and loads
 * ads through TTAdManagerHolder. The first loaded ad is bound to listeners and rendered; its view
 * is added to the container with the chosen gravity only when rendering succeeds. Each outcome is
 * reported to the Unity bridge, the statistics manager and an optional BannerAdListener, and the
 * dislike dialog hides the banner.
 */
package com.solnevik.pangle.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnevik.base.Constants;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.utils.UIUtils;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.TTAdManagerHolder;
import com.solnevik.pangle.bean.ConfigBean;
import com.solnevik.pangle.callback.BannerAdListener;
import com.solnevik.pangle.dialog.DislikeDialog;
import com.solnevik.pangle.utils.DataUtil;
import com.solnevik.statistics.StatisticsManager;

import java.util.List;

public class Banner {

    /**
     * 日志输出的tag
     */
    private static final String TAG = "ByteDanceBanner";

    /**
     * Set on the first active-download callback and never reset, so the download message is logged
     * once per Banner instance.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * The ad currently shown; hideBanner destroys and clears it before a new one replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Created once and reused. It stays attached to the content view across hide and show; only
     * its children are removed.
     */
    private FrameLayout mFrameLayout;
    /**
     * 广告id
     */
    private String advertId = "";
    private BannerAdListener bannerAdListener;


    /**
     * 显示横幅
     *
     * @param isTop 决定显示在顶部还是底部
     */
    public void showBanner(final boolean isTop) {
        // Every later step, including hideBanner, dereferences AdManager.mActivity, so nothing
        // runs until initAdSdk has set it.
        if (AdManager.mActivity == null) {
            return;
        }
        // Parsed from the ConfigData preference, so it reflects whichever of the seed, server map
        // or default AdManager wrote last.
        final ConfigBean configBean = DataUtil.getParams(SPUtils.getInstance().getString(Constants.ConfigData));
        if (configBean == null || configBean.getBanner() == null || configBean.getBanner().size() <= 0) {
            LogUtils.e("未配置插屏广告ID");
            return;
        }
        // Only the first configured id is used, both for reporting here and for the ad slot below.
        advertId = configBean.getBanner().get(0);
        //先移除并释放已展示的横幅
        hideBanner();
        // hideBanner posted its cleanup to this same main looper just before, so that cleanup runs
        // first and the old ad is destroyed before the container is reused.
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFrameLayout == null) {
                    mFrameLayout = new FrameLayout(AdManager.mActivity);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ViewGroup contentView = AdManager.mActivity.findViewById(android.R.id.content);
                if (mFrameLayout != null) {
                    // Removing before adding keeps the container attached only once and moves it
                    // to the end of the content view's children.
                    contentView.removeView(mFrameLayout);
                }
                contentView.addView(mFrameLayout, layoutParams);


                // Requests up to three ads sized to the full screen width in dp and 30 dp high;
                // only the first ad returned is shown.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(configBean.getBanner().get(0))
                        .setSupportDeepLink(true)
                        .setAdCount(3) //请求广告数量为1到3条
                        .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(AdManager.mActivity), 30) //期望模板广告view的size,单位dp
                        .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
                        .build();

                // Throws if the SDK was never initialized, for example when no config had a
                // TTappid.
                TTAdNative ttAdNative = TTAdManagerHolder.createAdNative();
                ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // When no ad loads, neither Unity nor the listener is told.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // The ad is kept in mTTAd so that hideBanner can destroy it; binding and
                        // rendering are posted to the main looper along with the other view work.
                        mTTAd = ads.get(0);
                        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The ad rotates every 30 seconds (30 * 1000 ms).
                                mTTAd.setSlideIntervalTime(30 * 1000);
                                bindAdListener(AdManager.mActivity, mFrameLayout, mTTAd, isTop);
                                // Rendering reports back through the listener; the view is
                                // attached only in onRenderSuccess.
                                mTTAd.render();
                            }
                        });


                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e(TAG, message);
                        try {
                            // Load errors reach Unity as code and message joined by a colon: code
                            // 5 with message "timeout" gives "5:timeout".
                            UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onBannerFailed", code + ":" + message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 隐藏横幅
     */
    public void hideBanner() {
        // Work is posted to the main looper, so the banner disappears after the current
        // main-thread task ends. It is called both from showBanner and from the dislike dialog.
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 1、移除布局
                if (mFrameLayout != null) {
                    mFrameLayout.removeAllViews();
                }
                // 2、释放广告的资源
                if (mTTAd != null) {
                    // Destroying and then nulling the ad lets a later hideBanner call run without
                    // touching a destroyed ad.
                    mTTAd.destroy();
                    mTTAd = null;
                }
            }
        });
    }

    /**
     * 设置广告监听接口
     *
     * @param bannerAdListener 广告回调接口
     */
    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }


    private void bindAdListener(Activity mContext, final FrameLayout frameLayout, TTNativeExpressAd ad, final boolean isTop) {

        // Each callback wraps its Unity and statistics calls in one try. A failure in sendMsg
        // skips the statistics event, but bannerAdListener is still notified.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.e("广告被点击");
                try {
                    UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onBannerClicked", "");
                    StatisticsManager.customEvent("onBannerClicked", "{\"adUnitId\":\"" + advertId + "\"}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerClicked();
                }

            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.e("广告展示");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                try {
                    UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onBannerFailed", code + ":" + msg);
                    StatisticsManager.customEvent("onBannerFailed", "{\"adUnitId\":\"" + advertId + "\"}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerFailed("穿山甲:" + code + ":" + msg);
                }

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                try {
                    UnityPlayerBridge.sendMsg(Constants.UNITY_OBJECT, "onBannerLoaded", advertId);
                    StatisticsManager.customEvent("onBannerLoaded", "{\"adUnitId\":\"" + advertId + "\"}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerLoaded();
                }
                // The ad view wraps its own size inside the full-screen container; gravity pins it
                // to the top or bottom edge, centered horizontally.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (isTop) {
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                frameLayout.addView(view, lp);
            }
        });
        //dislike设置
        bindDislike(mContext, ad, true);
        //只有下载类广告（交互类型4）需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download event is logged; the flag is shared by every ad
                // this Banner shows.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                    LogUtils.d("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {


            }
        });
    }

    private void bindDislike(Activity mContext, TTNativeExpressAd ad, boolean customStyle) {
        // bindAdListener passes true, so the custom dialog path is taken. Without filter words,
        // the ad gets no dislike handling at all.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // The dialog is built from the ad's filter words and personalization prompt; choosing
            // any word hides and destroys the whole banner.
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words, ad.getPersonalizationPrompt());
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    hideBanner();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                hideBanner();
            }

            @Override
            public void onCancel() {

            }

            public void onRefuse() {

            }
        });
    }

}
