package com.android.lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures to JPEG files in the app's cache directory.
 */
public class CompressImgUtils {

    /**
     * Longest side of a compressed picture, in pixels (reached by halving).
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface OnCompressListener {
        /**
         * @param file  the compressed file, null when the picture could not be read or written
         * @param index index of the picture in the list
         */
        void onCompress(File file, int index);
    }

    /**
     * Works on a background thread and reports each picture, in list order, on the main thread.
     */
    public static void compressImgByJpeg(Activity activity, List<String> paths, OnCompressListener listener) {
        final List<String> list = new ArrayList<>(paths);
        final File dir = activity.getCacheDir();
        new Thread(() -> {
            for (int i = 0; i < list.size(); i++) {
                final File file = compress(list.get(i), new File(dir, "compress_" + System.currentTimeMillis() + "_" + i + ".jpg"));
                final int index = i;
                activity.runOnUiThread(() -> listener.onCompress(file, index));
            }
        }).start();
    }

    private static File compress(String path, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
