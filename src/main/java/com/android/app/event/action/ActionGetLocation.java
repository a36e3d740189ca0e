package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.android.app.event.EventProcessor;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.util.GDToGPS;
import com.android.custom.util.LocationHelper;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

public class ActionGetLocation extends BaseAction {
    private static final String TAG = "ActionGetLocation";

    private static final int PERMISSION_REQ_ID = 22;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public ActionGetLocation(String actionString, Context mContext) {
        super(actionString, mContext);
    }

    @Override
    public void render() {
        // The && stops at the first missing permission, so one request covers both permissions and
        // locating waits for the re-render.
        if (checkSelfPermission(
                REQUESTED_PERMISSIONS[0],
                PERMISSION_REQ_ID) &&
                checkSelfPermission(
                        REQUESTED_PERMISSIONS[1],
                        PERMISSION_REQ_ID)) {
            // The callback is set on the shared LocationHelper before startLocation so the result
            // reaches this action.
            LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
                @Override
                public void onLocationSuccess(AMapLocation location) {
                    // The AMap coordinate is converted with GDToGPS.delta; x gets the longitude
                    // and y the latitude, each turned into a string by concatenation.
                    DPoint point = GDToGPS.delta(new DPoint(location.getLatitude(), location.getLongitude()));
                    Map<String, String> map = ObjectFactory.newHashMap();
                    map.put("x", point.getLongitude() + "");
                    map.put("y", point.getLatitude() + "");
                    map.put("name", location.getAddress());
                    map.put("city",location.getCity());
                    EventProcessor.getInstance().addAction("umsapp://data/location",map, mContext);
                }

                @Override
                public void onLocationFailed(int errCode, String errInfo) {
                    // A failure shows only a toast; errCode and errInfo are not passed on, and the
                    // page gets no location action.
                    String failString = mContext.getResources().getString(R.string.get_location_fail);
                    UIUtils.showToast(mContext, failString);
                }
            });
            LocationHelper.getInstance().startLocation();
        }
    }

    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean permission) {
            if (permission) {
                ActionGetLocation.this.render();
            }
        }
    };

    /**
     * Registers the listener and then requests both location permissions together; it returns
     * false so render does not start locating until the listener calls it again.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        //android 6.0权限判断
        if (ContextCompat.checkSelfPermission(mContext,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity) mContext)
                    .setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(
                    (MyBaseActivity) mContext,
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }
}
