/*
 * Opens the system picker for any openable file and copies the chosen content into the app cache
 * under its display name. The copy's path then goes to the page. The result arrives through
 * MyBaseActivity's result callback, so the context must be a MyBaseActivity.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick a file; the page gets a copy's path (under the cache, with the file's own
 * name) as umsapp://data/select-file {filePath}, e.g. for upload-file.
 */
public class ActionSelectFile extends BaseAction {

    public ActionSelectFile(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        ((MyBaseActivity) mContext).startForResult(intent, Tag.RESULT_CODE_SEND_FILE, (requestCode, resultCode, data) -> {
            // A cancelled pick, or one with no URI, sends nothing.
            if (resultCode != android.app.Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            File dir = new File(mContext.getCacheDir(), "select-file");
            dir.mkdirs();
            File file = new File(dir, displayName(data.getData()));
            // Only a successful copy is reported; if the copy fails, the page hears nothing.
            if (ImageForJs.copy(mContext, data.getData(), file)) {
                Map<String, Object> result = new HashMap<>();
                result.put(Tag.FILEPATH, file.getAbsolutePath());
                EventProcessor.getInstance().addAction("umsapp://data/" + Tag.selectFile, result, mContext);
            }
        });
    }

    private String displayName(Uri uri) {
        // Try-with-resources closes the cursor, and provider errors fall through to the URI-based
        // name.
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName() keeps only the last path element, so a display name holding slashes
                // cannot place the copy outside select-file.
                return new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException e) {
            // no name to be had
        }
        // String.valueOf turns a null segment into "null", so some name is always produced.
        return new File(String.valueOf(uri.getLastPathSegment())).getName();
    }
}
