/*
 * Lazily creates one shared Retrofit IApiService for a fixed base URL and returns it on every
 * call.
 */
package com.selvatro.sample.utils;

import com.selvatro.sample.net.BaseApi;
import com.selvatro.sample.net.IApiService;

public class ApiUtils {

    private static volatile IApiService apiService;

    /**
     * 使用这个去请求接口
     */
    public static IApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiUtils.class) {
                if (apiService == null) {
                    // The constructor stores the service in the static field; the instance itself
                    // is discarded.
                    new ApiUtils();
                }
            }
        }
        return apiService;
    }

    private ApiUtils() {
        apiService = new BaseApi().getRetrofit("https://api.example").create(IApiService.class);
    }
}
