/*
 * Tests how the app gets the Google advertising id. Starting the application launches background
 * GaidThread fetches, which bind to the advertising id service of Play services and store the
 * result for AppUtils.getGAID. installPlayServices fakes both the Play Store package and the bound
 * service. finishFetches pumps the main looper until those threads end, because the service
 * connection is delivered on that looper. Each test first waits out earlier fetches and then
 * clears the stored id.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaidTest {
    private static final String TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets every GAID fetch finish, running the main looper, where Android connects services.
     */
    private static void finishFetches() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Each thread gets at most 500 rounds of an idle plus a 10 ms join, about five seconds
            // in total, so a stuck fetch cannot hang the run.
            for (int i = 0; thread instanceof GaidThread && thread.isAlive() && i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                thread.join(10);
            }
        }
    }

    @Before
    public void forgetGaid() throws InterruptedException {
        finishFetches();
        // Waiting first stops a fetch left from an earlier test from writing its id after the
        // reset.
        AppUtils.setGAID(null);
    }

    /**
     * Plays Play services: the advertising id service answers call 1 with the id and call 2 with
     * the limit-tracking flag.
     */
    private void installPlayServices() {
        PackageInfo vending = new PackageInfo();
        // Installing this package makes the app see a Play Store. Without it the fetch ends with
        // an empty id.
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The call fails unless the client first wrote the advertising id interface token.
                data.enforceInterface(TOKEN);
                reply.writeNoException();
                // Any code other than 1 is answered with 0, so the limit-tracking flag reads as
                // off.
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        // From here on, binding an intent with this action and package connects to the Binder
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
    }

    @Test
    public void startFetchesGaidFromPlayServices() throws Exception {
        installPlayServices();
        // Calling onCreate again starts a fresh fetch, now with Play services in place.
        app.onCreate();
        finishFetches();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AppUtils.getGAID());
    }

    @Test
    public void withoutPlayStoreGaidStaysEmpty() throws Exception {
        app.onCreate();
        finishFetches();
        assertEquals("", AppUtils.getGAID());
    }

    @Test
    public void fetchesRefuseTheMainThread() {
        // Both fetch paths check which thread they run on. Called on the test's main thread, they
        // throw at once instead of blocking.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdFetcher.fetchAdIdInfo(app));
        assertThrows(IllegalThreadStateException.class, () -> AdvertisingUtil.getGaidFromAdvertisingClient(app));
    }

    @Test
    public void unityReadsUserIdAndAndroidVersion() {
        AppUtils.setUserId("player-9");
        assertEquals("player-9", AppUtils.getUserId());
        // The Android version is reported as the SDK level written as a decimal string.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), AppUtils.getAndroidVersion());
    }
}
