/*
 * Keeps native state that the Unity side reads and forwards permission results to it.
 * setNotification stores a tapped notification's JSON and getNotification returns that same
 * string. onRequestPermissionsResult packs the request code, the permissions and the grant results
 * into one JSON object and sends it to DoPermissionsCallback on the NativeCommon game object.
 */
package common;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native state and callbacks that the Unity side reads or hears.
 */
public class NativeCommon {
    /**
     * The latest tapped notification's JSON, kept for a Unity side that starts after the tap.
     */
    private static String notification;

    public static void setNotification(String json) {
        notification = json;
    }

    public static String getNotification() {
        return notification;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestCode", requestCode);
            jsonObject.put("permissions", new JSONArray(permissions));
            jsonObject.put("grantResults", new JSONArray(grantResults));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is sent even when a put failed, so Unity then gets only the fields that were
        // added before the failure.
        UnityPlayer.UnitySendMessage("NativeCommon", "DoPermissionsCallback", jsonObject.toString());
    }
}
