/*
 * Wraps a MoPub interstitial. init stores the activity and context and, when both are present,
 * creates the interstitial for PositionId.INTERSTITIAL_POS_ID with this object as its listener.
 * LoadMopubInterstitialAD starts a fetch, and yourAppsShowInterstitialMethod shows the ad only
 * once the SDK reports it ready. Each SDK event is passed through a static method to a single
 * static callback listener, and is skipped when no listener is set.
 */
package com.mividor.androidsdk.AD.MopubAD;

import android.app.Activity;
import android.content.Context;

import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAD implements MoPubInterstitial.InterstitialAdListener {

    /** The Interstitial instance */
    private static MoPubInterstitial mInterstitial;
    private Activity mActivity = null;
    private Context mContext = null;
    private String YOUR_INTERSTITIAL_AD_UNIT_ID_HERE = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Shared by all instances. Set it before loading, because a listener set later only sees
     * events fired after it is set.
     */
    private static MoPubInterstitialADCallbackListener mMoPubInterstitialADCallbackListener;

    public static void setMoPubInterstitialADListener(MoPubInterstitialADCallbackListener listener){
        mMoPubInterstitialADCallbackListener = listener;
    }

    public void init(Activity activity, Context context){
        mActivity = activity;
        mContext = context;

        // Both values are needed because the interstitial is built from the activity. On null,
        // only a log line is written and initAD is skipped.
        if(mActivity==null || mContext==null)
        {
            UAMain.unityLog("插屏广告初始化时mActivity或者context为空");
            return;
        }

        initAD();
    }

    /**
     * The ad unit id is read from PositionId at this moment, so MopubAD must set it before calling
     * init. Calling this again replaces the static interstitial that every instance uses.
     */
    public void initAD(){

        /** init mInterstitial class with the Ad UnitId */
        mInterstitial = new MoPubInterstitial(mActivity,
                PositionId.INTERSTITIAL_POS_ID);

        /** Listener for various interstitial events */
        mInterstitial.setInterstitialAdListener(this);
    }

    public void LoadMopubInterstitialAD(){
        mInterstitial.load();
    }

    public void onDestroy() {
        mInterstitial.destroy();
    }

    /**
     * Show interstitial only when it is ready
     */
    public void yourAppsShowInterstitialMethod() {
        // isReady becomes true after onInterstitialLoaded. Calling show before a load finishes
        // only posts a message, and nothing is queued to show later.
        if (mInterstitial.isReady()) {
            mInterstitial.show();

        } else {
            // Mopub yet to return ad
            UAMain.showMessage("插屏广告未准备就绪");
        }
    }

    /** Callback, Mopub notifies the listener for various interstitial events */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        InterstitialLoaded();
        UAMain.showMessage("插页广告已缓存可以显示");

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial,
                                     MoPubErrorCode moPubErrorCode) {
        // The listener receives the error code as its toString text, so callbacks get a plain
        // string rather than the MoPubErrorCode value.
        InterstitialFailed(moPubErrorCode.toString());
        UAMain.unityLog("插屏广告加载失败 interstitial" + moPubInterstitial
                + "   :ErrorCode" + moPubErrorCode);

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        InterstitialShown();
        UAMain.unityLog("mopub插页广告展示成功");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        InterstitialClicked();
        UAMain.unityLog("mopub插页广告被点击");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        InterstitialDismissed();
        UAMain.unityLog("mopub插页广告已销毁");
    }

    public interface MoPubInterstitialADCallbackListener {
        void InterstitialLoaded();

        void InterstitialFailed(String errorcode);

        void InterstitialShown();

        void InterstitialClicked();

        void InterstitialDismissed();
    }

    /**
     * The SDK callbacks above call these static relays. Each checks for a null listener, so events
     * fired before setMoPubInterstitialADListener is called are dropped.
     */
    public static void InterstitialLoaded() {
        if (mMoPubInterstitialADCallbackListener != null)
            mMoPubInterstitialADCallbackListener.InterstitialLoaded();
    }

    public static void InterstitialFailed(String errorCode) {
        if (mMoPubInterstitialADCallbackListener != null)
            mMoPubInterstitialADCallbackListener.InterstitialFailed(errorCode);
    }

    public static void InterstitialShown() {
        if (mMoPubInterstitialADCallbackListener != null)
            mMoPubInterstitialADCallbackListener.InterstitialShown();
    }

    public static void InterstitialClicked() {
        if (mMoPubInterstitialADCallbackListener != null)
            mMoPubInterstitialADCallbackListener.InterstitialClicked();
    }

    public static void InterstitialDismissed() {
        if (mMoPubInterstitialADCallbackListener != null)
            mMoPubInterstitialADCallbackListener.InterstitialDismissed();
    }
}
