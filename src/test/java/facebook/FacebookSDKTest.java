/*
 * Tests FacebookSDK by playing the Facebook app. Each SDK call starts an activity for a result,
 * aimed at that app's package. answer checks the target and feeds back a result code and extras,
 * and UnityLog reads back the JSON that FacebookSDK then sends to Unity. The login codes are 1 for
 * a new login, 2 for an existing one found by retrieveLoginStatus, -1 for a cancel, -2 for an
 * error and -3 for no login. Share results use 1 and -1. The static callback manager and the
 * current token are cleared before each test, so starting the activity runs init again.
 */
package facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import AlleRel.MainActivity;

import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.GameRequestContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import utils.UnityLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookSDKTest {
    private MainActivity activity;
    private final FacebookSDK sdk = new FacebookSDK();

    @Before
    public void launch() {
        // A new activity runs FacebookSDK.init afresh, with no token left from another test.
        FacebookSDK.callbackManager = null;
        AccessToken.setCurrentAccessToken(null);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Answers the request that the SDK last sent the Facebook app, as that app would.
     */
    private Intent answer(int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the entry it returns, so each answer pairs with
        // exactly one SDK call, in order.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", request.intent.getPackage());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    private Intent login(long expires) {
        // These are the extras of a successful login answer. The data-access expiry is set 1000 ms
        // after the token expiry so the two fields can be told apart.
        return new Intent().putExtra("token", "T1").putExtra("user_id", "U1")
                .putExtra("expires", expires).putExtra("data_access_expires", expires + 1000);
    }

    @Test
    public void loginAndStatusReachUnity() throws Exception {
        sdk.retrieveLoginStatus();
        // Before any login there is no current token, so the status check reports code -3.
        assertEquals(-3, new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback")).getInt("code"));

        // The expiry is one hour ahead, so the token is still live when it is checked.
        long expires = System.currentTimeMillis() + 3_600_000;
        sdk.login();
        answer(Activity.RESULT_OK, login(expires));
        JSONObject result = new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback"));
        assertEquals(1, result.getInt("code"));
        assertEquals("T1", result.getString("token"));
        assertEquals("U1", result.getString("userId"));
        // The expires extra comes back as expires and data_access_expires comes back as
        // expirationTime, both unchanged.
        assertEquals(expires, result.getLong("expires"));
        assertEquals(expires + 1000, result.getLong("expirationTime"));
        assertEquals("T1", sdk.getToken());
        assertEquals("U1", sdk.getUserId());
        assertTrue(sdk.isLoggedIn());

        // With a live token, the same status check now gives code 2 and repeats the token.
        sdk.retrieveLoginStatus();
        result = new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback"));
        assertEquals(2, result.getInt("code"));
        assertEquals("T1", result.getString("token"));
    }

    @Test
    public void expiredTokenCountsAsLoggedOut() throws Exception {
        sdk.login();
        // An expiry one second in the past still completes the login but is flagged isExpired. The
        // getters then treat the user as logged out and return empty strings.
        answer(Activity.RESULT_OK, login(System.currentTimeMillis() - 1000));
        assertTrue(new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback")).getBoolean("isExpired"));
        assertEquals("", sdk.getToken());
        assertEquals("", sdk.getUserId());
        assertFalse(sdk.isLoggedIn());
    }

    @Test
    public void cancelledAndFailedLoginsReachUnity() throws Exception {
        sdk.login();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(-1, new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback")).getInt("code"));

        sdk.login();
        // A good login first puts a current token in place, so the failed login that follows is
        // shown to clear it.
        answer(Activity.RESULT_OK, login(System.currentTimeMillis() + 3_600_000));
        sdk.login();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        JSONObject result = new JSONObject(UnityLog.last("FacebookSDK", "DoLoginCallback"));
        assertEquals(-2, result.getInt("code"));
        assertEquals("denied", result.getString("msg"));
        // The error answer reports code -2 with the error text and leaves no current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void sharesReachTheFacebookApp() throws Exception {
        sdk.shareLinkContent("https://example.com/level/3");
        // The post id P7 comes back as the share message, with code 1.
        Intent sent = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "P7"));
        assertEquals(Uri.parse("https://example.com/level/3"), sent.getParcelableExtra("link"));
        JSONObject result = new JSONObject(UnityLog.last("FacebookSDK", "DoShareCallback"));
        assertEquals(1, result.getInt("code"));
        assertEquals("P7", result.getString("msg"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 3 PNG travels as Base64 and arrives in the share intent as a bitmap of the same
        // size. The canceled answer then yields code -1.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        sdk.sharePhotoContent(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        sent = answer(Activity.RESULT_CANCELED, null);
        List<Bitmap> photos = sent.getParcelableArrayListExtra("photos");
        assertEquals(4, photos.get(0).getWidth());
        assertEquals(3, photos.get(0).getHeight());
        assertEquals(-1, new JSONObject(UnityLog.last("FacebookSDK", "DoShareCallback")).getInt("code"));

        File video = new File(activity.getFilesDir(), "clip.mp4");
        // A path under the app's files is shared as a plain file URI. The file is never created,
        // so building the intent does not depend on it existing.
        sdk.shareVideo(video.getPath());
        sent = answer(Activity.RESULT_CANCELED, null);
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra("video"));

        // A video outside the app's files is shared by its media store row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        Uri row = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = activity.getContentResolver().query(row, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        // The DATA column gives the row's file path. Sharing that path yields the media store URI
        // of the row rather than a file URI.
        sdk.shareVideo(cursor.getString(0));
        sent = answer(Activity.RESULT_CANCELED, null);
        assertEquals(row, sent.getParcelableExtra("video"));
    }

    @Test
    public void gameRequestHandsOverItsFields() {
        // Passing 2 as the action type gives ActionType.TURN in the request. The other strings
        // pass through under message, to, data and title.
        sdk.gameRequest("Join me", "u1,u2", "level=3", 2, "Help");
        Intent sent = answer(Activity.RESULT_CANCELED, null);
        assertEquals("Join me", sent.getStringExtra("message"));
        assertEquals("u1,u2", sent.getStringExtra("to"));
        assertEquals("level=3", sent.getStringExtra("data"));
        assertEquals("Help", sent.getStringExtra("title"));
        assertEquals(GameRequestContent.ActionType.TURN, sent.getSerializableExtra("action_type"));

        // Empty strings and -1 count as unset, so none of the five fields is put in the request.
        sdk.gameRequest("", "", "", -1, "");
        sent = answer(Activity.RESULT_CANCELED, null);
        assertNull(sent.getStringExtra("message"));
        assertNull(sent.getStringExtra("to"));
        assertNull(sent.getStringExtra("data"));
        assertNull(sent.getStringExtra("title"));
        assertNull(sent.getSerializableExtra("action_type"));
    }

    @Test
    public void deferredAppLinkReachesUnityAtInit() throws Exception {
        assertNull(UnityLog.last("FacebookSDK", "DoAppLinkCallback"));
        // Clearing the manager again makes the next activity start run init, which is when the
        // deferred link is fetched.
        FacebookSDK.callbackManager = null;
        AppLinkData.setDeferredAppLinkData(new AppLinkData(Uri.parse("game://invite/42"), "SPRING"));
        Robolectric.setupActivity(MainActivity.class);
        // The deferred link's target URI and promotion code reach Unity as targetUri and
        // promotionCode.
        JSONObject link = new JSONObject(UnityLog.last("FacebookSDK", "DoAppLinkCallback"));
        assertEquals("game://invite/42", link.getString("targetUri"));
        assertEquals("SPRING", link.getString("promotionCode"));
    }
}
