/*
 * Stand-in for the AMap location SDK's AMapLocationClient (AMap's location service does not answer
 * here): each startLocation answers the listener once, on the main thread, with Android's last known
 * location (GPS, then network, then passive provider), its street filled through Geocoder when the
 * option asks for the address, or with a failure (no permission, no fix). The lookup runs on a
 * background thread; stopLocation drops an answer not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile int generation;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final int myRun = ++generation;
        // Only the address flag is read from the option; its once-or-continuous mode and interval
        // are ignored, so where the SDK by default keeps updating at each interval, this answers
        // just once per startLocation.
        final boolean needAddress = option.isNeedAddress();
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate(lm, needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == myRun && listener != null) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        generation++;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate(LocationManager lm, boolean needAddress) {
        Location fix = null;
        try {
            for (int i = 0; lm != null && fix == null && i < PROVIDERS.length; i++) {
                try {
                    fix = lm.getLastKnownLocation(PROVIDERS[i]);
                } catch (IllegalArgumentException e) {
                    // This device has no such provider.
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location known on this device");
        }
        AMapLocation location = new AMapLocation(fix);
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getThoroughfare() != null) {
                    location.street = found.get(0).getThoroughfare();
                }
            } catch (IOException | IllegalArgumentException e) {
                // No geocoding service answer: the street stays empty.
            }
        }
        return location;
    }
}
