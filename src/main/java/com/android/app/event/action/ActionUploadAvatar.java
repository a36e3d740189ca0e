/*
 * Lets the web page start an avatar upload. Once camera and both storage permissions are granted,
 * it marks the image helper for an avatar upload and opens the image chooser. The context must be
 * a MyBaseActivity, since it is cast to one for the permission request and image selection.
 */
package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;

public class ActionUploadAvatar extends BaseAction {

    private static final String[] REQUESTED_PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final int PERMISSION_REQ_ID = 22;
    public ActionUploadAvatar(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The checks short-circuit, so the first missing permission triggers the request and the
        // remaining ones are not checked.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
        checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
        checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)){
            ImageForJs.getInstance((MyBaseActivity) mContext).setUploadAvatar();
            ((MyBaseActivity)mContext).chooseImage();
        }
    }

    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean permission) {
            if (permission){
                render();
            }
        }
    };

    /**
     * A denied permission registers the listener and requests all three at once. A grant then
     * calls render again, which re-checks every permission before choosing an image.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity)mContext).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions((MyBaseActivity)mContext, REQUESTED_PERMISSIONS, requestCode);

            return false;
        }
        return true;
    }
}
