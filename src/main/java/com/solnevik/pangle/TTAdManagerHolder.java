/*
 * Holds the one-time initialization of the TTAdSdk and hands out its manager and ad loaders. init
 * must run before get or createAdNative, which throw otherwise. The sInit flag and the context
 * from the first init are the shared state.
 */
package com.solnevik.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static Context mContext;
    public static boolean sInit;


    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId) {
        doInit(context, appId);
    }


    //穿山甲SDK初始化，只执行一次
    private static void doInit(Context context, String appId) {
        // The first call wins: later calls, even with a different appId, leave the SDK and the
        // stored context unchanged.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(appId));
            sInit = true;
            mContext = context;
        }
    }

    public static TTAdNative createAdNative() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        // Ad loaders are created with the context stored by the first init, not with any context
        // from the caller.
        return get().createAdNative(mContext);
    }

    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("YOULOFT媒体")
                .titleBarTheme(0) //落地页标题栏主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合（WIFI、3G）
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
}
