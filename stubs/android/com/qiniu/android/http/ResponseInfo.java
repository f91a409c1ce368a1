/*
 * Stand-in for the Qiniu Android SDK's ResponseInfo (Qiniu's hosts cannot be reached here): the
 * outcome of one upload to the stand-in server, its HTTP status (NETWORK_ERROR when no answer came)
 * and the error message, if any.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    public static final int NETWORK_ERROR = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
