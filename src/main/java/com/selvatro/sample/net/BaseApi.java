/*
 * Builds a Retrofit instance on a new OkHttpClient on every call. The client has a 15-second
 * connect timeout and a 30-second read timeout, plus one interceptor that copies the stored token
 * into each request. The base URL passed in is replaced by the api.base.url system property when
 * that property is set, and it is given a trailing slash if it lacks one.
 */
package com.selvatro.sample.net;

import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that IApiService runs on: JSON through Gson, Observables through RxJava2, and
 * the stored token (SP_USER_TOKEN) sent in the "token" header of every request. The system
 * property api.base.url, when set, points the app at another server than the one it is given.
 */
public class BaseApi {
    /**
     * Key of the system property checked in getRetrofit.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    public Retrofit getRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read from SPUtils on every request, not once when the
                        // client is built. A token saved after login therefore applies to later
                        // requests without rebuilding the Retrofit.
                        String token = SPUtils.get(MyAppliaction.getContext(), "SP_USER_TOKEN", "").toString();
                        // header() replaces any "token" header the request already had rather than
                        // adding a second one.
                        Request request = chain.request().newBuilder().header("token", token).build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // When the property is unset, System.getProperty returns baseUrl unchanged.
        String url = System.getProperty(BASE_URL_PROPERTY, baseUrl);
        // Retrofit rejects a base URL that does not end in "/", so ".../api" is turned into
        // ".../api/" and ".../api/" is kept as it is.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
