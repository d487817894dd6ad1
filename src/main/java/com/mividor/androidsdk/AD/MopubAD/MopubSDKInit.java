/*
 * Starts the MoPub SDK once an activity and context are supplied. It builds the configuration from
 * the banner ad unit id at INFO log level and posts a message when initialization finishes.
 */
package com.mividor.androidsdk.AD.MopubAD;

import android.app.Activity;
import android.content.Context;

import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

public class MopubSDKInit {
    private Activity mActivity = null;
    private Context mContext = null;

    /**
     * Captured when the object is constructed, so PositionId.BANNER_POS_ID must be set first, as
     * MopubAD does. A later change to it is not seen.
     */
    private String AD_UNIT_ID = PositionId.BANNER_POS_ID;
    /**
     * Store the activity and context, then initialize the Mopub SDK
     */
    public void init(Activity activity,Context context){

        mActivity = activity;
        mContext = context;

        if(mActivity==null || mContext==null)
        {
            UAMain.unityLog("广告初始化时mActivity或者context为空");
            return;
        }

        initAd();
    }

    private void initAd() {
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(AD_UNIT_ID);
        configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);

        // The activity serves as the context, and completion is reported through the listener
        // built below.
        MoPub.initializeSdk(mActivity, configBuilder.build(), initSdkListener());
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                UAMain.showMessage("Mopub初始化成功");
            }
        };
    }

}
