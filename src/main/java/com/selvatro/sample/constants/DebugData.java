package com.selvatro.sample.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fixed sample data the screens show in place of server data.
 */
public class DebugData {

    /**
     * Sample picture URLs; OrderCommentActivity shows the first as its status image.
     */
    public static final List<String> URL_IMG_LIST = Collections.unmodifiableList(Arrays.asList(
            "https://api.example/files/sample-1.png",
            "https://api.example/files/sample-2.png",
            "https://api.example/files/sample-3.png"));
}
