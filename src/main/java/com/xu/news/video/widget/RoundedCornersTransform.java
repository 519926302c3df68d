/*
 * Produces rounded-corner bitmaps for Glide. transform centre-crops the input, paints it through a
 * shader as a round rectangle, then repaints the chosen corners as plain squares. The radius and
 * the four square flags form one key string used for equals, hashCode and the disk cache key, so
 * Glide treats transforms with the same settings as the same and caches their output together.
 */
package com.xu.news.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image to the target size and rounds its corners. Corners
 * picked by setCorners stay square (the outer image of a row rounds only its outer side).
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Prefix of every key, so these keys do not match those of other transformations.
     */
    private static final String ID = "com.xu.news.video.widget.RoundedCornersTransform";

    private final int radius;
    private boolean squareLeftTop, squareRightTop, squareLeftBottom, squareRightBottom;

    /**
     * radiusPx is used as given, in pixels, for both corner axes.
     */
    public RoundedCornersTransform(Context context, int radiusPx) {
        this.radius = radiusPx;
    }

    /**
     * True keeps that corner square; by default all four are rounded.
     */
    public void setCorners(boolean squareLeftTop, boolean squareRightTop, boolean squareLeftBottom, boolean squareRightBottom) {
        this.squareLeftTop = squareLeftTop;
        this.squareRightTop = squareRightTop;
        this.squareLeftBottom = squareLeftBottom;
        this.squareRightBottom = squareRightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first gives the source the target size, so the shader maps each source pixel to
        // the same pixel of the result.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Taken from Glide's bitmap pool, in ARGB_8888 so the cut-away corners can be transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha so the corners outside the arcs show as see-through.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // Paints the whole image with each corner cut to a quarter circle of radius px.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (squareLeftTop) {
            // Each square patch repaints one radius-by-radius corner with the same shader, filling
            // back what the arc cut off; with radius 8 the left-top patch covers 0 to 8 in x and
            // y.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (squareLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (squareRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    private String key() {
        // Example: radius 10 with only the left-top corner square gives ID +
        // "10truefalsefalsefalse".
        return ID + radius + squareLeftTop + squareRightTop + squareLeftBottom + squareRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        // Equal keys mean equal settings, so Glide can share cached results between instances.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        // Built from the same key as equals, so equal transforms hash alike.
        return Util.hashCode(ID.hashCode(), key().hashCode());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashes the same key into the disk cache key, so each combination of settings is cached
        // separately.
        messageDigest.update(key().getBytes(CHARSET));
    }
}
