package com.solnevik.core;

import com.solnevik.base.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 向Unity发送消息
 */
public class UnityPlayerBridge {

    private static final String TAG = "UnityPlayerBridge";

    /**
     * @param object  Unity中接收消息的对象名
     * @param method  对象上的方法名
     * @param message 消息内容
     */
    public static void sendMsg(String object, String method, String message) {
        // Logged under this tag before sending, so every message passed to Unity also shows up in
        // the log.
        LogUtils.d(TAG, object + "." + method + ": " + message);
        UnityPlayer.UnitySendMessage(object, method, message);
    }
}
