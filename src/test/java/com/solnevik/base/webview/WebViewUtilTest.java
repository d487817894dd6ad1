/*
 * Checks WebViewUtil's page openers: a plain page, the ID-check page, and pay pages shown either
 * as a separate activity or as a layer inside the host. The WebView's client is taken from its
 * shadow and called by hand with page-finished and URL-override events, which stands in for
 * navigation. The test class is itself the PayCallBack, so results land in its success and failed
 * fields.
 */
package com.solnevik.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.PayCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilTest implements PayCallBack {

    private static final String RETURN = "http://pay.example/return";
    private Activity host;
    private String success, failed;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(Activity.class);
    }

    private <A extends Activity> A started(Class<A> type) {
        // Builds and fully sets up the activity whose intent the host most recently started.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    @Override
    public void success(String data) {
        success = data;
    }

    @Override
    public void failed(String msg) {
        failed = msg;
    }

    // openHtml loads its Url and stays open (no endUrl)
    @Test
    public void openHtmlLoadsUrl() {
        WebViewUtil.openHtml(host, "http://game.example/news");
        WebViewActivity a = started(WebViewActivity.class);
        // The WebView is the only view placed straight into the activity's content frame.
        WebView webView = (WebView) content(a).getChildAt(0);
        assertEquals("http://game.example/news", shadowOf(webView).getLastLoadedUrl());
        client(webView).onPageFinished(webView, "http://game.example/news");
        // Without an end URL, finishing a page never closes the activity.
        assertFalse(a.isFinishing());
    }

    // VerifiedHtml closes its page when it reaches the end url, not before
    @Test
    public void verifiedHtmlClosesAtEndUrl() {
        ApiManager.mGameId = "10001";
        ApiManager.mUserId = "u1";
        ApiManager.mToken = "t1";
        WebViewUtil.VerifiedHtml(host);
        WebViewActivity a = started(WebViewActivity.class);
        WebView webView = (WebView) content(a).getChildAt(0);
        // The ID-check URL is built from the game id, user id and token set just above.
        assertEquals("https://testapi.example/commonlogin/Idcheck?gameid=10001&userid=u1&token=t1", shadowOf(webView).getLastLoadedUrl());
        // A URL that does not match the completion page keeps the activity open.
        client(webView).onPageFinished(webView, "https://testapi.example/commonlogin/Idcheck?gameid=10001");
        assertFalse(a.isFinishing());
        client(webView).onPageFinished(webView, "https://testapi.example/commonlogin/Idcheckcpl?ok=1");
        assertTrue(a.isFinishing());
    }

    // pay: loads the pay page; the return link reports goodsId/orderId and closes
    @Test
    public void payReportsOrderAtReturnLink() {
        WebViewUtil.pay(host, "http://pay.example/start", "g1", "o1", RETURN, this);
        WebViewPayActivity a = started(WebViewPayActivity.class);
        // The pay layout holds the close control at index 0 and the WebView at index 1.
        WebView webView = (WebView) ((ViewGroup) content(a).getChildAt(0)).getChildAt(1);
        assertEquals("http://pay.example/start", shadowOf(webView).getLastLoadedUrl());
        client(webView).onPageFinished(webView, "http://pay.example/start");
        // Reaching the start page reports nothing yet; only the return URL triggers the callback.
        assertNull(success);
        // Any URL that starts with the return link counts, so the added query does not matter
        // here.
        client(webView).onPageFinished(webView, RETURN + "?trade=1");
        assertEquals("{\"goodsId\":\"g1\",\"orderId\":\"o1\"}", success);
        assertTrue(a.isFinishing());
    }

    // pay: the close button reports the cancel JSON and closes; the form without a callback loads its page, back closes it
    @Test
    public void payCancel() {
        WebViewUtil.pay(host, "http://pay.example/start", "g1", "o1", RETURN, this);
        WebViewPayActivity a = started(WebViewPayActivity.class);
        ((ViewGroup) content(a).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("{\"code\": \"-1\",\"data\": \"支付取消\"}", failed);
        assertTrue(a.isFinishing());
        // Same pay page without a callback; only back-press handling is checked.
        WebViewUtil.pay(host, "http://pay.example/start2", "g2", "o2", RETURN);
        a = started(WebViewPayActivity.class);
        WebView webView = (WebView) ((ViewGroup) content(a).getChildAt(0)).getChildAt(1);
        assertEquals("http://pay.example/start2", shadowOf(webView).getLastLoadedUrl());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private WebView payInside() {
        WebViewUtil.payInside(host, "http://pay.example/inside", RETURN, this);
        // payInside adds its layout to the host's own content frame as the last child, with the
        // WebView at index 1, instead of starting a new activity.
        ViewGroup layout = (ViewGroup) content(host).getChildAt(content(host).getChildCount() - 1);
        WebView webView = (WebView) layout.getChildAt(1);
        assertEquals("http://pay.example/inside", shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    // payInside: the return link with a query reports it as success and hides the view; without one, failure
    @Test
    public void payInsideReportsQuery() {
        WebView webView = payInside();
        View layout = (View) webView.getParent();
        // The text after the ? of the return link is passed to success as is, and the layout is
        // hidden.
        client(webView).onPageFinished(webView, RETURN + "?status=paid");
        assertEquals("status=paid", success);
        assertEquals(View.GONE, layout.getVisibility());
        webView = payInside();
        // A return link with an empty query is reported as a payment failure.
        client(webView).onPageFinished(webView, RETURN + "?");
        assertEquals("{\"code\": \"-1\",\"data\": \"支付失败\"}", failed);
    }

    // payInside: a weixin: link is handed to the system as an intent
    @Test
    public void payInsideStartsWeixinLink() {
        WebView webView = payInside();
        // Returning true means the WebView does not load the link itself; the host instead starts
        // an intent whose data is the link.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=p1"));
        assertEquals("weixin://wap/pay?prepayid=p1", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
