// Stand-in for ByteDance AppLog's InitConfig: keeps the app id and channel; the other settings are accepted and not used.
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
