/*
 * Stand-in for the Qiniu Android SDK's UploadManager (Qiniu's hosts cannot be reached here): put
 * sends the file with its upload token as multipart/form-data (parts "token", "file" and, when not
 * null, "key") to the stand-in server's upload path, <base>upload, where <base> is the app's server
 * setting (system property BaseApi.BASE_URL_PROPERTY). It runs on OkHttp's background threads and
 * answers the handler on the main thread: on HTTP 200 with the server's JSON ({"hash":..,"key":..}),
 * otherwise with the status and the server's "error" (or the I/O failure) and a null response.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.selvatro.sample.net.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The options argument is never read here, unlike the Qiniu SDK, where UploadOptions carries
     * extra parameters, a MIME type, a progress handler and a cancellation signal for the upload.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        String base = System.getProperty(BaseApi.BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            answer(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR,
                    "no upload server: " + BaseApi.BASE_URL_PROPERTY + " is not set"), null);
            return;
        }
        if (file == null || !file.isFile()) {
            answer(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, "no such file: " + file), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        Request request = new Request.Builder()
                .url((base.endsWith("/") ? base : base + "/") + "upload")
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e)), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    answer(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e)), null);
                    return;
                } finally {
                    response.close();
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    // Not JSON: reported below as an error.
                }
                if (code == 200 && json != null) {
                    answer(handler, json.isNull("key") ? key : json.optString("key"), new ResponseInfo(code, null), json);
                } else {
                    String error = json != null ? json.optString("error", "HTTP " + code)
                            : code == 200 ? "answer is not JSON" : "HTTP " + code;
                    answer(handler, key, new ResponseInfo(code, error), null);
                }
            }
        });
    }

    private void answer(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
