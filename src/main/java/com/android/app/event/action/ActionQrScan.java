/*
 * Takes a photo with the system camera, reads a barcode or QR code from it with ZXing and sends
 * the text to the page. render checks the camera permission, then starts the capture through
 * MyBaseActivity.startForResult with a callback. The callback decodes the returned picture with
 * decode. A failed decode shows a toast; a cancelled capture ends with nothing shown.
 */
package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.util.UIUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a picture with the camera and reads the code in it (ZXing); the page gets its text as
 * umsapp://data/qr-scan {qrText}.
 */
public class ActionQrScan extends BaseAction {

    public ActionQrScan(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Without the camera permission, render returns at once and nothing is sent.
        if (!DevicePermissions.ensure(this, Manifest.permission.CAMERA)) {
            return;
        }
        ((MyBaseActivity) mContext).startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Tag.TAKE_PHOTO, (requestCode, resultCode, data) -> {
            // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small preview bitmap in
            // the data extra, so decoding works on a low-resolution image.
            Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            // A cancelled capture, or a result without a bitmap, ends with no toast and no event.
            if (resultCode != android.app.Activity.RESULT_OK || !(picture instanceof Bitmap)) {
                return;
            }
            String text = decode((Bitmap) picture);
            // null means ZXing found no code in the picture.
            if (text == null) {
                UIUtils.showToast(mContext, R.string.qr_scan_fail);
                return;
            }
            Map<String, Object> result = new HashMap<>();
            result.put(Tag.QRTEXT, text);
            EventProcessor.getInstance().addAction(Tag.qrScanDataSend, result, mContext);
        });
    }

    /** The text of the code in the picture, or null when there is none. */
    private static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One ARGB int per pixel; e.g. a 160x120 thumbnail needs 19200 entries.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // MultiFormatReader tries every format it supports, not only QR codes; HybridBinarizer
            // turns the luminance into black and white before the search.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            // NotFoundException is what decode throws when it finds no code.
            return null;
        }
    }
}
