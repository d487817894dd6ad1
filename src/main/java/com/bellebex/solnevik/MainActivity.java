/*
 * Hosts the game. It builds a full-screen WebView and wires PlatformAndroid and TouTiaoAD into a
 * JsInterface that the page sees as "android". It then loads the bundled index.html from assets.
 * Resume and pause are forwarded to StatisticsManager, and destroy to TouTiaoAD.
 */
package com.bellebex.solnevik;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.solnevik.base.utils.UIUtils;
import com.solnevik.statistics.StatisticsManager;

/**
 * 游戏入口：WebView 中显示H5游戏页，并给页面提供 JavaScript 接口
 */
public class MainActivity extends Activity {

    private WebView webView;
    private JsInterface jsInterface;
    private TouTiaoAD touTiaoAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Without this, neither the page's scripts nor the bridge would run.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        PlatformAndroid platformAndroid = new PlatformAndroid(this);
        // Both strings are looked up by resource name; a missing resource yields "".
        touTiaoAD = new TouTiaoAD(this, UIUtils.getString(this, "tiktokAppId"), UIUtils.getString(this, "app_name"));
        jsInterface = new JsInterface(this, webView, platformAndroid, touTiaoAD);
        // Registered before loadUrl so the "android" object already exists when the page's scripts
        // first run.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.loadUrl("file:///android_asset/index.html");
    }

    /**
     * Lets native code reach the page callbacks.
     */
    public JsInterface getJsInterface() {
        return jsInterface;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        touTiaoAD.onDestroy();
    }
}
