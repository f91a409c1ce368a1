/*
 * Stand-in for the Qiniu Android SDK's FixedZone (Qiniu's hosts cannot be reached here): the storage
 * region the callers choose. The stand-in UploadManager sends every upload to the app's own server,
 * so the region changes nothing.
 */
package com.qiniu.android.common;

public final class FixedZone {
    /** Qiniu's East China region, the one the callers use. */
    public static final FixedZone zone0 = new FixedZone();

    private FixedZone() {
    }
}
