/*
 * Unity host activity that routes outside events into the game. A picture picked through
 * selectPicture comes back to onActivityResult, where it is decoded, shrunk if it was not cropped,
 * encoded as PNG and sent to Unity as Base64. Intents carrying a message id are flattened to JSON
 * and handed to both NativeCommon and Unity, and permission results are passed on to NativeCommon.
 * The Facebook SDK is set up in onCreate, and its callback manager sees every activity result
 * before anything else.
 */
package AlleRel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import app.base.UnityBaseActivity;

import com.unity3d.player.UnityPlayer;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import common.NativeCommon;

import facebook.FacebookSDK;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each activity creation with the application context, which comes before any
        // result reaches onActivityResult, where the callback manager is used.
        FacebookSDK.init(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager whatever its request code, so results
        // that are not picture picks are still handled here.
        FacebookSDK.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // 21 is the request code that selectPicture passes to PictureSelector.create. A result
        // with no data, such as a cancelled pick, skips the whole branch.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");

            Log.i("u3d","是否裁剪: " + pictureBean.isCut());
            Log.i("u3d","原图地址: " + pictureBean.getPath());
            Log.i("u3d","图片 Uri: " + pictureBean.getUri());
            Bitmap bitmap;
            if (pictureBean.isCut()) {
                // Cropped pictures are decoded straight from their file path with no sampling.
                bitmap = BitmapFactory.decodeFile(pictureBean.getPath());
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;//只解码出outWidth, outHeight
                // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
                // allocates no pixels, so its return value is ignored.
                BitmapFactory.decodeFile(pictureBean.getPath(), opts);
                final int height = opts.outHeight;
                final int width = opts.outWidth;
                final int SHOW_IMAGE_HEIGHT = 400;

                // 设置inSampleSize
                int inSampleSize = 1;
				int min = Math.min(height, width);
				if (min > SHOW_IMAGE_HEIGHT) {
					// The shorter side sets the factor: 1200 gives 1200 / 400 = 3, and the decoder
					// may round it down to a power of two. A shorter side of 400 or less keeps the
					// default of 1, the whole picture.
					inSampleSize = (int) (min / (SHOW_IMAGE_HEIGHT * 1.0f));
				}
				Log.i("onActivityResult00", height + "," + width + "," + inSampleSize);
                // The flag must be cleared, or the second decode would again measure the picture
                // without returning a bitmap.
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSize;
                bitmap = null;
                try {
                    // The size was measured from the file path, but the pixels are read through
                    // the content resolver from the picture's Uri.
                    InputStream inputStream = getContentResolver().openInputStream(pictureBean.getUri());
                    bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Content that cannot be opened or decoded leaves no bitmap, and Unity gets nothing.
            if (bitmap == null) {
                return;
            }

			ByteArrayOutputStream out = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality value of 100 has no effect on the output.
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);// 把压缩后的数据存放到 out 中
	       	byte[] bitmapBytes = out.toByteArray();
	       	// Base64.DEFAULT breaks the text into lines, so the string Unity receives contains
	       	// line breaks.
	       	String bitmapEncode = new String(Base64.encode(bitmapBytes, Base64.DEFAULT));
	       	// The pixels are no longer needed once their bytes are in bitmapBytes, so the bitmap
	       	// is freed before the message is sent.
	       	bitmap.recycle();
	   
	       	// 把图片的 Base64 数据发送给 Unity
	   		UnityPlayer.UnitySendMessage("PhotoPicker", "OnPhoto", bitmapEncode);

			Log.i("onActivityResult", FileUtils.getImageCacheDir(this));
            // The image cache is cleared only after a successful send. The early return for a
            // missing bitmap leaves it in place.
            FileUtils.deleteAllCacheImage(this);// 删除缓存的图片
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // An intent counts as a notification only if it carries google.message_id or, failing
            // that, message_id. Any other intent returns without a callback.
            String messageId=extras.getString("google.message_id");
            if (messageId == null) {
                messageId = extras.getString("message_id");
            }
            if(messageId==null){
                return;
            }
            Log.i("onNewIntent~~333", extras.toString());
            JSONObject jobj = new JSONObject();
            for (String key : extras.keySet()) {
                try {
                    // Each extra is converted by JSONObject.wrap. A key whose put throws
                    // JSONException is dropped silently and the rest still go through.
                    jobj.put(key, JSONObject.wrap(extras.get(key)));
                } catch (JSONException e) {
                }
            }
            String jparams = jobj.toString();
            Log.i("onNewIntent~~444", jparams);

            // The same JSON string is stored in NativeCommon and also sent to Unity's FirebaseUtil
            // object.
            NativeCommon.setNotification(jparams);
            UnityPlayer.UnitySendMessage("FirebaseUtil", "DoNotificationCallback", jparams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NativeCommon receives the arrays unchanged, after the base activity has seen them.
        NativeCommon.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //调用相册选择图片
    public void selectPicture(boolean isCamera) {
        // Request code 21 must match the check in onActivityResult, or the chosen picture is never
        // sent to Unity.
        PictureSelector
                .create(this, 21)
                .selectPicture(
                        isCamera,
                        200,
						200,
						1,
						1);
    }
}
