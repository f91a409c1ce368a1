/*
 * Stand-in for the lib.view imagepicker module's ImageItem (not served): one picked image, handed
 * back in a Serializable ArrayList; the callers read its file path.
 */
package lib.view.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
