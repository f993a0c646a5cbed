/*
 * Forwards a string to a named method on a named Unity game object through
 * UnityPlayer.UnitySendMessage.
 */
package utils;

import com.unity3d.player.UnityPlayer;

public class UnityBridge {
    public static void sendUnityMessage(String go, String method, String msg) {
        UnityPlayer.UnitySendMessage(go, method, msg);
    }
}
