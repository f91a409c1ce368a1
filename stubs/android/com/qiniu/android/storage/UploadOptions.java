/*
 * Stand-in for the Qiniu Android SDK's UploadOptions (Qiniu's hosts cannot be reached here): the
 * type of UploadManager.put's last argument. The callers pass null and set nothing in it.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
    private UploadOptions() {
    }
}
