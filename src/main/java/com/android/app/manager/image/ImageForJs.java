package com.android.app.manager.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.app.event.EventProcessor;
import com.android.app.event.action.ActionUploadFile;
import com.android.app.global.Tag;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Images for the page: takes a photo or picks one from the album, keeps it as a file in the cache
 * and hands its path to the page (umsapp://data/photo). After setUploadAvatar() the next image is
 * uploaded as the member's avatar instead, and the page gets the new avatar (umsapp://data/load).
 */
public class ImageForJs implements MyBaseActivity.ActivityResultListener {
    private static ImageForJs instance;
    private MyBaseActivity activity;
    private boolean uploadAvatar;

    public static synchronized ImageForJs getInstance(MyBaseActivity activity) {
        if (instance == null) {
            instance = new ImageForJs();
        }
        instance.activity = activity;
        return instance;
    }

    public void setUploadAvatar() {
        uploadAvatar = true;
    }

    public void takePhoto() {
        activity.startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Tag.REQUEST_CODE_TAKE_PHOTO, this);
    }

    public void selectAlbum() {
        activity.startForResult(albumIntent(), Tag.REQUEST_CODE_SELECT_ALBUM, this);
    }

    /** The album, with the camera offered beside it. */
    public void chooseImage() {
        Intent chooser = Intent.createChooser(albumIntent(), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startForResult(chooser, Tag.REQUEST_CODE_SELECT_PICTURE, this);
    }

    private static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean avatar = uploadAvatar;
        uploadAvatar = false;
        final MyBaseActivity page = activity;
        File file = resultImage(page, resultCode, data);
        if (file == null) {
            return;
        }
        if (!avatar) {
            Map<String, Object> photo = new HashMap<>();
            photo.put(Tag.FILEPATH, file.getAbsolutePath());
            EventProcessor.getInstance().addAction(Tag.photoDataSend, photo, page);
            return;
        }
        final Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> fields = new HashMap<>();
        fields.put("memberId", MapUtil.getString(userInfo, "memberId"));
        ActionUploadFile.upload(page, Tag.UPLOADAVATAR, file, fields, new ActionUploadFile.UploadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onResult(Map<String, Object> reply) {
                String url = MapUtil.getString(MapUtil.getMap(reply, Tag.DATA), Tag.AVATAR);
                if ("".equals(url)) {
                    UIUtils.showToast(page, R.string.upload_file_failed);
                    return;
                }
                userInfo.put(Tag.AVATAR, url);
                UserInfoManager.getInstance().resetUserInfo(page, userInfo);
                Map<String, Object> data = new HashMap<>();
                data.put(Tag.AVATAR, url);
                EventProcessor.getInstance().addAction(Tag.avatarDataSend, data, page);
            }
        });
    }

    /**
     * The picture of a camera result (its "data" thumbnail) or of an album result (its uri) saved
     * as a file in the cache, or null.
     */
    public static File resultImage(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        if (data.getData() != null) {
            return copy(context, data.getData(), file) ? file : null;
        }
        Bundle extras = data.getExtras();
        Object bitmap = extras == null ? null : extras.get("data");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap instanceof Bitmap && ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return file;
            }
        } catch (IOException e) {
            // not written: no image
        }
        file.delete();
        return null;
    }

    /** Copies what uri holds into file; false (and no file) when it can't be read. */
    public static boolean copy(Context context, Uri uri, File file) {
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        }
    }
}
