/*
 * Mutable static strings for ad position ids and service keys; initSdk overwrites AF_DEV_KEY and
 * SERVER_CLIENT_ID from its adInfo JSON.
 */
package com.mividor.androidsdk;

public class PositionId {

    public static String REWARD_VIDEO_POS_ID = "REWARD_VIDEO_POS_ID_PLACEHOLDER";
    public static String INTERSTITIAL_POS_ID = "INTERSTITIAL_POS_ID_PLACEHOLDER";
    public static String BANNER_POS_ID = "BANNER_POS_ID_PLACEHOLDER";

    public static String AF_DEV_KEY = "AF_DEV_KEY_PLACEHOLDER";

    public static String SERVER_CLIENT_ID = "SERVER_CLIENT_ID_PLACEHOLDER";
}
