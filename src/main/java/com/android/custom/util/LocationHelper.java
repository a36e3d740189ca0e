/*
 * Wraps one AMap location client in a process-wide singleton. init builds the client and its
 * listener, setOnLocationCallback stores where results go, and each startLocation runs the client
 * until its first answer. The listener stops the client before reporting, so one startLocation
 * gives at most one callback.
 */
package com.android.custom.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix at a time through AMap: startLocation answers the callback set last with the
 * first fix or failure, then stops. Works once init has run (Sdk.init, after the privacy consent).
 */
public class LocationHelper {
    private static LocationHelper instance;
    private AMapLocationClient client;
    private OnLocationCallback onLocationCallback;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** (Re)creates the location client for the application. */
    public void init(Context context) {
        if (client != null) {
            client.stopLocation();
        }
        final AMapLocationClient newClient = new AMapLocationClient(context);
        newClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                newClient.stopLocation();
                // The callback is read when the fix arrives, so the one set last before then gets
                // it. It is not cleared afterwards, and with none set the fix is dropped.
                OnLocationCallback callback = onLocationCallback;
                if (callback == null) {
                    return;
                }
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    callback.onLocationSuccess(location);
                } else {
                    callback.onLocationFailed(location.getErrorCode(), location.getErrorInfo());
                }
            }
        });
        client = newClient;
    }

    public void setOnLocationCallback(OnLocationCallback callback) {
        onLocationCallback = callback;
    }

    public void startLocation() {
        if (client == null) {
            // Without init, the failure is reported at once with code -1, on the caller's thread.
            if (onLocationCallback != null) {
                onLocationCallback.onLocationFailed(-1, "location is not initialised");
            }
            return;
        }
        client.startLocation();
    }

    public interface OnLocationCallback {
        void onLocationSuccess(AMapLocation location);

        void onLocationFailed(int errorCode, String errorInfo);
    }
}
