package com.android.custom.util;

import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Paths on the device's shared storage.
 */
public class FileUtil {

    /** The shared storage root, e.g. /storage/emulated/0. */
    public static final String CURRENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Adds the path of each file under dir, subfolders included, to out; a missing dir adds none. */
    public static void getFiles(String dir, List<String> out) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getFiles(file.getAbsolutePath(), out);
            } else {
                out.add(file.getAbsolutePath());
            }
        }
    }

    /** The last path segment of a URL, without its query: "http://h/a/b.jpg?x=1" gives "b.jpg". */
    public static String getFileName(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
