/*
 * Static holders for a user id and the advertising id, plus the device SDK level as a decimal
 * string.
 */
package utils;

import android.os.Build;

public class AppUtils {
    private static final String TAG = "AppUtils";
    private static String userId = "";
    private static String gaid;
    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Both null and empty map to "", so callers never get null, and GaidThread.fetchIfMissing uses
     * that to decide whether to fetch.
     */
    public static String getGAID() {
        if (gaid != null && !gaid.equals("")) {
            return gaid;
        }
        return "";
    }

    public static String getAndroidVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    public static void setGAID(String gaidStr) {
        gaid = gaidStr;
    }
}
