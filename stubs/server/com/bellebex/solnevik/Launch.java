// Start command of the app (README, "Start the app": mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false):
// starts the stand-in web API server, points the SDK at it, starts MainActivity under Robolectric (the host)
// and prints what the app did at start. Not a test: surefire's default patterns skip this class.
package com.bellebex.solnevik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.utils.UIUtils;
import com.solnevik.pangle.TTAdManagerHolder;
import com.solnevik.stubserver.GameApiServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GameApiServer server = new GameApiServer(UIUtils.getString(app, "gameId"), UIUtils.getString(app, "gameSecret"));
        System.setProperty("solnevik.api.root", server.start());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        //等SDK启动时的请求得到回复（协议配置、穿山甲配置同步），最多5秒
        long end = System.currentTimeMillis() + 5000;
        while (!(TTAdManagerHolder.sInit && sentToUnity("GetCopyConfig")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("PRIVACYPOLICY: " + SPUtils.getInstance().getString("PRIVACYPOLICY"));
        System.out.println("VERIFIEDCONTENT: " + SPUtils.getInstance().getString("VERIFIEDCONTENT"));
        System.out.println("Pangle app id: " + (TTAdManagerHolder.sInit ? TTAdSdk.getConfig().getAppId() : "(not synced)"));
        System.out.println("messages to Unity:");
        for (String[] m : UnityPlayer.messages) {
            System.out.println("  " + m[0] + "." + m[1] + ": " + m[2]);
        }
        server.stop();
    }

    private static boolean sentToUnity(String method) {
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) return true;
        }
        return false;
    }
}
