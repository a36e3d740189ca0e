package com.android.app.event.action;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.ui.activity.MyBaseActivity;

/**
 * Runtime permissions of the page's device jobs, asked for as ActionFileList does.
 */
final class DevicePermissions {
    private static final int PERMISSION_REQ_ID = 22;

    private DevicePermissions() {
    }

    /**
     * True when all are granted. Otherwise asks the page's activity for them and renders the action
     * again once they are granted.
     */
    static boolean ensure(final BaseAction action, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(action.mContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            MyBaseActivity activity = (MyBaseActivity) action.mContext;
            activity.setPermissionsListener(new MyBaseActivity.PermissionsListener() {
                @Override
                public void permission(boolean ok) {
                    if (ok) {
                        action.render();
                    }
                }
            });
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQ_ID);
        }
        return granted;
    }
}
