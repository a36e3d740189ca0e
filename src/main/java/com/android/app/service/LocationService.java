package com.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the member's position to the server (APP_PICK_LOCATION) at most once a minute from each
 * location provider, until it is stopped (logout).
 */
public class LocationService extends Service implements LocationListener {
    private static final long INTERVAL_MILLIS = 60 * 1000;
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (locationManager.getAllProviders().contains(provider)) {
                        locationManager.requestLocationUpdates(provider, INTERVAL_MILLIS, 0, this, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                // no location permission: nothing to report
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MapUtil.getString(userInfo, "memberId"));
        params.put("spId", MapUtil.getString(userInfo, "spId"));
        params.put(Tag.LOCATIONX, String.valueOf(location.getLongitude()));
        params.put(Tag.LOCATIONY, String.valueOf(location.getLatitude()));
        params.put(Tag.TIME, String.valueOf(location.getTime()));
        OkHttpAnsy.getInstance(this).doPost(MapUtil.getString(UrlData.getUrlData(), Tag.locationSetUrl), params,
                new BaseHttpHandler() {
                    @Override
                    protected void onMessageHandle(Message msg) {
                    }
                });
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

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
