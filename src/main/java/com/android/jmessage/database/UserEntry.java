/*
 * Stores and looks up (Username, AppKey) pairs in a one-table SQLite database. The database is
 * opened through a lazily created UsersDb singleton on the application context. getUser reads one
 * pair back, and save writes this entry.
 */
package com.android.jmessage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.custom.MainApp;

/**
 * A JMessage user that has logged in on this device (userName with its appKey), kept in the
 * "users" table.
 */
public class UserEntry {

    public final String username;
    public final String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * 查找本地用户; null when none is stored.
     */
    public static UserEntry getUser(String username, String appKey) {
        // String.valueOf turns a null argument into the text "null", which is then matched like
        // any other value.
        Cursor cursor = UsersDb.get().getReadableDatabase().rawQuery(
                "select Username, AppKey from users where Username = ? and AppKey = ?",
                new String[]{String.valueOf(username), String.valueOf(appKey)});
        try {
            return cursor.moveToFirst() ? new UserEntry(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            // Closed in finally, so the cursor is released whether a row was found or not.
            cursor.close();
        }
    }

    public void save() {
        ContentValues cv = new ContentValues();
        cv.put("Username", username);
        cv.put("AppKey", appKey);
        // replace inserts the row, or overwrites the one with the same (Username, AppKey) primary
        // key, so saving one pair twice keeps a single row.
        UsersDb.get().getWritableDatabase().replace("users", null, cv);
    }

    private static class UsersDb extends SQLiteOpenHelper {
        private static UsersDb db;

        private UsersDb(Context context) {
            super(context, "jmessage_users", null, 1);
        }

        static synchronized UsersDb get() {
            if (db == null) {
                db = new UsersDb(MainApp.getApp());
            }
            return db;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists users (Username text, AppKey text, primary key (Username, AppKey))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
