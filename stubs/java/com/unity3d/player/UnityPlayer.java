// Stand-in for Unity's UnityPlayer: UnitySendMessage keeps each message as {object, method, message} in UnityPlayer.messages.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unity delivers this to a method on a scene object; this stub only stores it.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
    }
}
