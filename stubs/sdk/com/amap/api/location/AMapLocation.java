// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (not served by any
// registry): a fix from android.location.LocationManager, given as AMap gives it (GCJ-02
// coordinates inside China), with the address and city from android.location.Geocoder; or a failure
// with an error code and text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    // This stand-in's own failure codes.
    public static final int ERROR_NO_PROVIDER = 1;
    public static final int ERROR_NO_PERMISSION = 2;
    public static final int ERROR_TIMEOUT = 3;

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address;
    private String city;

    /** A fix: WGS-84 coordinates of location, shifted to GCJ-02 inside China. */
    AMapLocation(Location location, String address, String city) {
        super(location);
        this.address = address;
        this.city = city;
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
            double dLat = shift(lon - 105.0, lat - 35.0, true);
            double dLon = shift(lon - 105.0, lat - 35.0, false);
            double radLat = lat / 180.0 * Math.PI;
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            setLatitude(lat + dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI));
            setLongitude(lon + dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI));
        }
    }

    /** A failure. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    private static double shift(double x, double y, boolean latitude) {
        double ret = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        if (latitude) {
            ret += -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
            ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        } else {
            ret += 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
            ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        }
        return ret;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
