/*
 * Offers two ways to get the advertising id as a String, both returning null instead of throwing
 * when the lookup fails. One uses the Play services AdvertisingIdClient library, the other
 * AdvertisingIdFetcher's direct service binding, and GaidThread tries them in that order.
 */
package utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingUtil {
    private static final String TAG = "AdvertisingUtil";

    /**
     * get advertising id from service by Google Service
     */
    public static String getGaidFromAdvertisingClient(Context context) {
        // Checked before the try block, so a main-thread caller gets this exception instead of
        // null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("Can not be called in main thread!");
        }

        AdvertisingIdClient.Info idInfo = null;
        try {
            //Google Play Service
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "AdvertisingUtil get gaid exception");
        }
        String advertisingId = null;
        // idInfo stays null when the library call threw, and null is returned.
        if (null != idInfo) {
            advertisingId = idInfo.getId();
            Log.i(TAG, "AdvertisingUtil: gaid - " + advertisingId);
        }
        return advertisingId;
    }

    /**
     * get advertising id by binding the advertising id service directly
     */
    public static String getGaidFromPlayService(Context context) {
        String advertisingId = null;
        try {
            AdvertisingIdFetcher.AdIdInfo adinfo = AdvertisingIdFetcher.fetchAdIdInfo(context);
            // Any exception from fetchAdIdInfo, including the main-thread check, lands in the
            // catch below and yields null.
            advertisingId = adinfo == null ? null : adinfo.getAdId();
            Log.i(TAG, "getGaid -- 2 -- " + advertisingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }
}
