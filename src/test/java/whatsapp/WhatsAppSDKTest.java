/*
 * Runs WhatsAppSDK inside a real MainActivity under Robolectric and checks what it hands to
 * Android and to Unity. launch builds a fresh activity before every test. installWhatsApp is
 * called only by the tests that want the app present, and registers a share activity in package
 * com.whatsapp that takes ACTION_SEND of any type. Each test then reads the intent that was
 * started, the toasts shown and the callback that Unity received through UnityLog. Together these
 * tell a successful share, a missing app and empty input apart.
 */
package whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import AlleRel.MainActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import utils.IOUtils;
import utils.UnityLog;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppSDKTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // setupActivity takes the activity through create, start and resume, so it is live and can
        // start other activities.
        activity = Robolectric.setupActivity(MainActivity.class);
        // Starting an activity that no installed app takes is refused, as on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    private void installWhatsApp() throws Exception {
        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // The component is added first because addIntentFilterForActivity only accepts an activity
        // the shadow package manager already knows.
        packageManager.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packageManager.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void shareImageHandsWhatsAppTheFile() throws Exception {
        installWhatsApp();
        File image = new File(activity.getFilesDir(), "score.png");
        // Plain text is enough for the image's content, since the test only compares bytes and
        // never decodes a picture.
        IOUtils.writeFile(image, "picture bytes");
        new WhatsAppSDK().shareImage(image.getPath(), "My score");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("My score", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Without the read grant, the receiving app could not open a content Uri that this app's
        // provider owns.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority names the app's FileProvider, whose getUriForFile puts the file's absolute
        // path into the Uri.
        assertEquals("AlleRel.app.fileprovider", stream.getAuthority());
        // Reading through the ContentResolver proves that the Uri leads back to the same file; the
        // trailing \n matches the line-by-line reads checked in UtilsTest.
        assertEquals("picture bytes\n", IOUtils.readStream(activity.getContentResolver().openInputStream(stream)));
        // Code 0 in the JSON sent to DoShareImageCallback is what a completed share reports.
        assertEquals(0, new JSONObject(UnityLog.last("WhatsAppSDK", "DoShareImageCallback")).getInt("code"));
    }

    @Test
    public void shareTextHandsWhatsAppTheText() throws Exception {
        installWhatsApp();
        new WhatsAppSDK().shareText("Beat this");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        assertEquals("Beat this", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, new JSONObject(UnityLog.last("WhatsAppSDK", "DoShareTextCallback")).getInt("code"));
    }

    @Test
    public void withoutWhatsAppTheUserIsTold() throws Exception {
        File image = new File(activity.getFilesDir(), "score.png");
        IOUtils.writeFile(image, "picture bytes");
        new WhatsAppSDK().shareImage(image.getPath(), "");
        // Nothing takes the intent here, so the user is told by a toast and Unity gets no image
        // callback at all.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        assertNull(UnityLog.last("WhatsAppSDK", "DoShareImageCallback"));
    }

    @Test
    public void emptyInputSendsNothing() throws Exception {
        installWhatsApp();
        // An empty path or empty text is dropped before anything happens: no intent, no toast and
        // no callback.
        new WhatsAppSDK().shareImage("", "text");
        new WhatsAppSDK().shareText("");
        // getNextStartedActivity gives null when no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(UnityLog.last("WhatsAppSDK", "DoShareImageCallback"));
        assertNull(UnityLog.last("WhatsAppSDK", "DoShareTextCallback"));
    }
}
