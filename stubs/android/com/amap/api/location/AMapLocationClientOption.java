/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption (AMap's location service does not
 * answer here): whether the client should look up the fix's address (through Android's Geocoder).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean needAddress = true;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
