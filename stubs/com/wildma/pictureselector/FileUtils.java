/*
 * Replacement for the picture selector library's cache folder helpers.
 */
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static String getImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "pictureselector");
        dir.mkdirs();
        return dir.getPath();
    }

    public static void deleteAllCacheImage(Context context) {
        File[] files = new File(getImageCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
