package com.solnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.NetCallBack;
import com.solnevik.stubserver.GameApiServer;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: one stand-in API server per JVM, the setting pointed at it, and waiting for HTTP answers.
 */
public class TestSupport {

    public static final String GAME_ID = "10001";
    public static final String SECRET = "s0lnev1kGameSecret";
    public static final String CHANNEL = "solnevik";

    /**
     * One server per JVM, created on first use. server() is synchronized to guard it.
     */
    private static GameApiServer server;

    /** The stand-in server (started once), with solnevik.api.root pointing at it. */
    public static synchronized GameApiServer server() {
        if (server == null) {
            try {
                server = new GameApiServer(GAME_ID, SECRET);
                // start() returns the root URL, which UrlConfig.URL_ROOT is expected to equal once
                // the app starts.
                System.setProperty("solnevik.api.root", server.start());
            } catch (Exception e) {
                // Wrapped so that callers need not declare checked exceptions.
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    /** ApiManager.init against the stand-in server, as AdManager.initAdSdk calls it. */
    public static void initApi(Activity activity) {
        server();
        ApiManager.init(activity, GAME_ID, SECRET, false, CHANNEL);
    }

    /** Runs the main looper until done (an HTTP answer arrived) or 10 s passed. */
    public static void await(BooleanSupplier done) {
        // Returns after 10 s even if not done. Callers assert afterwards, so a timeout shows up as
        // a failed assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives HTTP threads time to post their answers, which the next idle()
                // then runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted by the answer that ended the wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message sent to Unity under this method name, or null. */
    public static String lastUnityMessage(String method) {
        String found = null;
        for (String[] m : UnityPlayer.messages) {
            // Each message is {object, method, text}. Later matches overwrite earlier ones, so the
            // newest wins.
            if (m[1].equals(method)) found = m[2];
        }
        return found;
    }

    /** A NetCallBack that keeps its answer. */
    public static class Result implements NetCallBack {
        public String success, failed;

        @Override
        public void success(String s) {
            success = s;
        }

        @Override
        public void failed(String f) {
            failed = f;
        }

        public boolean done() {
            // Done once either side is set; a null answer does not count.
            return success != null || failed != null;
        }

        /** Waits for the answer and returns this. */
        public Result await() {
            TestSupport.await(this::done);
            return this;
        }
    }
}
