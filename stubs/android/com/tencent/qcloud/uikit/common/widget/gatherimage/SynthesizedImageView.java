/* Stand-in for the chat UI kit's SynthesizedImageView: the app only uses it as an ImageView that
 * Glide loads one photo into, so it is a plain ImageView (the kit's combining of several images
 * into one avatar is not called and not provided). */
package com.tencent.qcloud.uikit.common.widget.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SynthesizedImageView extends ImageView {
    public SynthesizedImageView(Context context) {
        super(context);
    }

    public SynthesizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynthesizedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
