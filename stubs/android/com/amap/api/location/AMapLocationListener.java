/*
 * Stand-in for the AMap location SDK's AMapLocationListener (AMap's location service does not answer
 * here): told on the main thread of each answer of the client, a fix or a failure.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
