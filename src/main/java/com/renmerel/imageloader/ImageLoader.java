package com.renmerel.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into ImageViews through Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows placeholder while loading and on failure; when radiusPx > 0 the image is centre-cropped
     * to the view and its corners are rounded.
     */
    public void load(Context context, String url, ImageView imageView, @DrawableRes int placeholder, int radiusPx) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (radiusPx > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radiusPx));
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
