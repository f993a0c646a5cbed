/*
 * A background thread that fills the advertising id kept in AppUtils. run tries the Play services
 * client first and falls back to direct binding. It stores whatever it got, possibly null, with
 * AppUtils.setGAID and then passes it to an optional callback, and fetchIfMissing starts a thread
 * only when no id is stored.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

public class GaidThread extends Thread {
    private Context appContext;
    private String gaid = null;

    private GaidCallback callback;

    /**
     * Call before start(), since run reads this field once after fetching.
     */
    public void setCallback(GaidCallback callback) {
        this.callback = callback;
    }

    public GaidThread(Context context) {
        // A null context leaves appContext null, and run then returns without fetching or calling
        // back.
        if (context == null) {
            return;
        }
        // The application context is used so the thread holds no reference to a passed activity.
        appContext = context.getApplicationContext();
    }

    public static void fetchIfMissing(Context context) {
        if (TextUtils.isEmpty(AppUtils.getGAID())) {
            new GaidThread(context).start();
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            if (appContext == null) {
                return;
            }
            if (TextUtils.isEmpty(gaid)) gaid = AdvertisingUtil.getGaidFromAdvertisingClient(appContext);
            if (TextUtils.isEmpty(gaid)) gaid = AdvertisingUtil.getGaidFromPlayService(appContext);
            AppUtils.setGAID(gaid);
            if (callback != null) {
                callback.onGaidReceived(gaid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface GaidCallback {
        void onGaidReceived(String gaid);
    }
}
