// Stand-in for ShareSDK's Platform: authorize() completes through the listener with a generated user id kept in getDb();
// removeAccount clears it. Tests set Platform.nextAuthorize to "cancel" or "error" to make the next authorize() end that way
// (it goes back to null, a completed login, after that one call).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static String nextAuthorize;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always true here; ShareSDK reports whether the platform's app is installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        String outcome = nextAuthorize;
        nextAuthorize = null;
        if ("cancel".equals(outcome)) {
            listener.onCancel(this, 1);
        } else if ("error".equals(outcome)) {
            listener.onError(this, 1, new Throwable("authorize failed"));
        } else {
            db.userId = name + "_" + UUID.randomUUID();
            listener.onComplete(this, 1, new HashMap<String, Object>());
        }
    }
}
