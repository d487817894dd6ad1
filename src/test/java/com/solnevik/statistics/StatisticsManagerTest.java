/*
 * Checks, under Robolectric, that StatisticsManager passes its tracking calls on to Umeng,
 * TalkingData, TrackingIO and AppLog. Here each of those is a recorder that keeps a static list of
 * "method:args" strings. setUp clears every list and turns useTalkingData off before each test, so
 * the assertions see only the calls that test made. The first test expects every SDK to receive
 * its calls in order. The second expects an empty TalkingData key to keep TalkingData silent.
 */
package com.solnevik.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;
import com.solnevik.base.ApiManager;
import com.solnevik.base.utils.SPUtils;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ApiManager.mActivity = activity;
        // The flag is static, so a value set during one test would carry into the next without
        // this reset.
        StatisticsManager.useTalkingData = false;
        // These recorder lists live for the whole JVM, and the assertions compare full lists and
        // sizes, so leftover entries from an earlier test would break them.
        UMConfigure.calls.clear();
        TalkingDataGA.calls.clear();
        Tracking.calls.clear();
        AppLog.calls.clear();
    }

    /**
     * Drops the entries that start with prefix and keeps the order of the rest. onEvent entries
     * embed a printed map, so they are checked separately with contains instead of exact equality.
     */
    private static List<String> without(List<String> calls, String prefix) {
        return calls.stream().filter(c -> !c.startsWith(prefix)).collect(Collectors.toList());
    }

    // Each call reaches Umeng, TalkingData, TrackingIO and AppLog
    @Test
    public void callsReachTheSdks() {
        // Stores the user id that the expected TalkingData entry setAccount:u1 relies on.
        SPUtils.getInstance().put("USER_ID", "u1");
        // Argument order is Umeng key, TalkingData key, TrackingIO key, channel, TrackingIO
        // channel, TalkingData channel. The expectations route them as init:um1,ch,1,null to
        // Umeng, ry1,ryCh to TrackingIO and td1,tdCh to TalkingData.
        StatisticsManager.initStatistics(activity, "um1", "td1", "ry1", "ch", "ryCh", "tdCh");
        StatisticsManager.customEvent("evt", "{\"k\":\"v\"}");
        StatisticsManager.startLevel("3");
        StatisticsManager.finishLevel("3");
        StatisticsManager.failLevel("4");
        StatisticsManager.buy("gem", 2, 6.0);
        StatisticsManager.pay(6.0, 60.0, 1);
        StatisticsManager.pay(6.0, "gem", 2, 3.0, 1);
        StatisticsManager.use("gem", 1, 3.0);
        StatisticsManager.bonus(10.0, 2);
        StatisticsManager.bonus("gem", 1, 3.0, 2);
        // A data string that is not JSON is expected to be reported under DataError rather than
        // dropped.
        StatisticsManager.customEvent("evt2", "not json");
        StatisticsManager.reyunTrackingIO_setRegisterWithAccountID("u1");
        StatisticsManager.reyunTrackingIO_setLoginSuccessBusiness("u1");
        StatisticsManager.reyunTrackingIO_setPayment("o1", "u1", "CNY", 6f);
        StatisticsManager.reyunTrackingIO_setOrder("o1", "gem", 6f);
        StatisticsManager.Talking_onChargeRequest("o1", "gem", 6.0, "CNY", 60.0, "alipay");
        StatisticsManager.Talking_onChargeSuccess("o1");
        StatisticsManager.initAppLog(activity, "app1", "ch");
        StatisticsManager.onEventRegister("wechat");
        StatisticsManager.onEventPurchase("ch", "wechat", "o1", 1, "gem", true, 6);

        // The non-event Umeng entries must come in exactly the order of the calls above, with
        // UMGameAgent.init right after the Umeng init.
        assertEquals(Arrays.asList("init:um1,ch,1,null", "UMGameAgent.init:", "startLevel:3", "finishLevel:3", "failLevel:4",
                "buy:gem,2,6.0", "pay:6.0,60.0,1", "pay:6.0,gem,2,3.0,1", "use:gem,1,3.0", "bonus:10.0,2", "bonus:gem,1,3.0,2"),
                without(UMConfigure.calls, "onEvent:"));
        List<String> events = UMConfigure.calls.stream().filter(c -> c.startsWith("onEvent:")).collect(Collectors.toList());
        // Worked count: the nine UMGameAgent calls, from startLevel through the second bonus, each
        // add one onEvent, plus the two custom events, so 9 + 2 = 11.
        assertEquals(11, events.size());
        assertTrue(events.get(0).startsWith("onEvent:evt,") && events.get(0).contains("k=v") && events.get(0).contains("channel=ch"));
        assertTrue(events.get(1).contains("um_plus_game_startlevel") && events.get(1).contains("game_level=3"));
        // Index 10 is the last event, from the second custom event, and it names the bonus event
        // that came just before it.
        assertTrue(events.get(10).contains("DataError=not json") && events.get(10).contains("previous_eventid=um_plus_game_bonus"));
        assertEquals(Arrays.asList("initWithKeyAndChannelId:ry1,ryCh", "setDebugMode:false", "setRegisterWithAccountID:u1",
                "setLoginSuccessBusiness:u1", "setPayment:o1,u1,CNY,6.0", "setOrder:o1,gem,6.0"), Tracking.calls);
        assertEquals(Arrays.asList("init:td1,tdCh", "setAccount:u1", "setAccountType:ANONYMOUS",
                "onChargeRequest:o1,gem,6.0,CNY,60.0,alipay", "onChargeSuccess:o1"), without(TalkingDataGA.calls, "onEvent:"));
        // Seven entries minus the five non-event ones leaves two onEvent entries, one for each
        // custom event.
        assertEquals(7, TalkingDataGA.calls.size());
        // Expects AppLog to add true as the success flag for register and ¥ as the purchase
        // currency.
        assertEquals(Arrays.asList("init:app1,ch", "onEventRegister:wechat,true",
                "onEventPurchase:ch,wechat,o1,1,gem,¥,true,6"), AppLog.calls);
    }

    // without a TalkingData key nothing reaches TalkingData
    @Test
    public void talkingDataOffWithoutKey() {
        // The TalkingData key is empty here, so TalkingData should get neither init nor account
        // calls.
        StatisticsManager.initStatistics(activity, "um1", "", "ry1", "ch", "ryCh", "tdCh");
        StatisticsManager.customEvent("evt", "");
        StatisticsManager.Talking_onChargeSuccess("o1");
        // Zero entries even after the direct charge call above, so that call must also be held
        // back.
        assertEquals(0, TalkingDataGA.calls.size());
        // Umeng still receives the custom event as its last entry.
        assertTrue(UMConfigure.calls.get(UMConfigure.calls.size() - 1).startsWith("onEvent:evt,"));
    }
}
