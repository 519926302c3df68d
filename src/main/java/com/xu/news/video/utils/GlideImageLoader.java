/*
 * Adapts the banner library's ImageLoader to the app's own ImageLoader: each image's path is
 * converted with toString, and shape_white_fff and 6 are passed through unchanged.
 */
package com.xu.news.video.utils;

import android.content.Context;
import android.widget.ImageView;

import com.xu.news.video.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.renmerel.imageloader.ImageLoader.getInstance().load(context,path.toString(),imageView, R.drawable.shape_white_fff,6);
    }
}
