/*
 * Stand-in for the Qiniu Android SDK's UpCompletionHandler (Qiniu's hosts cannot be reached here):
 * called on the main thread when an upload ends, with the key, the outcome and, on success, the
 * server's JSON answer (holding "hash" and "key"; null on failure).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
