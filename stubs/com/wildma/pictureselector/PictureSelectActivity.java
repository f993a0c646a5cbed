/*
 * Replacement for the picture selector library's activity: asks the system gallery for an image,
 * copies it into the cache folder and, when a crop is asked for, cuts and scales it into a PNG
 * there. The PictureBean goes back in the extra "picture_result".
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Unlike the library, whose screen lets the user take a photo or pick one and then crop it in a
 * crop screen, this stub only opens the gallery and, when a crop is asked for, cuts the centre
 * itself with no step for the user.
 */
public class PictureSelectActivity extends Activity {
    static final String CROP = "crop";
    /** cropWidth, cropHeight, ratioWidth, ratioHeight */
    static final String CROP_SIZE = "crop_size";
    private static final int GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != GALLERY) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Uri picked = data.getData();
            String dir = FileUtils.getImageCacheDir(this);
            File copy = new File(dir, System.currentTimeMillis() + ".img");
            try (InputStream in = getContentResolver().openInputStream(picked)) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            PictureBean bean = new PictureBean(copy.getPath(), picked, false);
            if (getIntent().getBooleanExtra(CROP, false)) {
                File cut = new File(dir, "cut_" + System.currentTimeMillis() + ".png");
                int[] size = getIntent().getIntArrayExtra(CROP_SIZE);
                Bitmap bitmap = crop(BitmapFactory.decodeFile(copy.getPath()), size);
                try (OutputStream out = new FileOutputStream(cut)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                bean = new PictureBean(cut.getPath(), Uri.fromFile(cut), true);
            }
            setResult(RESULT_OK, new Intent().putExtra("picture_result", bean));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Cuts the largest centred part of ratio size[2]:size[3] and scales it to size[0] x size[1].
     */
    private static Bitmap crop(Bitmap source, int[] size) {
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * size[3] > (long) height * size[2]) {
            width = height * size[2] / size[3];
        } else {
            height = width * size[3] / size[2];
        }
        Bitmap centre = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(centre, size[0], size[1], true);
    }
}
