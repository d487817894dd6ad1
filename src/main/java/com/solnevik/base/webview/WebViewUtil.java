/*
 * Starts in-app web pages and web payments. The pay overloads hand a payment to
 * WebViewPayActivity, either with a callback or only as Intent extras. The HTML helpers open
 * WebViewActivity on a given page, or on pages built from ApiManager's game id, user id and token.
 * payInside places a close button and a WebView over the calling activity, and its WebViewClient
 * drives the payment. Payment-app links leave the WebView as intents. A finished page whose
 * address matches endUrl ends the flow: the PayCallBack is told the result, the WebView is
 * destroyed and the overlay is hidden.
 */
package com.solnevik.base.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.utils.UIUtils;

import java.net.URISyntaxException;

public class WebViewUtil {


    /**
     * Passes everything, including the callback, to WebViewPayActivity.pay, so the payment result
     * can reach the caller, unlike the overload below.
     */
    public static void pay(Activity context, String startUrl, String goodsId, String orderId, String endUrl, PayCallBack payCallBack) {
        WebViewPayActivity.pay(context, startUrl, goodsId, orderId, endUrl, payCallBack);
    }


    public static void pay(Activity context, String startUrl, String goodsId, String orderId, String endUrl) {

        // The four values travel only as Intent extras under these exact keys. No callback is
        // attached, so this overload gives the caller no result.
        Intent intent = new Intent(context, WebViewPayActivity.class);
        intent.putExtra("startUrl", startUrl);
        intent.putExtra("endUrl", endUrl);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }


    public static void openHtml(Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The page address goes under the "Url" key, the same key used by the other openHtml
        // overload and by VerifiedHtml.
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    public static void openHtml(Activity context) {
        // A null or empty ApiManager.mGameId throws NullPointerException with a message saying the
        // SDK is not initialized, so ApiManager must be set up before this call.
        if (TextUtils.isEmpty(ApiManager.mGameId)) {
            throw new NullPointerException("未初始化SDK");
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Url", "https://api.example/GameRecom/index?gameid=" + ApiManager.mGameId);
        context.startActivity(intent);
    }

    public static void VerifiedHtml(Activity context) {
        // Only the game id is checked. The user id and token are concatenated into the query as
        // they are, so a null value appears as the text "null". The endUrl and the three raw
        // values are also passed as separate extras.
        if (TextUtils.isEmpty(ApiManager.mGameId)) {
            throw new NullPointerException("未初始化SDK");
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Url", "https://testapi.example/commonlogin/Idcheck?gameid=" + ApiManager.mGameId + "&userid=" + ApiManager.mUserId + "&token=" + ApiManager.mToken);
        intent.putExtra("endUrl", "https://testapi.example/commonlogin/Idcheckcpl");
        intent.putExtra("gameid", ApiManager.mGameId);
        intent.putExtra("userid", ApiManager.mUserId);
        intent.putExtra("mToken", ApiManager.mToken);
        context.startActivity(intent);
    }


    /**
     * 应用内部支付
     * @param context
     * @param startUrl
     * @param endUrl  当支付完成之后 获得支付成功或者失败的链接
     * @param mPayCallBack
     */
    public static void payInside(Activity context, String startUrl, final String endUrl, final PayCallBack mPayCallBack){
        // Root of the overlay: a white, vertical, full-screen layout holding the close button
        // above the WebView. It is final so the click listener and the WebViewClient can hide it.
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final WebView webview = new WebView(context);
        Button mButton = new Button(context);
        mButton.setText("关闭");
        mButton.setTextColor(Color.parseColor("#000000"));
        mButton.setBackgroundColor(Color.parseColor("#ffffff"));
        // Pressing close counts as a cancellation. It reports failed with code -1 and a cancelled
        // message, destroys the WebView and hides the overlay with GONE; the overlay stays
        // attached to the content view.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             //支付取消
                if(mPayCallBack!=null)
                    mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付取消\"}");
                if( webview!=null)
                    webview.destroy();
                linearLayout.setVisibility(View.GONE);
            }
        });
        ViewGroup.LayoutParams btnView = new ViewGroup.LayoutParams(UIUtils.dip2px(context,100), UIUtils.dip2px(context,40));
        linearLayout.addView(mButton,btnView);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are switched on for the payment pages loaded below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only this String overload checks for the "weixin:" and "alipay" prefixes; the
                // WebResourceRequest overload above just defers to super.
                if (url.startsWith("weixin:") //微信
                        || url.startsWith("alipay") //支付宝
                ) {
                    try {
                        // URI_INTENT_SCHEME also accepts intent:-style URIs. Adding the BROWSABLE
                        // category and clearing the component makes the intent resolve by its data
                        // and action, not by a component named inside the URI.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if(mPayCallBack!=null)
                            mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付失败\"}");
                        webview.destroy();
                        linearLayout.setVisibility(View.GONE);
                    } catch (URISyntaxException ex) {
                        ex.printStackTrace();
                        if(mPayCallBack!=null)
                            mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付失败\"}");
                        webview.destroy();
                        linearLayout.setVisibility(View.GONE);
                    }
                    // Returning true keeps the WebView from trying to load the payment-app link
                    // itself, whether or not the launch succeeded.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished address counts as completion only if it has a '?' and its part before
                // the first '?' equals endUrl. The next part goes to success. Example: for endUrl
                // E, page "E?code=0" splits into ["E", "code=0"], so success("code=0"). Page "E?"
                // splits into just ["E"], because trailing empty strings are dropped, so failure
                // is reported.
                if(url.contains("?")){
                    String[] split = url.split("\\?");
                    if(!TextUtils.isEmpty(endUrl)&&endUrl.equals(split[0])){
                        //支付成功或者失败
                        //返回值返回 是否支付成功的返回值
                        if(split.length>=2) {
                            if (mPayCallBack != null)
                                mPayCallBack.success(split[1]);
                        }else{
                            //支付失败
                            if(mPayCallBack!=null)
                                mPayCallBack.failed("{\"code\": \"-1\",\"data\": \"支付失败\"}");
                        }
                        webview.destroy();
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时拒绝加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Loading starts before the WebView is attached. addContentView lays the overlay over the
        // activity's existing content rather than replacing it.
        webview.loadUrl(startUrl);
        FrameLayout.LayoutParams webViewPar = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webview,webViewPar);
        context.addContentView(linearLayout, layoutParams);
    }


}
