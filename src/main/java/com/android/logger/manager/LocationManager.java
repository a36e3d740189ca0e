/*
 * Keeps one lazily created instance that holds the AMapLocation most recently passed to
 * setLocation. Each new call replaces the previous value.
 */
package com.android.logger.manager;

import com.amap.api.location.AMapLocation;

/**
 * Keeps the last location fix that the app got.
 */
public class LocationManager {
    private static LocationManager instance;
    private AMapLocation location;

    /**
     * The class lock stops two threads that both see a null instance from each creating their own.
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }
}
