/*
 * Stand-in for youth Banner's ImageLoader (not served): the app's way of putting one item of the
 * banner's image list (a URL, a resource...) into the ImageView of a page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
