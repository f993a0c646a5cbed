/*
 * Drives the photo picker flow by hand. MainActivity.selectPicture starts the picture selector for
 * request 21, and the selector then asks the gallery for an image. The test answers each step with
 * a PNG it wrote to the app's files. It decodes the Base64 PNG that MainActivity sends to
 * PhotoPicker.OnPhoto and checks its size for the downsampling, cropping, cancel and missing-file
 * cases.
 */
package AlleRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import utils.UnityLog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Runs selectPicture, answers the gallery with a width x height PNG (or a cancel), and hands
     * the picker's result back to MainActivity. Gives the PNG that Unity got, or null.
     */
    private Bitmap pick(boolean crop, int width, int height, int galleryResult) throws Exception {
        // Every call uses the same file name, so each pick overwrites the previous PNG.
        File picture = new File(activity.getFilesDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.selectPicture(crop);
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, selector.requestCode);

        // The selector is built from the exact intent MainActivity sent, so it gets whatever
        // options selectPicture put there.
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, selector.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("image/*", gallery.getType());
        // The gallery's result code decides the run: RESULT_OK hands the selector the file URI,
        // and RESULT_CANCELED leaves it with nothing to return.
        shadowOf(picker).receiveResult(gallery, galleryResult, new Intent().setData(Uri.fromFile(picture)));
        // The selector's own result code and intent are forwarded unchanged, so MainActivity sees
        // exactly what the selector set.
        shadowOf(activity).receiveResult(selector.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String photo = UnityLog.last("PhotoPicker", "OnPhoto");
        if (photo == null) {
            return null;
        }
        byte[] png = Base64.decode(photo, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void largePickIsDownsampledAndCacheCleared() throws Exception {
        Bitmap photo = pick(false, 1200, 900, Activity.RESULT_OK);
        // A 1200 x 900 source comes back as 600 x 450, with both sides halved and the 4:3 ratio
        // kept. The selector's image cache folder is left empty afterwards.
        assertEquals(600, photo.getWidth());
        assertEquals(450, photo.getHeight());
        assertEquals(0, new File(FileUtils.getImageCacheDir(activity)).list().length);
    }

    @Test
    public void smallPickComesWhole() throws Exception {
        Bitmap photo = pick(false, 300, 300, Activity.RESULT_OK);
        // A 300 x 300 source comes through at its full size, with no scaling.
        assertEquals(300, photo.getWidth());
        assertEquals(300, photo.getHeight());
    }

    @Test
    public void croppedPickIsCutTo200Square() throws Exception {
        Bitmap photo = pick(true, 1200, 900, Activity.RESULT_OK);
        // With crop on, even a 1200 x 900 source comes out as a 200 x 200 square.
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());
    }

    @Test
    public void cancelledOrUnreadablePickSendsNothing() throws Exception {
        assertNull(pick(false, 1200, 900, Activity.RESULT_CANCELED));

        // The picked file is gone before MainActivity opens it.
        activity.selectPicture(false);
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        File gone = new File(activity.getFilesDir(), "gone.png");
        // MainActivity is handed a PictureBean for a file that was never written, to show that an
        // unreadable path also produces no message.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(gone.getPath(), Uri.fromFile(gone), false)));
        assertNull(UnityLog.last("PhotoPicker", "OnPhoto"));
    }
}
