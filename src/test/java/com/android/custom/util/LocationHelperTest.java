/*
 * Checks LocationHelper's callback against Robolectric's LocationManager. setUp grants both
 * location permissions, initialises Sdk, and records each success location or failure code in
 * results, in arrival order. A simulated GPS fix must yield exactly one AMapLocation, whose
 * coordinates, turned back by GDToGPS.delta, match the fix within 1e-4 degrees. With no fix,
 * advancing the main looper 31 seconds must yield a single ERROR_TIMEOUT.
 */
package com.android.custom.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.android.app.global.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    /**
     * Holds AMapLocation objects for successes and Integer codes for failures, so each test checks
     * both the count and the type of its entries.
     */
    private final List<Object> results = new ArrayList<>();
    private LocationManager locationManager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Sdk.init(app);
        // The helper is a singleton, so each setUp points its callback at this test instance's
        // fresh results list.
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                results.add(location);
            }

            @Override
            public void onLocationFailed(int errorCode, String errorInfo) {
                results.add(errorCode);
            }
        });
    }

    @Test
    public void location_fixFromLocationManager_reachesCallbackInAMapCoordinates() {
        LocationHelper.getInstance().startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix through the shadow LocationManager, and idling runs the callbacks
        // posted to the main looper.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        AMapLocation location = (AMapLocation) results.get(0);
        // The app turns AMap's coordinates back into GPS ones (ActionGetLocation).
        DPoint gps = GDToGPS.delta(new DPoint(location.getLatitude(), location.getLongitude()));
        assertEquals(39.9087, gps.getLatitude(), 1e-4);
        assertEquals(116.3975, gps.getLongitude(), 1e-4);
    }

    @Test
    public void location_noFixComes_reportsFailure() {
        LocationHelper.getInstance().startLocation();
        // Advances the main looper's clock by 31 seconds with no fix. The single result must then
        // be the timeout code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertEquals(1, results.size());
        assertEquals(AMapLocation.ERROR_TIMEOUT, results.get(0));
    }
}
