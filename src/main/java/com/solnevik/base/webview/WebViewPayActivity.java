/*
 * Runs a web payment inside the app. pay stores the callback in a static field and starts this
 * activity with the start URL, return URL, goods id and order id as extras. The page is shown
 * under a close button, and URLs with the two app-payment prefixes are handed to external apps.
 * When a finished page's URL starts with the return URL, success receives the goods and order ids.
 * The close button, back, or a failed hand-off report failed with code -1 and finish the activity.
 */
package com.solnevik.base.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.UIUtils;

import java.net.URISyntaxException;

/**
 * 网页支付：加载支付页，页面到达返回链接时回调商品ID和订单号
 */
public class WebViewPayActivity extends Activity {

    /**
     * Static so onCreate can reach the callback given to pay; a later pay call replaces it, and it
     * stays set after the activity finishes.
     */
    private static PayCallBack mPayCallBack;
    private WebView webview;

    public static void pay(Activity activity, String startUrl, String goodsId, String orderId, String endUrl, PayCallBack payCallBack) {
        mPayCallBack = payCallBack;
        Intent intent = new Intent(activity, WebViewPayActivity.class);
        intent.putExtra("startUrl", startUrl);
        intent.putExtra("endUrl", endUrl);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String endUrl = getIntent().getStringExtra("endUrl");
        final String goodsId = getIntent().getStringExtra("goodsId");
        final String orderId = getIntent().getStringExtra("orderId");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Button mButton = new Button(this);
        mButton.setText("关闭");
        mButton.setTextColor(Color.parseColor("#000000"));
        mButton.setBackgroundColor(Color.parseColor("#ffffff"));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        // The close button sits at the top at 100 x 40 dp, and the WebView added below it takes
        // the rest of the screen.
        linearLayout.addView(mButton, new ViewGroup.LayoutParams(UIUtils.dip2px(this, 100), UIUtils.dip2px(this, 40)));

        webview = new WebView(this);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched by prefix; the second check has no colon, so any URL that begins with
                // those letters is handed off too.
                if (url.startsWith("weixin:") //微信
                        || url.startsWith("alipay") //支付宝
                ) {
                    try {
                        // URI_INTENT_SCHEME parses intent: URIs as well as plain scheme URIs.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        // Cleared so the target is resolved by scheme and category instead of by a
                        // component named in the URI.
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        LogUtils.e(e.toString());
                        if (mPayCallBack != null)
                            mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付失败\"}");
                        finish();
                    }
                    // true stops the WebView from loading the URL itself. After a successful
                    // hand-off the page stays open, so it can still reach endUrl later.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(endUrl) && url.startsWith(endUrl)) {
                    //到达返回链接 回调商品ID和订单号
                    JSONObject order = new JSONObject(true);
                    order.put("goodsId", goodsId);
                    order.put("orderId", orderId);
                    if (mPayCallBack != null)
                        mPayCallBack.success(order.toJSONString());
                    finish();
                }
            }
        });
        // Loaded after the client is set, so the first page already goes through the checks above.
        webview.loadUrl(getIntent().getStringExtra("startUrl"));
        linearLayout.addView(webview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, not page navigation, so the user cannot step back inside the
        // payment page.
        cancel();
    }

    //支付取消
    private void cancel() {
        if (mPayCallBack != null)
            mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付取消\"}");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released along with the activity.
        webview.destroy();
        super.onDestroy();
    }
}
