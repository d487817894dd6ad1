/*
 * Robolectric tests that run ApiManager's calls against GameApiServer, one test per call or group
 * of calls. Each test starts with a fresh Activity and cleared Unity messages, with ApiManager
 * initialised. Calls given a Result are checked through the parsed answer. Calls without one are
 * checked through the message ApiManager sends to Unity, found by method name and by a text its
 * body must contain. guestLogin and phoneLogin run the mark id step and then Login, so tests that
 * need a user have one.
 */
package com.solnevik.base;

import static com.solnevik.TestSupport.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.TestSupport;
import com.solnevik.TestSupport.Result;
import com.solnevik.base.config.AppConfig;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.webview.WebViewPayActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initApi(activity);
    }

    /**
     * Waits for the callback, then returns the data object of the success body; use it only for
     * calls expected to succeed.
     */
    static JSONObject data(Result r) {
        return JSON.parseObject(r.await().success).getJSONObject("data");
    }

    /** The message sent to Unity under method that holds text (waits for it). */
    static JSONObject unity(String method, String text) {
        // Unlike TestSupport.lastUnityMessage, this waits and also matches on content, so messages
        // under the same method without the text are skipped; among several matches the last one
        // is kept.
        String[] found = new String[1];
        TestSupport.await(() -> {
            for (String[] m : UnityPlayer.messages) if (m[1].equals(method) && m[2].contains(text)) found[0] = m[2];
            return found[0] != null;
        });
        return JSON.parseObject(found[0]);
    }

    static void guestLogin() {
        Result mark = new Result(), login = new Result();
        ApiManager.GetMarkIdByOs(mark);
        // GetMarkIdByOs must keep the returned markid in ApiManager.mMarkid, because Login is then
        // called with only a callback.
        assertEquals(JSON.parseObject(mark.await().success).getString("markid"), ApiManager.mMarkid);
        ApiManager.Login(login);
        assertEquals(JSON.parseObject(login.await().success).getString("userid"), ApiManager.mUserId);
    }

    static void phoneLogin(String phone) {
        Result sms = new Result(), mark = new Result(), login = new Result();
        ApiManager.sendMsg(phone, sms);
        assertEquals(phone, JSON.parseObject(sms.await().success).getString("phone"));
        // The SMS code is read back from the server, since no phone receives it.
        ApiManager.GetMarkIdByPhone(phone, TestSupport.server().getSmsCode(phone), mark);
        assertEquals(JSON.parseObject(mark.await().success).getString("markid"), ApiManager.mMarkid);
        ApiManager.Login(login);
        assertEquals(JSON.parseObject(login.await().success).getString("userid"), ApiManager.mUserId);
    }

    @Test // 13: init fetches the copy config and keeps the agreement texts
    public void initKeepsAgreementTexts() {
        // Both texts are blanked before init runs again, so the checks below prove that this init
        // fetched and stored them afresh.
        SPUtils.getInstance().put("PRIVACYPOLICY", "");
        SPUtils.getInstance().put("VERIFIEDCONTENT", "");
        TestSupport.initApi(activity);
        // Waits for the GetCopyConfig message that contains privacypolicy, since init's request is
        // answered asynchronously.
        assertEquals(200, unity("GetCopyConfig", "privacypolicy").getIntValue("code"));
        assertTrue(SPUtils.getInstance().getString("PRIVACYPOLICY").startsWith("隐私政策"));
        assertTrue(SPUtils.getInstance().getString("VERIFIEDCONTENT").startsWith("根据国家规定"));
    }

    @Test // 14
    public void configSync() {
        ApiManager.configSync("1.0", 0);
        // configSync has no callback, so its answer is read from the ConfigSync message.
        JSONObject data = unity("ConfigSync", "Lastver").getJSONObject("data");
        assertEquals(1, data.getIntValue("Lastver"));
        assertTrue(data.getString("Map").contains("TTappid"));
    }

    @Test // 2, 15, 16: a guest and a phone user each get a user id and a token
    public void guestAndPhoneUsersLogIn() {
        guestLogin();
        // The guest id is kept to show that the phone login then replaced mUserId with a different
        // user.
        String guest = ApiManager.mUserId;
        assertEquals(ApiManager.mToken, unity("Login", "tokenid").getJSONObject("data").getString("tokenid"));
        phoneLogin("13800000001");
        assertFalse(guest.equals(ApiManager.mUserId));
        assertFalse(ApiManager.mToken.isEmpty());
    }

    @Test // 15: the other mark-id calls
    public void otherMarkIds() {
        String phone = "13800000015";
        ApiManager.sendMsg(phone);
        unity("LoginSendmsg", phone);
        // Each of these four calls reports only to Unity, and each must return a markid that
        // begins with M.
        ApiManager.Getmarkidwithphone(phone, TestSupport.server().getSmsCode(phone));
        ApiManager.GetMarkidByAccount("player15", "secret");
        ApiManager.GetMarkidByOpenid("openid15");
        ApiManager.GenerateAccountMarkid();
        for (String m : new String[]{"Getmarkidwithphone", "GetMarkidByAccount", "GetMarkidByOpenid", "GenerateAccountMarkid"}) {
            assertTrue(m, unity(m, "markid").getJSONObject("data").getString("markid").startsWith("M"));
        }
    }

    @Test // 16
    public void userLogin() {
        Result r = new Result();
        // userLogin needs no prior mark id step and sets mUserId and mToken by itself.
        ApiManager.userLogin("M-qq-16", "1", "玩家", "icon.png", r);
        JSONObject data = data(r);
        assertEquals("玩家", data.getString("name"));
        assertEquals(data.getString("userid"), ApiManager.mUserId);
        assertEquals(data.getString("tokenid"), ApiManager.mToken);
        unity("queryUserState", "isrealname"); // userLogin goes on to queryUserState
    }

    @Test // 17
    public void bindPhone() {
        guestLogin();
        String phone = "13800000017";
        ApiManager.sendMsg(phone);
        // Waiting for LoginSendmsg makes sure the server holds a code for this phone before
        // getSmsCode reads it.
        unity("LoginSendmsg", phone);
        Result r = new Result();
        ApiManager.BindPhone(phone, TestSupport.server().getSmsCode(phone), r);
        assertEquals(phone, JSON.parseObject(r.await().success).getString("phone"));
    }

    @Test // 18: userSync saves the archive, userSyncStream replaces it with a newer version
    public void userSyncSavesArchive() {
        phoneLogin("13800000018");
        Result r = new Result();
        ApiManager.userSync("{\"lv\":3}", 1, r);
        assertEquals("{\"lv\":3}", data(r).getString("archive"));
        // Version 2 follows version 1, and the archive in the UserSyncStream answer must be the
        // new one.
        ApiManager.userSyncStream("{\"lv\":4}", 2);
        assertEquals("{\"lv\":4}", unity("UserSyncStream", "archive").getJSONObject("data").getString("archive"));
    }

    @Test // 19
    public void userHeartbeat() {
        guestLogin();
        Result r = new Result();
        ApiManager.userHeartbeat(r);
        assertEquals(ApiManager.mUserId, data(r).getString("userid"));
    }

    @Test // 20: an unverified user is sent to VerifiedActivity; realNameCheck makes DurationManager verified and adult
    public void queryUserStateAndRealNameCheck() {
        phoneLogin("13800000020");
        ApiManager.queryUserState();
        // A new phone user is not verified, so queryUserState reports isrealname false and starts
        // VerifiedActivity.
        assertFalse(unity("queryUserState", "isrealname").getJSONObject("data").getBooleanValue("isrealname"));
        assertEquals(VerifiedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Result r = new Result();
        ApiManager.realNameCheck("110101199001011234", "张三", r);
        assertEquals("请求成功", r.await().success);
        // Success sets DurationManager's static flags, so a later test in the same JVM can see
        // them.
        assertTrue(DurationManager.isrealname && DurationManager.isadult);
    }

    @Test // 21
    public void rankFamily() {
        guestLogin();
        Result up = new Result(), rank = new Result();
        ApiManager.userUploadScore(900, "info", "rank21", up);
        assertEquals(900, data(up).getIntValue("score"));
        ApiManager.userGetUserRank("rank21", rank);
        assertEquals(1, data(rank).getIntValue("rank"));
        ApiManager.userLeaderBoard();
        // userLeaderBoard has no callback, and its answer is only visible in the log, so the test
        // waits for a log line that starts with the rank21 board.
        TestSupport.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("{\"rank21\":[")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("{\"rank21\":[")));
    }

    @Test // 22
    public void redeemFamily() {
        guestLogin();
        Result d = new Result(), u = new Result();
        // Three codes and three variants: dedeemConsume and redeemUserConsume answer a callback,
        // while redeemConsume reports only to Unity.
        ApiManager.dedeemConsume("SOLNEVIK01", d);
        assertEquals("100金币", data(d).getString("Goodsinfo"));
        ApiManager.redeemConsume(CHANNEL, "SOLNEVIK02");
        assertEquals("200金币", unity("RedeemConsume", "Goodsinfo").getJSONObject("data").getString("Goodsinfo"));
        ApiManager.redeemUserConsume("SOLNEVIK03", CHANNEL, u);
        assertEquals("新手礼包", data(u).getString("Goodsinfo"));
    }

    @Test // 23
    public void feedbackSubmit() {
        Result r = new Result();
        ApiManager.feedbackSubmit("闪退", "qq:1", "", r);
        // Two filled fields are enough for the server to store the feedback and return a positive
        // id.
        assertTrue(data(r).getIntValue("id") > 0);
    }

    @Test // 24
    public void activitiesAndAnnouncements() {
        Result a = new Result(), n = new Result();
        ApiManager.getActivitiesWithChannel(CHANNEL, "zh", a);
        JSONObject acts = JSON.parseObject(a.await().success);
        assertEquals("签到活动", acts.getString("banner"));
        // The language passed in, and for announcements also the version, must come back in the
        // first entry of the data list.
        assertEquals("zh", acts.getJSONArray("data").getJSONObject(0).getString("language"));
        ApiManager.gameAnoncementsWithChannel(CHANNEL, "zh", "1.0.2", n);
        JSONObject notice = JSON.parseObject(n.await().success).getJSONArray("data").getJSONObject(0);
        assertEquals("zh", notice.getString("language"));
        assertEquals("1.0.2", notice.getString("version"));
    }

    @Test // 25
    public void checkText() {
        Result r = new Result();
        ApiManager.checkText("不要外挂", r);
        // The server answers with the text in which the flagged word is masked by two asterisks.
        assertEquals("不要**", data(r).getString("content"));
    }

    @Test // 26
    public void gameInfoUpload() {
        guestLogin();
        Result r = new Result();
        ApiManager.gameInfoUpload("{\"level\":\"7\"}", r);
        // The JSON object goes in and comes back from the server as key=value text.
        assertEquals("level=7", data(r).getString("infodata"));
    }

    @Test // 27
    public void payrecordSubmit() {
        ApiManager.payrecordSubmit();
        assertEquals("android", unity("payrecordSubmit", "os").getJSONObject("data").getString("os"));
    }

    @Test // 28
    public void goodsList() {
        Result r = new Result();
        ApiManager.getGoodsList(r);
        assertEquals("gold_60", JSON.parseObject(r.await().success).getJSONArray("data").getJSONObject(0).getString("goodsid"));
    }

    @Test // 29
    public void appVersion() {
        Result r = new Result();
        ApiManager.channelPayGetAppVersion(CHANNEL, r);
        assertTrue(data(r).getString("url").endsWith("/download/app.apk"));
    }

    @Test // 30: dataReport reaches the report path
    public void dataReport() {
        ApiManager.dataReport("levelup", "7", "升级", "{\"lv\":7}");
        assertEquals("levelup", unity("DataReport", "levelup").getJSONObject("data").getString("event_key"));
    }

    @Test // 31: channelPayOrder creates an order and opens the pay page; userQueryOrder reports it unpaid
    public void orderIsUnpaid() {
        guestLogin();
        // Turned off so that the spending limit cannot stop the order, unlike
        // ApiManagerErrorTest's purchaseLimit.
        DurationManager.issysopen = false;
        Result order = new Result(), query = new Result();
        ApiManager.channelPayOrder("gold_60", "act1", 6, "extra", order, null);
        String orderId = data(order).getString("orderid");
        assertEquals(WebViewPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ApiManager.userQueryOrder("gold_60", orderId, query);
        // The new order is unpaid, so Orderstatus is 0, whereas AppBridgeTest's paid order gives
        // 2.
        assertEquals(0, data(query).getIntValue("Orderstatus"));
    }

    @Test // 32: the dialog's confirm downloads the package into the download folder and starts the installer
    public void updateDownloadsAndInstalls() throws Exception {
        Field config = AppConfig.class.getDeclaredField("sInstance"); // its folders belong to the first test's app
        config.setAccessible(true);
        config.set(null, null);
        ApiManager.update(activity, "有新版本", TestSupport.server().getRoot() + "/download/app.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its text anywhere in the dialog's view tree.
        dialog.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // Waits with peek rather than get, so the Intent stays queued for the next line to take.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A complete download is checked by length: update.apk in the download folder must be 4096
        // bytes.
        assertEquals(4096, new File(AppConfig.get(activity.getApplication()).PATH_APP_DOWNLOAD, "update.apk").length());
    }
}
