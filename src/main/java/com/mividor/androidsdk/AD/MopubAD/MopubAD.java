/*
 * Implements IAD for MoPub. The constructor copies the three ad unit ids from the JSON parameters
 * into PositionId, then creates and initializes the SDK, banner, rewarded video and interstitial
 * helpers. The interface methods delegate to those helpers.
 */
package com.mividor.androidsdk.AD.MopubAD;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.mividor.androidsdk.AD.IAD;
import com.mividor.androidsdk.PositionId;

import org.json.JSONException;
import org.json.JSONObject;

public class MopubAD implements IAD {
    /**
     * The helpers are static, so constructing a second MopubAD replaces the ones every instance
     * uses.
     */
    private static MoPubInterstitialAD moPubInterstitialAD;
    private static MopubBannerAD mopubBanner;
    private static MopubRewardedVideo mopubRewardedVideo;
    private static MopubSDKInit mopubSDKInit;

    /**
     * Order matters here. PositionId must be filled before the helpers are built, because
     * MopubSDKInit reads the banner id when it is constructed and the banner and interstitial read
     * their ids during init. A missing key throws JSONException before anything is initialized.
     */
    public MopubAD(Activity activity, Context context, FrameLayout mFrameLayout,JSONObject adParams) throws JSONException{
        PositionId.BANNER_POS_ID = adParams.getString("BANNER_POS_ID");
        PositionId.INTERSTITIAL_POS_ID = adParams.getString("INTERSTITIAL_POS_ID");
        PositionId.REWARD_VIDEO_POS_ID = adParams.getString("REWARD_VIDEO_POS_ID");

        mopubSDKInit = new MopubSDKInit();
        mopubSDKInit.init(activity, context);

        mopubBanner = new MopubBannerAD();
        mopubBanner.init(activity, context,mFrameLayout);

        mopubRewardedVideo = new MopubRewardedVideo();
        mopubRewardedVideo.init(activity, context);

        moPubInterstitialAD = new MoPubInterstitialAD();
        moPubInterstitialAD.init(activity, context);
    }

    @Override
    public void showSplasAD() {

    }

    @Override
    public void showBannerAD() {
        mopubBanner.loadBanner();
    }

    @Override
    public void loadRewardVideoAD() {
        mopubRewardedVideo.loadRewardedVideo();
    }

    @Override
    public void showRewardVideoAD() {
        mopubRewardedVideo.showRewardedVideo();
    }

    @Override
    public void LoadIADUnifiedInterstitialAD() {
        moPubInterstitialAD.LoadMopubInterstitialAD();
    }

    @Override
    public void showUnifiedInterstitialAD() {
        moPubInterstitialAD.yourAppsShowInterstitialMethod();
    }
}
