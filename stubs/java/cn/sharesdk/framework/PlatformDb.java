// Stand-in for ShareSDK's PlatformDb: the user id of a platform's login.
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;

    public String getUserId() {
        return userId;
    }
}
