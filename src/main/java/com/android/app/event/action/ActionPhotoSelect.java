package com.android.app.event.action;

import android.Manifest;
import android.content.Context;

import com.android.app.global.Tag;
import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;

/**
 * A photo for the page: the camera when the protocol names take_camera_type, the album otherwise.
 * The page gets the image's file as umsapp://data/photo (see ImageForJs).
 */
public class ActionPhotoSelect extends BaseAction {

    public ActionPhotoSelect(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        ImageForJs images = ImageForJs.getInstance((MyBaseActivity) mContext);
        if (!actionString.contains(Tag.TAKE_CAMERA_TYPE)) {
            images.selectAlbum();
        } else if (DevicePermissions.ensure(this, Manifest.permission.CAMERA)) {
            images.takePhoto();
        }
    }
}
