package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.event.EventProcessor;
import com.android.app.ui.activity.MyBaseActivity;

public class ActionGetPermissions extends BaseAction {

    private static final int PERMISSION_REQ_ID = 22;


    private static final String[] ABOUT_CAMERA_REQUESTED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] ABOUT_LOCATION_REQUESTED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public ActionGetPermissions(String actionString, Context mContext) {
        super(actionString, mContext);
    }

    @Override
    public void render() {
        // The two groups are tested independently, so a string naming both runs both blocks and
        // can send two results.
        if (actionString.contains("about_camera_permissions")) {
            if (checkSelfPermission(
                    ABOUT_CAMERA_REQUESTED_PERMISSIONS[0],
                    PERMISSION_REQ_ID) &&
                    checkSelfPermission(
                            ABOUT_CAMERA_REQUESTED_PERMISSIONS[1],
                            PERMISSION_REQ_ID) &&
                    checkSelfPermission(
                            ABOUT_CAMERA_REQUESTED_PERMISSIONS[2],
                            PERMISSION_REQ_ID)
                    ) {
                // Sent only when all three camera-group permissions are granted; a denial sends
                // nothing.
                EventProcessor.getInstance().addAction("umsapp://data/result", "", mContext);
            }


        }
        if (actionString.contains("about_location_permissions")) {
            if (checkSelfPermission(
                    ABOUT_LOCATION_REQUESTED_PERMISSIONS[0],
                    PERMISSION_REQ_ID) &&
                    checkSelfPermission(
                            ABOUT_LOCATION_REQUESTED_PERMISSIONS[1],
                            PERMISSION_REQ_ID)) {
                EventProcessor.getInstance().addAction("umsapp://data/result", "", mContext);
            }

        }
    }

    /**
     * Called with true after a grant; render then checks again and sends the result if everything
     * is granted.
     */
    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean permission) {
            if (permission) {
                ActionGetPermissions.this.render();
            }
        }
    };

    private boolean checkSelfPermission(String permission, int requestCode) {


        //android 6.0权限判断
        if (ContextCompat.checkSelfPermission(mContext,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity) mContext)
                    .setPermissionsListener(permissionsListener);
            // The request covers the whole group chosen from actionString, not just the permission
            // being checked; a string naming both groups issues both requests.
            if (actionString.contains("about_camera_permissions")) {
                ActivityCompat.requestPermissions(
                        (MyBaseActivity) mContext,
                        ABOUT_CAMERA_REQUESTED_PERMISSIONS,
                        requestCode);
            }
            if (actionString.contains("about_location_permissions")) {
                ActivityCompat.requestPermissions(
                        (MyBaseActivity) mContext,
                        ABOUT_LOCATION_REQUESTED_PERMISSIONS,
                        requestCode);
            }

            // Returning false stops the && chain in render, so at most one permission check per
            // group triggers a request.
            return false;
        }
        return true;
    }
}
