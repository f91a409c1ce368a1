/*
 * Stand-in for the AMap location SDK's AMapLocation (AMap's location service does not answer here):
 * a fix from Android's LocationManager, or a failure with a non-zero error code (the SDK's codes:
 * 12 no location permission, 13 no fix available) and its message. The street comes from
 * android.location.Geocoder when it has one; Android has no source for AMap's city and area codes,
 * so getCityCode and getAdCode give empty strings.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private final int errorCode;
    private final String errorInfo;
    String street = "";

    AMapLocation(Location fix) {
        super(fix);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getStreet() {
        return street;
    }
}
