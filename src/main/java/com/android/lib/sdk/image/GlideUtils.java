package com.android.lib.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Image loading on Glide 3.
 */
public class GlideUtils {

    public static void load(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).crossFade().into(iv);
    }

    public static void load(Context context, ImageView iv, int resId) {
        Glide.with(context).load(resId).into(iv);
    }

    public static void loadCricle(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).transform(new CenterCrop(context), new CircleTransform(context)).into(iv);
    }

    /**
     * Rounded corners; placeholder shows while loading and on failure.
     */
    public static void loadRound(Context context, String url, ImageView iv, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context), new RoundTransform(context)).into(iv);
    }

    /**
     * The user's own picture: it may change behind the same URL, so no cache is used.
     */
    public static void loadMine(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    public static void loadBlurTransformation(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).transform(new CenterCrop(context), new BlurTransform(context)).into(iv);
    }

    /**
     * Draws the bitmap through a shader onto a clean bitmap of the same size, in the given shape.
     */
    private static Bitmap drawShaped(BitmapPool pool, Bitmap src, float radius) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return out;
    }

    static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap square = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                    (toTransform.getHeight() - size) / 2, size, size);
            return drawShaped(pool, square, size / 2f);
        }

        @Override
        public String getId() {
            return "GlideUtils.CircleTransform";
        }
    }

    static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context) {
            super(context);
            radius = 8 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return drawShaped(pool, toTransform, radius);
        }

        @Override
        public String getId() {
            return "GlideUtils.RoundTransform" + radius;
        }
    }

    /**
     * Box blur on a quarter-size copy, scaled back up.
     */
    static class BlurTransform extends BitmapTransformation {
        private static final int SCALE = 4, RADIUS = 6;

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / SCALE), h = Math.max(1, toTransform.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            px = boxBlur(boxBlur(px, w, h, true), w, h, false);
            Bitmap blurred = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
            return Bitmap.createScaledBitmap(blurred, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        /**
         * One pass of a moving-average blur along rows (or columns).
         */
        private static int[] boxBlur(int[] in, int w, int h, boolean rows) {
            int[] out = new int[in.length];
            int lines = rows ? h : w, len = rows ? w : h;
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                        int c = in[rows ? l * w + k : k * w + l];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[rows ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return out;
        }

        @Override
        public String getId() {
            return "GlideUtils.BlurTransform";
        }
    }
}
