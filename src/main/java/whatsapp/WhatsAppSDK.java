/*
 * Shares an image file or plain text to the app whose package is PACKAGE_NAME by starting an
 * ACTION_SEND intent from the current Unity activity. It then reports {"code":0,"msg":""} to the
 * Unity object named by unityObjectName. Any exception, such as startActivity failing when that
 * app is absent, is printed and shown as a toast, and no callback is sent. Empty input returns
 * silently without a callback.
 */
package whatsapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppSDK {
    private static final String TAG = "WhatsAppSDK";
    private static final String PACKAGE_NAME = "com.whatsapp";
    /**
     * Game object that receives the callbacks; it is non-final, so other code in the package can
     * retarget it.
     */
    static String unityObjectName = TAG;
    public void shareImage(String filepath, String text) {
        try {
            if (TextUtils.isEmpty(filepath)) {
                return;
            }
            File f = new File(filepath);
            Uri uri = Build.VERSION.SDK_INT >= 24 ?
                    FileProvider.getUriForFile(UnityPlayer.currentActivity,
                            UnityPlayer.currentActivity.getPackageName() + ".fileprovider",f)
                    : Uri.fromFile(f);
            // Grants the target package read and write access to the Uri directly, in addition to
            // the flags added to the intent below.
            UnityPlayer.currentActivity.grantUriPermission(PACKAGE_NAME, uri,  Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without text only the stream is sent, typed as any image.
            if (!TextUtils.isEmpty(text)) {
                sendIntent.setType("image/*,text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            } else {
                sendIntent.setType("image/*");
            }
            //注入该应用的包名，代表分享到该应用
            sendIntent.setPackage(PACKAGE_NAME);
            // These flags pass the Uri grant to whichever activity receives the intent.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            UnityPlayer.currentActivity.startActivity(sendIntent);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent only after startActivity returned, so code 0 means the share screen opened, not
            // that sharing finished.
            UnityPlayer.UnitySendMessage(unityObjectName, "DoShareImageCallback", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UnityPlayer.currentActivity.getApplication(), "Install WhatsApp first", Toast.LENGTH_SHORT).show();
        }
    }
        /**
         * Same flow as shareImage but with no stream or Uri grants, reporting to
         * DoShareTextCallback instead.
         */
        public void shareText (String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            //注入该应用的包名，代表分享到该应用
            sendIntent.setPackage(PACKAGE_NAME);
            UnityPlayer.currentActivity.startActivity(sendIntent);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityPlayer.UnitySendMessage(unityObjectName, "DoShareTextCallback", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UnityPlayer.currentActivity.getApplication(), "Install WhatsApp first", Toast.LENGTH_SHORT).show();
        }
    }
}
