/*
 * Runs as an AsyncTask: doInBackground fetches, checks and unpacks the package off the main thread
 * and returns whether it was kept, and onPostExecute then runs on the main thread. It records the
 * id only when that result is true, and then always hands control back to the activity. An HTTP
 * error status, a checksum mismatch or any exception while reading or writing each yields false,
 * so in those cases the stored patch id is left as it was.
 */
package com.android.app.theme;

import android.os.AsyncTask;
import android.util.Log;

import com.android.app.global.Protocol;
import com.android.app.ui.activity.InitActivity;
import com.android.custom.MyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the theme patch package at the given url, checks it against its md5, unpacks it under
 * the files dir as theme/app/ (over the present theme when incrementFlag, else in place of it) and
 * stores its id as the pref "patchId" + app version. Routing goes on (InitActivity.jumpActivity)
 * whether or not the patch was kept.
 */
public class ThemeDownloadTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = "ThemeDownloadTask";
    private final InitActivity activity;
    /**
     * Written to the preference on success and included in log messages.
     */
    private final int id;
    private final boolean incrementFlag;
    private final String md5;

    public ThemeDownloadTask(InitActivity activity, int id, boolean incrementFlag, String md5) {
        this.activity = activity;
        this.id = id;
        this.incrementFlag = incrementFlag;
        this.md5 = md5;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // Only urls[0] is used; try-with-resources closes the response on every return path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // The whole package is held in memory so the same bytes can be hashed and then
            // unzipped without a second download.
            byte[] zip = response.body().bytes();
            // BigInteger(1, ...) reads the 16 digest bytes as unsigned, and %032x pads with
            // leading zeros, so a digest whose first byte is 0x0f gives "0f..." (32 chars) and not
            // "f..." (31 chars).
            String sum = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
            // Case-insensitive, so an upper-case md5 still matches.
            if (!sum.equalsIgnoreCase(md5)) {
                Log.w(TAG, "patch " + id + ": md5 does not match");
                return false;
            }
            File themeDir = new File(activity.getFilesDir(), "theme/app");
            // Runs only after the checksum passed; an incremental patch writes over the old theme
            // and leaves files the zip does not name in place.
            if (!incrementFlag) {
                delete(themeDir);
            }
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File file = new File(themeDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // A file entry can arrive before any entry for its directory, so its parent
                    // directories are made here.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // ZipInputStream.read stops at the end of the current entry, so each file
                        // gets only its own bytes.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "patch " + id + " failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean kept) {
        if (kept) {
            MyManager.getMyPreference().write("patchId" + Protocol.appVersion, id);
        }
        activity.jumpActivity();
    }

    /**
     * Depth-first, because File.delete fails on a non-empty directory; for a plain file or a
     * missing path listFiles returns null and only the final delete runs.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
