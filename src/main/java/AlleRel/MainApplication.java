/*
 * Once base setup is done, the application context goes to GaidThread.fetchIfMissing.
 */
package AlleRel;

import app.base.BaseApplication;

import utils.GaidThread;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GaidThread.fetchIfMissing(getApplicationContext());
    }
}
