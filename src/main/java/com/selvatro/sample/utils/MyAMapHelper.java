/*
 * Each startLocation call builds its own AMap client, which is stopped and destroyed inside its
 * first callback before the listener hears the outcome.
 */
package com.selvatro.sample.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Locates the device once through the AMap location client, with the address looked up, and hands
 * the fix to the listener on the main thread; a failed location (no permission, no fix) gives null.
 * The client is stopped and released after its first answer.
 */
public class MyAMapHelper {
    private final Context context;

    public MyAMapHelper(Context context) {
        this.context = context;
    }

    public void startLocation(final OnAMapLocationListener listener) {
        // A new client for each call, so overlapping calls do not share one.
        final AMapLocationClient client = new AMapLocationClient(context);
        // Asking for the address makes the fix carry address fields as well as coordinates.
        client.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is released before the listener runs, so it is freed even if the
                // listener throws.
                client.stopLocation();
                client.onDestroy();
                // Only LOCATION_SUCCESS passes the location on; any other code is logged with its
                // info and reported as null.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    listener.result(location);
                } else {
                    LogUtils.e("location failed: " + (location == null ? "no answer"
                            : location.getErrorCode() + " " + location.getErrorInfo()));
                    listener.result(null);
                }
            }
        });
        client.startLocation();
    }

    public interface OnAMapLocationListener {
        void result(AMapLocation location);
    }
}
