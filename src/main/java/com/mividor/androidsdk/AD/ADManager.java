/*
 * Routes ad calls from one shared manager to an IAD implementation picked by the "adEnum" init
 * parameter, building a MopubAD when it is 1. Each show and load method forwards straight to that
 * implementation, so init must run first.
 */
package com.mividor.androidsdk.AD;

import com.mividor.androidsdk.AD.MopubAD.MopubAD;
import com.mividor.androidsdk.UAMain;

import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    private static ADManager _instance = null;

    private IAD _ad = null;

    private ADManager() {

    }

    public static ADManager getInstance() {
        if (_instance == null) {
            _instance = new ADManager();
        }

        return _instance;
    }

    public void init(JSONObject adparams) throws JSONException
    {
        // The value is read as a string and then parsed, so "1" selects MopubAD; a missing key
        // throws JSONException and non-numeric text throws NumberFormatException.
        int adEnum = Integer.parseInt(adparams.getString("adEnum"));
        UAMain.showMessage("调用了初始化方法 ："+adEnum);
        if(adEnum == 1){
            //构造函数中调用Init
            _ad = new MopubAD(UAMain.unityActivity,UAMain.unityContext,UAMain.mFrameLayout,adparams);
        }
    }

    public void showSplasAD() {
        _ad.showSplasAD();
    }

    public void showBannerAD() { _ad.showBannerAD(); }

    public void loadRewardVideoAD() {
        _ad.loadRewardVideoAD();
    }

    public void showRewardVideoAD() {
        _ad.showRewardVideoAD();
    }

    public void LoadIADUnifiedInterstitialAD() {
        _ad.LoadIADUnifiedInterstitialAD();
    }

    public void showUnifiedInterstitialAD() {
        _ad.showUnifiedInterstitialAD();
    }
}
