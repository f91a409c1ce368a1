/*
 * Stand-in for the Qiniu Android SDK's Configuration (Qiniu's hosts cannot be reached here): the
 * upload settings the callers build. The stand-in UploadManager uses the connect and response
 * timeouts. It sends every file in one request to the app's own server, so the chunk size, the
 * chunking threshold, the HTTPS switch and the zone are accepted and change nothing.
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public final class Configuration {
    /** In seconds. */
    public final int connectTimeout;
    /** In seconds. */
    public final int responseTimeout;

    private Configuration(Builder b) {
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;

        public Builder chunkSize(int size) {
            return this;
        }

        /** (sic) as the callers spell it. */
        public Builder putThreshhold(int size) {
            return this;
        }

        /** In seconds. */
        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** In seconds. */
        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder zone(FixedZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
