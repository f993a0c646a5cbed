/*
 * Bridges a Unity game to the Facebook Android SDK for login, sharing, game requests and deferred
 * app links, and reports each outcome back to Unity as a JSON string sent with UnitySendMessage to
 * the object named by gameObjectName. The static init method must run first: it creates the one
 * CallbackManager and the share and game request dialogs, and registers result handlers on them.
 * The instance methods then start SDK flows using that static state and
 * UnityPlayer.currentActivity. Results come back asynchronously through the registered callbacks.
 * Those callbacks use a signed code convention: positive codes mean success and negative codes
 * mean cancel, error or failure.
 */
package facebook;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoginStatusCallback;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK {
    private static final String TAG = "FacebookSDK";
    /**
     * Target object for every UnitySendMessage call, so the Unity scene needs an object with this
     * name that has DoLoginCallback, DoShareCallback and DoAppLinkCallback methods.
     */
    static String gameObjectName = "FacebookSDK";
    /**
     * Created once by init and shared by the login manager and both dialogs, so their results all
     * pass through it.
     */
    static CallbackManager callbackManager;
    static ShareDialog shareDialog;
    static GameRequestDialog gameRequestDialog;

    /**
     * Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw IllegalArgumentException, and
     * bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap decodeBitmap(String encodedImage) {
        byte[] decodedByte = Base64.decode(encodedImage, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * If a put fails, the exception is only printed and whatever fields were already added are
     * still sent.
     */
    public static void sendAppLinkCallback(String targetUri, String promotionCode) {

        Log.d(TAG, "doAppLinkFacebookCallback targetUri = " + targetUri+ ", promotionCode = "+promotionCode);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("targetUri", targetUri);
            eventJson.put("promotionCode", promotionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(gameObjectName, "DoAppLinkCallback", eventJson.toString());

    }

    /**
     * Codes used in this class are 1 (login success), 2 (status retrieved), -1 (cancel), -2 (login
     * error), -3 (status failure) and -4 (status error).
     */
    public static void sendLoginCallback(int code, String msg, AccessToken token) {

        Log.d(TAG, "doLoginFacebookCallback code = " + code + ", msg = " + msg);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("code", code);
            eventJson.put("msg", msg);
            // Token fields are added only for codes 1 and 2. Here token is dereferenced without a
            // check, so callers passing those codes must supply one.
            if (code >= 1) {
                eventJson.put("token", token.getToken());
                eventJson.put("userId", token.getUserId());
                eventJson.put("expirationTime", token.getDataAccessExpirationTime().getTime());
                eventJson.put("expires", token.getExpires().getTime());
                eventJson.put("isExpired", token.isExpired());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(gameObjectName, "DoLoginCallback", eventJson.toString());

    }

    /**
     * Code 1 carries the post id as msg, -1 an empty msg and -2 the error text, matching the share
     * callbacks registered in init.
     */
    public static void sendShareCallback(int code, String msg) {
        Log.d(TAG, "doShareFacebookCallback code = " + code + ", msg = " + msg);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("code", code);
            eventJson.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(gameObjectName, "DoShareCallback", eventJson.toString());
    }

    /**
     * Exposes the shared manager so the activity result can be handed to it, which is how the SDK
     * delivers the login and dialog callbacks registered in init.
     */
    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public static Uri getVideoUri(Context context, String path) {
        Uri result = null;
        Log.d(TAG, "path = " + path);
        // A plain prefix test, so "/data/.../files/clip.mp4" takes this branch and the media store
        // is not queried.
        if (path.startsWith(context.getFilesDir().getPath())) {
            File videoFile = new File(path);
            result = Uri.fromFile(videoFile);
        } else {
            // Look the file up in the media store to get a content uri for it
            Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.VideoColumns.DATA + "= ? ", new String[]{path}, null);
            if (videoCursor != null) {
                if (videoCursor.moveToFirst()) {
                    // Only the first matching row is used. For example, _ID 42 yields
                    // EXTERNAL_CONTENT_URI with "/42" appended.
                    long videoId = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));

                    result = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
                }
                // Closed only after a non-null cursor was obtained, whether or not a row matched.
                videoCursor.close();
            }
        }
        if(result!=null){
            Log.d(TAG, "getVideoUri uri = " + result.toString());
        }else {
            Log.d(TAG, "getVideoUri uri = " + "null");
        }

        return result;
    }

    /**
     * Safe to call repeatedly. SDK setup is skipped when already initialized, and everything after
     * the callbackManager check runs only on the first call.
     */
    public static void init(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }

        if (callbackManager != null) {
            return;
        }
        // Must exist before any registerCallback below, since each registration binds to it.
        callbackManager = CallbackManager.Factory.create();
        // Login results map to code 1 with the new token, -1 on cancel and -2 with the error
        // message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onError(FacebookException error) {
                sendLoginCallback(-2, error.getMessage(), null);
                // Drop the stale session after an authorization failure
                if (error instanceof FacebookAuthorizationException) {
                    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                    if (currentAccessToken != null) {
                        LoginManager.getInstance().logOut();
                    }

                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                sendLoginCallback(1, "onSuccess", loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                sendLoginCallback(-1, "onCancel", null);
            }
        });

        // Bound to the activity current at init time, and show() later reuses this same dialog
        // instance.
        shareDialog = new ShareDialog(UnityPlayer.currentActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                // The post id may be null, in which case the JSON omits msg because JSONObject.put
                // removes a key for a null value.
                sendShareCallback(1, result.getPostId());
            }

            @Override
            public void onCancel() {
                sendShareCallback(-1, "");
            }

            @Override
            public void onError(FacebookException error) {
                sendShareCallback(-2, error.toString());
                // Same stale-session handling as login errors: an authorization failure with a
                // current token logs the user out.
                if (error instanceof FacebookAuthorizationException) {
                    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                    if (currentAccessToken != null) {
                        LoginManager.getInstance().logOut();

                    }
                }
            }
        });

        // Enables automatic SDK initialization and completes full initialization after the
        // callbacks are in place.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();


        // Asks the SDK for a deferred app link once, on the first init. The handler forwards only
        // a non-null result to Unity.
        AppLinkData.fetchDeferredAppLinkData(UnityPlayer.currentActivity, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if(appLinkData!=null){
                    Log.e(TAG, "yysk fetch" +appLinkData.toString()+","+appLinkData.getTargetUri());
                    // getTargetUri is converted with toString(), so this path expects the link
                    // data to carry a target Uri.
                    sendAppLinkCallback(appLinkData.getTargetUri().toString(),appLinkData.getPromotionCode());

                }else {
                    Log.e(TAG, "yysk fetch 2");

                }
            }
        });
        // Its outcomes are only logged, or logged out on authorization errors, and nothing is sent
        // back to Unity.
        gameRequestDialog=new GameRequestDialog(UnityPlayer.currentActivity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.i(TAG, "yysk gamerequest456");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                if (error instanceof FacebookAuthorizationException) {
                    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                    if (currentAccessToken != null) {
                        LoginManager.getInstance().logOut();

                    }
                }
            }
        });
    }
/**
 * Each text argument is applied only when non-null and non-empty, so passing "" leaves that field
 * unset on the builder.
 */
public void gameRequest(String message, String to, String data, int actionType, String title){
    GameRequestContent.Builder builder = new GameRequestContent.Builder();
    if(message!=null&&message.length()!=0){
        builder.setMessage(message);
    }
    if(to!=null&&to.length()!=0){
        builder.setTo(to);
    }
    if(data!=null&&data.length()!=0){
        builder.setData(data);
    }

     if(actionType>=0){
         // actionType is an ordinal into ActionType.values(): 0 picks the first constant and 1 the
         // second. Any negative value skips it.
         builder.setActionType(GameRequestContent.ActionType.values()[actionType]);
     }
     if(title!=null&&title.length()!=0){
         builder.setTitle(title);
     }

    GameRequestContent request = builder.build();
    // Relies on init having created gameRequestDialog.
    gameRequestDialog.show(request);
}

    /**
     * Returns "" rather than null when there is no unexpired token, and getUserId below follows
     * the same rule.
     */
    public String getToken() {
        if (isLoggedIn()) {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        return "";
    }

    public String getUserId() {
        if (isLoggedIn()) {
            return AccessToken.getCurrentAccessToken().getUserId();
        }
        return "";
    }

    /**
     * A cached token that has expired counts as logged out.
     */
    public boolean isLoggedIn() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        return currentAccessToken != null && !currentAccessToken.isExpired();


    }

    /**
     * Requests only public_profile and email. The result arrives through the LoginManager callback
     * registered in init.
     */
    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Tries to restore an existing login without showing UI. Results are reported as 2 with the
     * token, -3 on failure and -4 on error.
     */
    public void retrieveLoginStatus() {
        LoginManager.getInstance().retrieveLoginStatus(UnityPlayer.currentActivity, new LoginStatusCallback() {

            @Override
            public void onCompleted(AccessToken accessToken) {
                sendLoginCallback(2, "", accessToken);
            }

            @Override
            public void onFailure() {
                sendLoginCallback(-3, "", null);
            }

            @Override
            public void onError(Exception e) {
                sendLoginCallback(-4, "", null);
                if (e instanceof FacebookAuthorizationException) {
                    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                    if (currentAccessToken != null) {
                        LoginManager.getInstance().logOut();

                    }
                }
            }
        });
    }

    public void shareLinkContent(String link) {
        // When the dialog cannot show link content, the call does nothing and no share callback is
        // sent.
        boolean canShow = ShareDialog.canShow(ShareLinkContent.class);
        if (canShow) {

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * picture is a Base64-encoded image, decoded only after canShow passes.
     */
    public void sharePhotoContent(String picture) {
        Log.i(TAG, "yysk sharesharePhotoContent");
        boolean canShow = ShareDialog.canShow(SharePhotoContent.class);

        if (canShow) {
            Bitmap image = decodeBitmap(picture);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content);
        }
    }

    public void shareVideo(String path) {
        Log.i(TAG, "shareVideo");
        boolean canShow = ShareDialog.canShow(ShareVideoContent.class);
        Log.d(TAG, "shareVideo canShow = " + canShow);

        Log.d(TAG, "shareVideo filepath = " + path);
        // The Uri is resolved before the canShow check, so the media-store lookup runs even when
        // the dialog cannot show.
        Uri videoFileUri = getVideoUri(UnityPlayer.currentActivity, path);

        // A path that resolves to no Uri ends the call silently, with no share callback sent.
        if (videoFileUri != null && canShow) {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(videoFileUri)
                    .build();

            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();

            shareDialog.show(content);
        }
    }

}
