/*
 * Adapts the banner library's image loader to Glide.
 */
package com.selvatro.sample.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner page's image URL (a String) with Glide.
 */
public class GlideBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String URL; any other type fails at this cast.
        Glide.with(context).load((String) path).into(imageView);
    }
}
