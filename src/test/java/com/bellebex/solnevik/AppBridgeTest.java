/*
 * Robolectric tests that start MainActivity against GameApiServer and call its JavaScript bridge
 * the way the page would. They check what reaches the page, Unity and the SDKs. startApp resets
 * the static state an earlier start leaves behind, builds the activity and waits for its start-up
 * answers. The PageScripts shadow records every evaluateJavascript call so that a test can compare
 * the whole sequence, while lastScript gives only the last one. The pay tests follow an order from
 * pay through the pay page to its return link.
 */
package com.bellebex.solnevik;

import static com.solnevik.TestSupport.await;
import static com.solnevik.TestSupport.lastUnityMessage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.reyun.tracking.sdk.Tracking;
import com.solnevik.TestSupport;
import com.solnevik.base.ApiManager;
import com.solnevik.base.DurationManager;
import com.solnevik.base.config.UrlConfig;
import com.solnevik.base.http.bean.UserStateBean;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.webview.WebViewPayActivity;
import com.solnevik.cn.core.GameChannelManager;
import com.solnevik.pangle.TTAdManagerHolder;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppBridgeTest.PageScripts.class)
public class AppBridgeTest {

    /** Keeps every script the bridge evaluates on the page. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static and shared by all tests, so setUp clears it after start-up; otherwise scripts
         * from launching the app would appear in each test's list.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Still delegates to the Robolectric shadow, so getLastEvaluatedJavascript, which
            // lastScript uses, keeps working.
            super.evaluateJavascript(script, callback);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private JsInterface page;

    /** Starts MainActivity afresh against the stand-in server and waits for its start-up requests. */
    public static ActivityController<MainActivity> startApp() throws Exception {
        TestSupport.server();
        // Clears the GameChannelManager singleton by reflection, so each start builds a fresh one
        // instead of reusing the one tied to the previous test's activity.
        Field instance = GameChannelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityPlayer.messages.clear();
        UMConfigure.calls.clear();
        TalkingDataGA.calls.clear();
        Tracking.calls.clear();
        AppLog.calls.clear();
        // Reset because the await below waits for sInit to turn true; left true from an earlier
        // start, it would not wait for the ad SDK.
        TTAdManagerHolder.sInit = false;
        DurationManager.issysopen = false;
        // Null gives a successful authorization, as the first part of platformLogins relies on;
        // that test sets it to cancel or error.
        Platform.nextAuthorize = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // await gives up after 10 s without failing, so a slow or broken start shows up as a
        // failed assertion later rather than here.
        await(() -> TTAdManagerHolder.sInit && lastUnityMessage("GetCopyConfig") != null
                && lastUnityMessage("DataReport") != null);
        return controller;
    }

    @Before
    public void setUp() throws Exception {
        controller = startApp();
        activity = controller.get();
        page = activity.getJsInterface();
        PageScripts.scripts.clear();
    }

    private WebView webView() {
        // Takes the first child of the content view as the WebView, so MainActivity must add it
        // there first.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String lastScript() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    private void guestLogin() {
        // The token is nulled first, so the wait ends only when startLogin has produced a new one,
        // not on a token left from an earlier test.
        ApiManager.mToken = null;
        page.startLogin();
        await(() -> !TextUtils.isEmpty(ApiManager.mToken));
    }

    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array carries the Intent out of the lambda, which can only capture
        // effectively final locals; the result is null if no activity starts within 10 s.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ViewGroup openPayPage(Intent intent) {
        WebViewPayActivity pay = Robolectric.buildActivity(WebViewPayActivity.class, intent).setup().get();
        // Returns the pay page's root layout: returnFrom uses child 1 as the WebView, and
        // payFromPage clicks child 0 as the close button.
        return (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Makes the pay page reach its return link. */
    public static void returnFrom(Intent payPage) {
        WebView view = (WebView) openPayPage(payPage).getChildAt(1);
        // Calls onPageFinished with the intent's endUrl as if the WebView had navigated there,
        // which the pay page treats as the return.
        shadowOf(view).getWebViewClient().onPageFinished(view, payPage.getStringExtra("endUrl"));
    }

    // Page with bridge, ApiManager, copy config, Pangle config from the server, statistics.
    @Test
    public void startLoadsPageAndInitsSdk() {
        assertEquals("file:///android_asset/index.html", shadowOf(webView()).getLastLoadedUrl());
        assertSame(page, shadowOf(webView()).getJavascriptInterface("android"));
        assertSame(activity, ApiManager.mActivity);
        // Equal only if the app read the solnevik.api.root property that TestSupport.server set.
        assertEquals(TestSupport.server().getRoot(), UrlConfig.URL_ROOT);
        assertTrue(SPUtils.getInstance().getString("PRIVACYPOLICY").contains("隐私政策"));
        assertEquals("5000002", TTAdSdk.getConfig().getAppId());
        assertTrue(UMConfigure.calls.contains("init:umeng-app-key,solnevik,1,null"));
        assertTrue(TalkingDataGA.calls.contains("init:talkingdata-app-id,solnevik"));
        assertTrue(Tracking.calls.contains("initWithKeyAndChannelId:trackingio-app-key,solnevik"));
    }

    // Guest login keeps user id and token.
    @Test
    public void guestLoginKeepsUser() {
        ApiManager.mUserId = null;
        guestLogin();
        assertFalse(TextUtils.isEmpty(ApiManager.mUserId));
        assertEquals(ApiManager.mUserId, SPUtils.getInstance().getString("USER_ID"));
        assertEquals(ApiManager.mToken, SPUtils.getInstance().getString("TOKEN"));
    }

    // QQ / WeChat / Douyin logins, a cancelled or failed one, tryLastLogin and quitGame.
    @Test
    public void platformLogins() {
        page.weChatLogin();
        page.dyLogin();
        page.QQLogin();
        List<String> expected = new ArrayList<>();
        for (String name : new String[]{"Wechat", "Douyin", "QQ"}) {
            // The expected list pairs a success script with setLastLoginPlat for each login, in
            // call order Wechat, Douyin, QQ, using the user id ShareSDK stored for that platform.
            expected.add("platformLoginSuccess(\"" + ShareSDK.getPlatform(name).getDb().getUserId() + "\")");
            expected.add("setLastLoginPlat(\"" + name + "\")");
        }
        assertEquals(expected, PageScripts.scripts);
        page.tryLastLogin("QQ");
        // Index 4 is QQ's platformLoginSuccess, so after tryLastLogin that script is the last one,
        // with no setLastLoginPlat after it.
        assertEquals(expected.get(4), lastScript());
        page.quitGame();
        page.tryLastLogin("QQ");
        assertEquals("lastLoginFail()", lastScript());
        for (String outcome : new String[]{"cancel", "error"}) {
            PageScripts.scripts.clear();
            // Both cancel and error must produce exactly one solneVikLoginFail script and nothing
            // else.
            Platform.nextAuthorize = outcome;
            page.QQLogin();
            assertEquals(Arrays.asList("solneVikLoginFail()"), PageScripts.scripts);
        }
    }

    // Pay needs a login; a paid order reaches paySuccess and is consumed; the close button gives payFail.
    @Test
    public void payFromPage() {
        ApiManager.mUserId = null;
        page.pay("gold_60", "60金币", 6, "{}");
        // Without a user id, pay only reports LoginStatus 0 to Unity and starts no pay page.
        assertEquals("0", lastUnityMessage("LoginStatus"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        guestLogin();
        page.pay("gold_60", "60金币", 6, "{}");
        Intent intent = nextStarted();
        // The order is marked paid on the server before the return, so the later ConsumeResult
        // carries Orderstatus 2.
        assertTrue(TestSupport.server().markPaid(intent.getStringExtra("orderId")));
        returnFrom(intent);
        assertEquals("paySuccess()", lastScript());
        await(() -> lastUnityMessage("ConsumeResult") != null);
        assertTrue(lastUnityMessage("ConsumeResult").contains("\"Orderstatus\":2"));

        page.pay("gold_60", "60金币", 6, "{}");
        // A second order opens a new pay page, where clicking child 0 must give payFail.
        openPayPage(nextStarted()).getChildAt(0).performClick();
        assertEquals("payFail()", lastScript());
    }

    // A rewarded video gives onAdSuc (and no onAdFail from its close); an empty code id gives onAdErr.
    @Test
    public void rewardedVideo() {
        page.loadRewardedAd("946000003");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdSuc()"), PageScripts.scripts);
        page.loadRewardedAd("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdErr()", lastScript());
    }

    // trackingSetPayment reaches Tracking.
    @Test
    public void trackingSetPayment() {
        Tracking.calls.clear();
        page.trackingSetPayment("T100", "alipay", "CNY", 6f);
        assertEquals(Arrays.asList("setPayment:T100,alipay,CNY,6.0"), Tracking.calls);
    }

    // Pause saves the time left and stops the timer; resume runs it again; statistics and reports follow.
    @Test
    public void pauseAndResume() {
        UserStateBean state = new UserStateBean();
        state.setIssysopen(true);
        state.setTimelimitSeconds(600);
        // Zeroing overTime and the saved LAST_GAME_TIME before init keeps earlier runs from
        // affecting the timer.
        DurationManager.overTime = 0;
        SPUtils.getInstance().put("LAST_GAME_TIME", 0L);
        DurationManager.init(state);
        DurationManager.start();
        shadowOf(Looper.getMainLooper()).idle();
        int left = DurationManager.overTime;
        assertTrue(left > 0);
        UMConfigure.calls.clear();
        AppLog.calls.clear();
        UnityPlayer.messages.clear();

        controller.pause();
        // Pause must store the remaining seconds under OVERTIME and the current time, within 10 s,
        // under LAST_GAME_TIME.
        assertEquals(left, SPUtils.getInstance().getInt("OVERTIME"));
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong("LAST_GAME_TIME") < 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Unchanged after 60 simulated seconds, which shows that pause stopped the timer.
        assertEquals(left, DurationManager.overTime);
        await(() -> lastUnityMessage("DataReport") != null);
        assertTrue(lastUnityMessage("DataReport").contains("\"inactive\""));

        UnityPlayer.messages.clear();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(DurationManager.overTime < left);
        await(() -> lastUnityMessage("DataReport") != null);
        assertTrue(lastUnityMessage("DataReport").contains("\"active\""));
        // Each SDK must receive exactly one onPause and then one onResume, since their call lists
        // were cleared before pausing.
        assertEquals(Arrays.asList("onPause:", "onResume:"), UMConfigure.calls);
        assertEquals(Arrays.asList("onPause:", "onResume:"), AppLog.calls);
    }
}
