package com.selvatro.sample.constants;

import java.util.Collections;
import java.util.List;

/**
 * Fixed sample data the screens show in place of server data.
 */
public class DebugData {

    /**
     * Sample pictures; OrderCommentActivity shows the first as its status image.
     */
    public static final List<String> URL_IMG_LIST = Collections.singletonList("file:///android_asset/temp_icon.png");
}
