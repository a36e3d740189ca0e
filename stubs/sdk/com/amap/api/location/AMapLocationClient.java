// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (not served by any
// registry). It hands on to android.location.LocationManager: startLocation asks every enabled
// provider for updates and passes each fix on as an AMapLocation; when no fix comes within
// TIMEOUT_MILLIS, or no provider or permission is there, the listener gets a failure.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final long TIMEOUT_MILLIS = 30000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            deliver(new AMapLocation(AMapLocation.ERROR_TIMEOUT, "no location fix came"));
        }
    };

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            String address = null;
            String city = null;
            // When no Geocoder is present, or it fails or finds nothing, the fix still goes out
            // with a null address and city; AMap fills these from its own reverse geocoding when
            // addresses are asked for.
            if (Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0).getAddressLine(0);
                        city = found.get(0).getLocality();
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                }
            }
            deliver(new AMapLocation(location, address, city));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            deliver(new AMapLocation(AMapLocation.ERROR_NO_PROVIDER, "no location provider is enabled"));
            return;
        }
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 2000, 0, fixListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            deliver(new AMapLocation(AMapLocation.ERROR_NO_PERMISSION, "no location permission"));
            return;
        }
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(fixListener);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
