/*
 * Robolectric tests of the paths where ApiManager refuses: a wrong signature answered by the
 * server, calls made without a login, empty inputs, and a purchase over the spending limit. Each
 * test starts with a fresh Activity and cleared Unity messages, with ApiManager initialised
 * against GameApiServer. Each checks the text given to a Result callback and, where one is sent,
 * the message to Unity.
 */
package com.solnevik.base;

import static com.solnevik.TestSupport.lastUnityMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solnevik.TestSupport;
import com.solnevik.TestSupport.Result;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerErrorTest {

    private Activity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initApi(activity);
    }

    private static String unityData(String method) {
        // Reads the data field of the last Unity message sent under that method.
        return JSON.parseObject(lastUnityMessage(method)).getString("data");
    }

    @Test // a wrong secret makes a wrong sign: the server's 4003 reaches the callback as JsonConverter words it
    public void wrongSign() {
        // Re-initialises with a different secret; only GetCopyConfig's answer is checked, through
        // the failed text.
        ApiManager.init(activity, TestSupport.GAME_ID, "wrongSecret0", false, TestSupport.CHANNEL);
        Result r = new Result();
        ApiManager.GetCopyConfig(r);
        assertEquals("{\"code\":4003,\"data\":\"错误的签名\"}", r.await().failed);
    }

    @Test // calls that need a login refuse without one
    public void callsNeedLogin() {
        // Empty strings rather than null are used, and every call below must treat them as logged
        // out.
        ApiManager.mUserId = "";
        ApiManager.mToken = "";
        Result pay = new Result(), sync = new Result(), info = new Result();
        // Each call words its refusal differently, and only channelPayOrder also reports
        // LoginStatus 0 to Unity.
        ApiManager.channelPayOrder("gold_60", "", 6, "", pay, null);
        assertEquals("未登录", pay.failed);
        assertEquals("0", lastUnityMessage("LoginStatus"));
        ApiManager.userSync("{}", 1, sync);
        assertEquals("请先登录", sync.failed);
        ApiManager.gameInfoUpload("{}", info);
        assertEquals("LoginStatus=0", info.failed);
        Result bind = new Result();
        ApiManager.BindPhone("13800000000", "123456", bind);
        // BindPhone reports the refusal both to Unity and to the callback.
        assertEquals("未登录", lastUnityMessage("BindPhone"));
        assertEquals("未登录", bind.failed);
    }

    @Test // empty inputs are refused before any request, and a given callback hears it
    public void emptyInputs() {
        // sendMsg and GetMarkIdByPhone get no callback here, so their refusals are read from the
        // data field of the Unity message.
        ApiManager.sendMsg("");
        assertEquals("电话号码不能为空", unityData("LoginSendmsg"));
        ApiManager.GetMarkIdByPhone("13800000000", "");
        assertEquals("电话或验证码不能为空", unityData("GetMarkIdByPhone"));
        Result login = new Result(), user = new Result(), id = new Result(), name = new Result(), feedback = new Result();
        ApiManager.Login("", login);
        assertEquals("mMarkid不能为空", unityData("Login"));
        assertEquals("mMarkid不能为空", login.failed);
        ApiManager.userLogin("", "0", "玩家", "", user);
        assertEquals("设备ID不能为空", user.failed);
        // A login is set so that the only fault left for realNameCheck and feedbackSubmit is the
        // empty field.
        ApiManager.mUserId = "1";
        ApiManager.mToken = "token";
        ApiManager.realNameCheck("", "张三", id);
        assertEquals("身份证号不能为空", id.failed);
        ApiManager.realNameCheck("110101199001011234", "", name);
        assertEquals("姓名不能为空", name.failed);
        // Refused only when all three fields are empty; feedbackSubmit in ApiManagerTest passes
        // with the third field empty.
        ApiManager.feedbackSubmit("", "", "", feedback);
        assertEquals("用户未填写任何信息", feedback.failed);
    }

    @Test // over the purchase limit: no order, VerifiedActivity opens
    public void purchaseLimit() {
        ApiManager.mUserId = "1";
        ApiManager.mToken = "token";
        DurationManager.issysopen = true;
        DurationManager.isadult = false;
        DurationManager.isrealname = true;
        DurationManager.canbuy = true;
        // A verified user who is not an adult, with a limit of 50, asks for a price of 100, so no
        // order is made and VerifiedActivity opens.
        DurationManager.moneylimit = 50;
        Result r = new Result();
        ApiManager.channelPayOrder("gold_300", "", 100, "", r, null);
        assertEquals("购买额度超限价", r.failed);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifiedActivity.class.getName(), next.getComponent().getClassName());
        // Reset because DurationManager's flags are static and would carry into later tests.
        DurationManager.issysopen = false;
    }
}
