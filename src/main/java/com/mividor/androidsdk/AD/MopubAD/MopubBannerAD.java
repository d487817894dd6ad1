/*
 * Shows a MoPub banner inside the caller's FrameLayout. init inflates a layout into that
 * container, finds the MoPubView through the activity, sets the banner ad unit id and size, and
 * registers this object as the banner listener. loadBanner then requests an ad into that view, and
 * destroyAD releases it. Banner events are forwarded through static methods to one static callback
 * listener, and dropped if none is set.
 */
package com.mividor.androidsdk.AD.MopubAD;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;
import com.mividor.androidsdk.androidsdk.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MopubBannerAD implements MoPubView.BannerAdListener {
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Mopub banner view, taken from the inflated layout
     */
    private MoPubView mMoPubView;

    private RelativeLayout mExpressContainer;

    /**
     * Static, so one listener serves every banner instance. Set it before loadBanner to receive
     * the load result.
     */
    private static MopubBannerADCallbackListener mMopubBannerADCallbackListener;

    public static void setMopubBannerADListener(MopubBannerADCallbackListener listener){
        mMopubBannerADCallbackListener = listener;
    }

    public void init(Activity activity, Context context, FrameLayout mFrameLayout){
        mActivity = activity;
        mContext = context;

        if(mActivity==null || mContext==null)
        {
            UAMain.unityLog("插屏广告初始化时mActivity或者context为空");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view1 = inflater.inflate(R.layout.activity_native_express,null);
        mFrameLayout.addView(view1);
        // The view is looked up through the activity, which finds it only if mFrameLayout is
        // already attached to the activity's window. Otherwise the result is null and initBanner
        // stops early.
        mMoPubView = (MoPubView) mActivity.findViewById(R.id.banner_mopubview);
        initBanner();
    }

    public void initBanner(){
        /**
         *  Configure the MoPubView with the ad unit id and its current ad size.
         */
        if (mMoPubView == null) {
            UAMain.showMessage("moPubView 为空");
            return;
        }
        // PositionId.BANNER_POS_ID is read once, here, so a later change to it does not affect
        // this view until initBanner runs again.
        mMoPubView.setAdUnitId(PositionId.BANNER_POS_ID);
        // Reapplies the size the view already reports, keeping whatever size it was configured
        // with.
        mMoPubView.setAdSize(mMoPubView.getAdSize());

        /** add listeners to MopubView */
        mMoPubView.setBannerAdListener(this);
    }

    public void loadBanner(){
        mMoPubView.loadAd();
    }

    /**
     * Clearing the field after destroy makes repeated calls do nothing.
     */
    public void destroyAD() {
        if (mMoPubView != null) {
            mMoPubView.destroy();
            mMoPubView = null;
        }
    }
    /**
     * Implement BannerAdListener interface to listen for
     * various ad events in your app
     */
    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        BannerLoaded();
        UAMain.showMessage("\"Banner successfully loaded.\"");
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        // The listener receives only the error code's toString text.
        BannerFailed(moPubErrorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        BannerClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        BannerExpanded();
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        BannerCollapsed();
    }

    /**
     * Mopub Banner 广告回调函数定义
     *
     */
    public interface MopubBannerADCallbackListener {

        void BannerLoaded();

        void BannerFailed(String errorcode);

        void BannerClicked();

        void BannerExpanded();

        void BannerCollapsed();
    }

    /**
     * The listener methods above call these relays. Each does nothing when no callback listener
     * has been registered.
     */
    public static void BannerLoaded() {
        if (mMopubBannerADCallbackListener != null)
            mMopubBannerADCallbackListener.BannerLoaded();
    }

    public static void BannerFailed(String errorCode) {
        if (mMopubBannerADCallbackListener != null)
            mMopubBannerADCallbackListener.BannerFailed(errorCode);
    }

    public static void BannerClicked() {
        if (mMopubBannerADCallbackListener != null)
            mMopubBannerADCallbackListener.BannerClicked();
    }

    public static void BannerExpanded(){
        if (mMopubBannerADCallbackListener != null)
            mMopubBannerADCallbackListener.BannerExpanded();
    }

    public static void BannerCollapsed(){
        if (mMopubBannerADCallbackListener != null)
            mMopubBannerADCallbackListener.BannerCollapsed();
    }
}
