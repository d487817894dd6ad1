/*
 * Shows a web page in a full-screen WebView with JavaScript and DOM storage on. It loads the "Url"
 * extra and closes itself once a finished page's URL starts with the "endUrl" extra.
 */
package com.solnevik.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开网页，页面到达endUrl时关闭
 */
public class WebViewActivity extends Activity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String endUrl = getIntent().getStringExtra("endUrl");
        webview = new WebView(this);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A prefix match, so endUrl followed by any query string still counts. With no
                // endUrl the activity closes only when the user leaves it.
                if (!TextUtils.isEmpty(endUrl) && url.startsWith(endUrl)) {
                    finish();
                }
            }
        });
        webview.loadUrl(getIntent().getStringExtra("Url"));
        setContentView(webview);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released along with the activity.
        webview.destroy();
        super.onDestroy();
    }
}
