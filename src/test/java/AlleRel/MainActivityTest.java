/*
 * Checks MainActivity end to end under Robolectric. Each test starts a fresh activity through
 * create, start and resume, then drives it and reads what reached Unity through UnityLog or
 * NativeCommon. One test swaps in a caching package manager to inspect the manifest metadata and
 * the window setup. Other tests deliver new intents carrying notification extras, or call
 * onRequestPermissionsResult directly and decode the JSON sent on to Unity.
 */
package AlleRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import common.NativeCommon;

import facebook.FacebookSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import utils.UnityLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Android keeps the ApplicationInfo that it hands out in a cache, so the entries written into
     * it reach the engine; Robolectric copies it on every call unless the test caches it too.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class CachingPackageManager extends ShadowApplicationPackageManager {
        /**
         * The key joins the package name and the flags. The same package asked with different
         * flags gets separate entries, so "app" with 128 is stored under "app128".
         */
        private final Map<String, ApplicationInfo> cache = new HashMap<>();

        @Implementation
        @Override
        protected ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
            // The first call for a key stores Robolectric's copy, and every later call returns
            // that same object, so values written into it stay visible.
            if (!cache.containsKey(packageName + flags)) {
                cache.put(packageName + flags, super.getApplicationInfo(packageName, flags));
            }
            return cache.get(packageName + flags);
        }
    }

    @Test
    @Config(shadows = CachingPackageManager.class)
    public void startsThroughMainApplication() throws Exception {
        MainActivity activity = controller.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Bundle metaData = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // These values are read from the application metadata: splash mode 0, the splash enabled,
        // a notch config for both orientations, and a build id. UUID.fromString throws unless the
        // build id parses as a UUID.
        assertEquals(0, metaData.getInt("unity.splash-mode"));
        assertTrue(metaData.getBoolean("unity.splash-enable"));
        assertEquals("portrait|landscape", metaData.getString("notch.config"));
        assertNotNull(UUID.fromString(metaData.getString("unity.build-id")));
        // Short-edges mode lets the window draw into the display cutout along the short edges of
        // the screen.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertSame(activity, UnityPlayer.currentActivity);
        assertNotNull(FacebookSDK.getCallbackManager());
        assertEquals("AlleRel", activity.getString(AppResources.StringIds.appNameId));
    }

    @Test
    public void notificationTapReachesUnity() throws Exception {
        // The first intent carries google.message_id and the second only message_id. Either key
        // makes the intent count as a notification, and each tap replaces the stored JSON.
        controller.newIntent(new Intent().putExtra("google.message_id", "m1").putExtra("title", "Hi"));
        String json = UnityLog.last("FirebaseUtil", "DoNotificationCallback");
        JSONObject notification = new JSONObject(json);
        assertEquals("m1", notification.getString("google.message_id"));
        assertEquals("Hi", notification.getString("title"));
        // The stored JSON is the exact string Unity received, so a Unity side that starts later
        // reads the same text.
        assertEquals(json, NativeCommon.getNotification());

        controller.newIntent(new Intent().putExtra("message_id", "m2"));
        json = UnityLog.last("FirebaseUtil", "DoNotificationCallback");
        assertEquals("m2", new JSONObject(json).getString("message_id"));
        assertEquals(json, NativeCommon.getNotification());
    }

    @Test
    public void intentWithoutMessageIdSendsNothing() {
        // Neither intent has a message id key, so neither is treated as a notification, even
        // though one has a title.
        controller.newIntent(new Intent().putExtra("title", "Hi"));
        controller.newIntent(new Intent());
        assertNull(UnityLog.last("FirebaseUtil", "DoNotificationCallback"));
    }

    @Test
    public void permissionResultReachesUnity() throws Exception {
        // This calls the handler directly, as Android would after a permission dialog. The checks
        // confirm that the request code and the first entry of each array survive the JSON round
        // trip.
        controller.get().onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject result = new JSONObject(UnityLog.last("NativeCommon", "DoPermissionsCallback"));
        assertEquals(5, result.getInt("requestCode"));
        assertEquals("android.permission.CAMERA", result.getJSONArray("permissions").getString(0));
        assertEquals(PackageManager.PERMISSION_DENIED, result.getJSONArray("grantResults").getInt(0));
    }
}
