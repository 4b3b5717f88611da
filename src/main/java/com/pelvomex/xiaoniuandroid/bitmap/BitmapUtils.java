/*
 * Decodes an image file scaled down by a power of two, or returns null for an unreadable path. A
 * bounds-only pass reads the size, and the sample doubles while the halved image still covers w by
 * h; a second pass then decodes at that sample.
 */
package com.pelvomex.xiaoniuandroid.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    public static Bitmap getBitmapBySize(String path, int w, int h) {
        if (!new File(path).canRead()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, a 4000x3000 file with w=1000 and h=700: 2000x1500 and 1000x750 both fit,
        // 500x375 does not, so sample is 4.
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
