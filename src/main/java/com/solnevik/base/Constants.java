/*
 * Holds the library's fixed strings and numbers: keys for stored configuration fields, a remote
 * config address, the SDK version as name and code, and test ad unit identifiers for Tencent and
 * ByteDance ads.
 */
package com.solnevik.base;

public class Constants {
    public static final int random = 30;

    /**
     * # 相关配置字段
     * 不变的
     */
    public final static String APP_ID_CONFIG = "appId";
    public final static String LastVersion = "LastVersion";
    public final static String Signature = "Signature";

    /**
     * 变化的
     */
    public final static String ConfigData = "ConfigData";

    public static final String UNITY_OBJECT = "PottingMobile";
    public static final String previous_eventid = "previous_eventid";
    /**
     * Ends with "?", so query parameters are appended straight after it.
     */
    public static final String GET_URL = "http://apigame.example/api/remoteconfig/sync?";
    public static final String SDK_VERSION = "2.0.1";
    /**
     * Numeric version code, kept as a string like SDK_VERSION.
     */
    public static final String SDK_VERSION_CODE = "2000";

    public static final String TestTencentAppId = "YOUR_TENCENT_APP_ID";
    public static final String TestTencentBannerId = "YOUR_TENCENT_BANNER_ID";
    public static final String TestTencentInterstitial = "YOUR_TENCENT_INTERSTITIAL_ID";
    public static final String TestTencentRewardVideoId = "YOUR_TENCENT_REWARD_VIDEO_ID";

    public static final String TestByteDanceAppId = "YOUR_BYTEDANCE_APP_ID";
    public static final String TestByteDanceBannerId = "YOUR_BYTEDANCE_BANNER_ID";
    public static final String TestByteDanceRewardVideoId = "YOUR_BYTEDANCE_REWARD_VIDEO_ID";
    public static final String TestByteDanceInterstitial = "YOUR_BYTEDANCE_INTERSTITIAL_ID";
}
