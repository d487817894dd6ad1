/*
 * Runs the channel manager end to end against the stub game API server: login screens, paying,
 * consuming, order recovery and ads. setUp starts the app's MainActivity, takes the manager bound
 * to it and clears the recorded Unity messages. Results are checked in two ways: through Cb
 * callbacks that keep their answer, and through messages sent to UnityPlayer. Network work is
 * asynchronous, so the tests wait on the callbacks or on conditions. Paying tests first log in
 * with a mark id and then take the order id from the pay page's intent.
 */
package com.solnevik.cn.core;

import static com.solnevik.TestSupport.await;
import static com.bellebex.solnevik.AppBridgeTest.nextStarted;
import static com.bellebex.solnevik.AppBridgeTest.returnFrom;
import static com.solnevik.TestSupport.lastUnityMessage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bellebex.solnevik.AppBridgeTest;
import com.bellebex.solnevik.MainActivity;
import com.solnevik.TestSupport;
import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.LoginCallBack;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.login.activity.LoginActivity;
import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.callback.BannerAdListener;
import com.solnevik.pangle.callback.InterstitialAdListener;
import com.solnevik.pangle.callback.RewardedAdListener;
import com.solnevik.stubserver.GameApiServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameChannelManagerTest {

    /** A LoginCallBack / PayCallBack / NetCallBack that keeps its answer. */
    static class Cb extends TestSupport.Result implements LoginCallBack, PayCallBack {
        @Override
        public void fail(String msg) {
            failed = msg;
        }
    }

    private MainActivity activity;
    private GameChannelManager gcm;
    /**
     * A stub server shared by the test, which issues SMS codes and lets a test mark orders as
     * paid.
     */
    private final GameApiServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        activity = AppBridgeTest.startApp().get();
        gcm = GameChannelManager.getSingleton(activity);
        // Clears the Unity messages recorded before this test, so the message checks only see what
        // this test sends.
        UnityPlayer.messages.clear();
    }

    private void login() {
        Cb mark = new Cb();
        // The mark id is awaited before Login runs, and Login must produce a success value.
        ApiManager.GetMarkIdByOs(mark);
        mark.await();
        Cb user = new Cb();
        ApiManager.Login(user);
        assertNotNull(user.await().success);
    }

    /** A new order of a logged-in user, marked paid; returns its id. */
    private String paidOrder(String goodsId) {
        login();
        gcm.pay(goodsId, "{}", 6);
        // The order id is read from the started pay page's intent; markPaid returns true only if
        // the stub server knows the order.
        String orderId = nextStarted().getStringExtra("orderId");
        assertTrue(server.markPaid(orderId));
        return orderId;
    }

    // Login screen: empty phone or code refused, phone + SMS code login, guest login.
    @Test
    public void loginScreen() {
        Cb cb = new Cb();
        gcm.login(cb);
        Intent intent = nextStarted();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText phone = screen.findViewById(screen.getId("solnevik_login_phone"));
        EditText code = screen.findViewById(screen.getId("solnevik_login_code"));
        screen.findViewById(screen.getId("solnevik_login_send")).performClick();
        // Sending a code with an empty phone number sets an error on the phone field; the code
        // field is checked the same way after a phone is entered.
        assertEquals("请输入手机号", String.valueOf(phone.getError()));
        phone.setText("13900000012");
        screen.findViewById(screen.getId("solnevik_login_btn")).performClick();
        assertEquals("请输入验证码", String.valueOf(code.getError()));

        screen.findViewById(screen.getId("solnevik_login_send")).performClick();
        // Waits until the stub server has recorded the code sent for this number, then types that
        // code in.
        await(() -> server.getSmsCode("13900000012") != null);
        code.setText(server.getSmsCode("13900000012"));
        // mUserId is cleared so that the id in the answer must come from this login.
        ApiManager.mUserId = null;
        screen.findViewById(screen.getId("solnevik_login_btn")).performClick();
        cb.await();
        assertTrue(screen.isFinishing());
        assertTrue(cb.success.contains("\"userid\":\"" + ApiManager.mUserId + "\""));

        Cb guest = new Cb();
        // A second screen built from the same intent gets a new callback, so the guest login
        // answers only guest.
        LoginActivity.setLoginCallback(guest);
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        second.findViewById(second.getId("solnevik_login_guest")).performClick();
        assertNotNull(guest.await().success);
    }

    // A paid order gives PayResult and the PayCallBack's success; an unpaid one gives neither.
    @Test
    public void pay() {
        login();
        Cb unpaid = new Cb();
        gcm.pay("gold_60", "{}", 6, unpaid);
        // Coming back from an order that was never paid.
        returnFrom(nextStarted());
        Cb paid = new Cb();
        gcm.pay("gold_300", "{}", 30, paid);
        Intent payPage = nextStarted();
        assertTrue(server.markPaid(payPage.getStringExtra("orderId")));
        returnFrom(payPage);
        paid.await();
        assertTrue(paid.success.contains("\"Orderid\":\"" + payPage.getStringExtra("orderId") + "\""));
        assertTrue(paid.success.contains("\"Orderstatus\":1"));
        // The unpaid order never answers its callback.
        assertFalse(unpaid.done());
        List<String> results = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) if (m[1].equals("PayResult")) results.add(m[2]);
        // Exactly one PayResult reached Unity, and it equals the paid order's success text.
        assertEquals(Arrays.asList(paid.success), results);
    }

    // Consume of a paid order.
    @Test
    public void consume() {
        String orderId = paidOrder("gold_60");
        Cb cb = new Cb();
        gcm.Consume("gold_60", orderId, cb);
        // A consumed order reports Orderstatus 2, where a paid one reports 1.
        assertTrue(cb.await().success.contains("\"Orderstatus\":2"));
        assertEquals(cb.success, lastUnityMessage("ConsumeResult"));
    }

    // fixOrder lists the paid, unconsumed order (callback and ResumePurchase to Unity).
    @Test
    public void fixOrder() {
        String orderId = paidOrder("gold_60");
        Cb cb = new Cb();
        gcm.fixOrder(cb);
        assertTrue(cb.await().success.contains(orderId));
        // The overload without a callback reports only through Unity's ResumePurchase, so the test
        // polls for that message.
        gcm.fixOrder();
        await(() -> lastUnityMessage("ResumePurchase") != null);
        assertTrue(lastUnityMessage("ResumePurchase").contains(orderId));
    }

    // Banner, interstitial and rewarded video with their listeners.
    @Test
    public void ads() {
        List<String> events = new ArrayList<>();
        // A single dynamic proxy implements all three listener interfaces and records each method
        // name it receives in order.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BannerAdListener.class, InterstitialAdListener.class, RewardedAdListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        ViewGroup content = activity.findViewById(android.R.id.content);

        gcm.setBannerAdListener((BannerAdListener) listener);
        gcm.showBanner(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner container is the second child of the content frame.
        FrameLayout banner = (FrameLayout) content.getChildAt(1);
        assertEquals(1, banner.getChildCount());
        assertEquals("946000001", lastUnityMessage("onBannerLoaded"));
        // Showing again keeps one banner in the container but still reports a load, which gives
        // the second onBannerLoaded in the event list.
        gcm.showBanner(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        gcm.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());

        assertFalse(gcm.hasInterstitial());
        gcm.setInterstitialAdListener((InterstitialAdListener) listener);
        gcm.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gcm.hasInterstitial());
        gcm.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gcm.hasInterstitial());

        assertFalse(gcm.hasRewardVideo());
        gcm.loadRewardedVideoAd();
        // The listener is set after the load call and still receives the load event, because the
        // load finishes only during the one-second idle.
        gcm.setRewardedAdListener((RewardedAdListener) listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gcm.hasRewardVideo());
        gcm.showRewardedVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Ten events in all; the list ends with a second video load success after the close.
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerLoaded", "onInterstitialLoaded", "onInterstitialShown",
                "onInterstitialDismissed", "onRewardedVideoLoadSuccess", "onRewardedVideoStarted",
                "onRewardedVideoCompleted", "onRewardedVideoClosed", "onRewardedVideoLoadSuccess"), events);

        // a config without video ids: the load is skipped, nothing is reported
        SPUtils.getInstance().put("ConfigData", "{\"" + AdManager.mConfigKey + "\":{\"TTappid\":\"5000002\"}}");
        // The ConfigData written just above has no video ids, so the load is skipped and the event
        // count stays at 10.
        gcm.loadRewardedVideoAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, events.size());
    }
}
