/*
 * Bridges the H5 game page and native code in both directions. The page calls the
 * @JavascriptInterface methods through the object MainActivity registers under the name "android",
 * and each one passes straight to PlatformAndroid or TouTiaoAD. Native code reports results back
 * by calling the public callback methods, and each of these runs a global JS function of the same
 * name in the page. Every callback goes through callJs, so callbacks can be invoked from any
 * thread.
 */
package com.bellebex.solnevik;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 游戏页与原生的桥：
 * 回调方法调用页面上同名的 JS 函数；@JavascriptInterface 方法供页面调用 PlatformAndroid、TouTiaoAD
 */
public class JsInterface {

    /**
     * Held to reach runOnUiThread; webView is the target of the scripts.
     */
    private MainActivity activity;
    private WebView webView;
    private PlatformAndroid platformAndroid;
    private TouTiaoAD touTiaoAD;

    public JsInterface(MainActivity activity, WebView webView, PlatformAndroid platformAndroid, TouTiaoAD touTiaoAD) {
        this.activity = activity;
        this.webView = webView;
        this.platformAndroid = platformAndroid;
        this.touTiaoAD = touTiaoAD;
    }

    //调用页面的 JS 函数（在UI线程）
    private void callJs(String script) {
        // evaluateJavascript must run on the WebView's UI thread, so the call is posted there. The
        // null callback discards the script's return value. A JS function that the page does not
        // define fails only inside the page.
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    //region ==================================回调页面====================================

    public void platformLoginSuccess(String uid) {
        // JSONObject.quote turns the value into a quoted, escaped JS string literal, so a uid like
        // ab"c arrives as "ab\"c" and cannot break the script text.
        callJs("platformLoginSuccess(" + JSONObject.quote(uid) + ")");
    }

    public void lastLoginFail() {
        callJs("lastLoginFail()");
    }

    public void setLastLoginPlat(String name) {
        callJs("setLastLoginPlat(" + JSONObject.quote(name) + ")");
    }

    public void solneVikLoginFail() {
        callJs("solneVikLoginFail()");
    }

    public void paySuccess() {
        callJs("paySuccess()");
    }

    public void payFail() {
        callJs("payFail()");
    }

    public void onAdErr() {
        callJs("onAdErr()");
    }

    public void onAdFail() {
        callJs("onAdFail()");
    }

    public void onAdSuc() {
        callJs("onAdSuc()");
    }

    //endregion

    //region ==================================页面调用====================================

    @JavascriptInterface
    public void QQLogin() {
        // Methods in this region are called by the page on the WebView's JavaBridge background
        // thread, not the UI thread, so PlatformAndroid and TouTiaoAD receive these calls off the
        // main thread.
        platformAndroid.QQLogin();
    }

    @JavascriptInterface
    public void weChatLogin() {
        platformAndroid.weChatLogin();
    }

    @JavascriptInterface
    public void dyLogin() {
        platformAndroid.dyLogin();
    }

    @JavascriptInterface
    public void tryLastLogin(String lastPlatName) {
        platformAndroid.tryLastLogin(lastPlatName);
    }

    @JavascriptInterface
    public void startLogin() {
        platformAndroid.startLogin();
    }

    @JavascriptInterface
    public void switchAccount() {
        platformAndroid.switchAccount();
    }

    @JavascriptInterface
    public void pay(String skuId, String productName, int count, String eventData) {
        platformAndroid.pay(skuId, productName, count, eventData);
    }

    @JavascriptInterface
    public void trackingSetPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        platformAndroid.trackingSetPayment(transactionId, paymentType, currencyType, currencyAmount);
    }

    @JavascriptInterface
    public void showPlatformSign() {
        platformAndroid.showPlatformSign();
    }

    @JavascriptInterface
    public void quitGame() {
        platformAndroid.quitGame();
    }

    @JavascriptInterface
    public void reportUserData(String dataType, String roleID, String roleName, String roleLevel, String serverID, int serverCoin, String serverName) {
        platformAndroid.reportUserData(dataType, roleID, roleName, roleLevel, serverID, serverCoin, serverName);
    }

    @JavascriptInterface
    public void loadRewardedAd(String adUnitId) {
        touTiaoAD.loadRewardedAd(adUnitId);
    }

    //endregion
}
