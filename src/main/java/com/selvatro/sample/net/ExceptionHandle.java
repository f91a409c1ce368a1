/*
 * Maps a failure to one of four codes by its type and wraps it, keeping the original as the cause,
 * so that listeners can branch on the code.
 */
package com.selvatro.sample.net;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns whatever a request threw into a ResponeThrowable with a code that tells its kind.
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public static ResponeThrowable handleException(Throwable e) {
        int code;
        // A non-2xx HTTP answer comes first. JSON errors come next. Any other IOException, such as
        // a timeout or a lost connection, counts as a network error, and everything else is
        // UNKNOWN.
        if (e instanceof HttpException) {
            code = HTTP_ERROR;
        } else if (e instanceof JsonParseException) {
            code = PARSE_ERROR;
        } else if (e instanceof IOException) {
            code = NETWORK_ERROR;
        } else {
            code = UNKNOWN;
        }
        return new ResponeThrowable(e, code);
    }

    /**
     * code is public and final; the original failure is available through getCause().
     */
    public static class ResponeThrowable extends Exception {
        public final int code;

        public ResponeThrowable(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }
    }
}
