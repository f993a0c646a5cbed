/*
 * Replacement for the picture selector library, which no registry here serves: it starts
 * PictureSelectActivity for the caller's request code.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * With crop, the picked image is cut in the centre to ratioWidth:ratioHeight and scaled to
     * cropWidth x cropHeight.
     */
    public void selectPicture(boolean crop, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class)
                .putExtra(PictureSelectActivity.CROP, crop)
                .putExtra(PictureSelectActivity.CROP_SIZE, new int[]{cropWidth, cropHeight, ratioWidth, ratioHeight});
        activity.startActivityForResult(intent, requestCode);
    }
}
