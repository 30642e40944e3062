package com.renrevia.app.folk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture down for upload.
 */
public class CompressImageUtil {

    private static final int MAX_SIDE = 1280;

    /** A JPEG copy of the picture, at most MAX_SIDE px a side; the picture itself if it cannot be read. */
    public static File scal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File out = new File(new File(path).getParentFile(), "compressed_" + new File(path).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (IOException e) {
            return new File(path);
        }
    }
}
