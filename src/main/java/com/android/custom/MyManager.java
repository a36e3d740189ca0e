/*
 * Keeps lazily created singletons for preferences, image loading and data folders behind
 * synchronized getters. The preference and folder helpers are rebuilt whenever the current
 * Application object differs from the one they hold. The image manager is built once, with default
 * options and no placeholder.
 */
package com.android.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.common.image.ImageManager;

import java.io.File;

/**
 * The app's shared services: its preferences, its image loader and its data folders.
 */
public class MyManager {
    private static MyPreference preference;
    private static ImageManager imageManager;
    private static DirData dirData;

    public static synchronized MyPreference getMyPreference() {
        // Compares by identity with the current Application, so a new Application instance gets a
        // fresh helper.
        if (preference == null || preference.context != MainApp.getApp()) {
            preference = new MyPreference(MainApp.getApp());
        }
        return preference;
    }

    public static synchronized ImageManager getAsyncImageManager() {
        if (imageManager == null) {
            imageManager = new ImageManager();
            // null options and 0 select the default memory and disk caching with no placeholder
            // image.
            imageManager.init(MainApp.getApp(), null, 0);
        }
        return imageManager;
    }

    public static synchronized DirData getDirData() {
        if (dirData == null || dirData.context != MainApp.getApp()) {
            dirData = new DirData(MainApp.getApp());
        }
        return dirData;
    }

    /**
     * The app's SharedPreferences; read gives the stored value, or def when the key is unset or
     * holds another type.
     */
    public static class MyPreference {
        private final Context context;
        private final SharedPreferences sp;

        MyPreference(Context context) {
            this.context = context;
            this.sp = context.getSharedPreferences("umsapp", Context.MODE_PRIVATE);
        }

        @SuppressWarnings("unchecked")
        public <T> T read(String key, T def) {
            Object value = sp.getAll().get(key);
            // def also sets the expected type: read("n", 0) on a stored Long returns 0, because
            // Integer does not match Long. A null def accepts any stored value without a check.
            if (value == null || (def != null && !def.getClass().isInstance(value))) {
                return def;
            }
            return (T) value;
        }

        public void write(String key, Object value) {
            SharedPreferences.Editor editor = sp.edit();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Other types are stored as text, so a Double 1.5 becomes "1.5", and reading it
                // with a Double default then returns the default.
                editor.putString(key, String.valueOf(value));
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * Folders under the app's data root (its external files folder, else its files folder).
     */
    public static class DirData {
        private final Context context;

        DirData(Context context) {
            this.context = context;
        }

        /** The folder at relativeDir under the data root, created when missing. */
        public File getDir(String relativeDir) {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback.
            File root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            File dir = new File(root, relativeDir);
            // Creates any missing nested folders; the mkdirs result is not checked, and the File
            // is returned either way.
            dir.mkdirs();
            return dir;
        }
    }
}
