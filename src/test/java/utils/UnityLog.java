/*
 * Reads back Unity messages that were written to Robolectric's log under UnityPlayer.TAG in the
 * form "object.method: payload". last scans the whole log and returns the text after the prefix of
 * the final match, so a later message replaces an earlier one.
 */
package utils;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads back what the Unity stand-in was sent in this test.
 */
public final class UnityLog {
    private UnityLog() {
    }

    /**
     * The last message for gameObject's method, or null when none was sent.
     */
    public static String last(String gameObject, String method) {
        String prefix = gameObject + "." + method + ": ";
        String message = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                message = item.msg.substring(prefix.length());
            }
        }
        return message;
    }
}
