/*
 * Page cache held in a second SQLiteOpenHelper singleton on the application context, using one
 * shared writable handle. HTTP replies are keyed by the url, memberId and spId triple, and page
 * data by cacheKey. Saving a reply or a value replaces any earlier one under the same key. Reading
 * the page data gives "" on a miss, while reading a reply gives an empty map. Clearing removes all
 * rows but keeps both tables.
 */
package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * Cache of the pages' data: the replies of http-post requests (per url, memberId and spId) and the
 * values that pages save by cacheKey. Cleared when the user enters another corp or logs out.
 */
public class MyDataBase extends SQLiteOpenHelper {

    private static final String DBNAME = "MyUMSApp";
    /**
     * As with ContactsDB, raising VERSION drops and recreates both tables, discarding every cached
     * reply and value.
     */
    private static final int VERSION = 1;
    private static MyDataBase myDataBase;

    private static final String[] tableNameArray = {"HttpCache", "DataCache"};
    /**
     * The composite primary key is what makes replace in setHttpCache overwrite per url, memberId
     * and spId, rather than append.
     */
    private static final String HttpCacheSql = "create table if not exists HttpCache (url text, memberId text, spId text, httpCacheData text, primary key (url, memberId, spId))";
    private static final String DataCacheSql = "create table if not exists DataCache (cacheKey text primary key, cacheData text)";

    private final SQLiteDatabase mydb;

    private MyDataBase(Context context) {
        super(context, DBNAME, null, VERSION);
        mydb = getWritableDatabase();
    }

    public static synchronized MyDataBase getInstance(Context context) {
        if (myDataBase == null) {
            myDataBase = new MyDataBase(context.getApplicationContext());
        }
        return myDataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HttpCacheSql);
        db.execSQL(DataCacheSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : tableNameArray) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * The cached reply: key "httpCacheData" holds its JSON; an empty map on a miss.
     */
    public Map<String, String> getHttpCache(String url, String memberId, String spId) {
        Map<String, String> dataMap = ObjectFactory.newHashMap();
        Cursor cursor = mydb.rawQuery("select httpCacheData from HttpCache where url = ? and memberId = ? and spId = ?",
                new String[]{String.valueOf(url), String.valueOf(memberId), String.valueOf(spId)});
        try {
            if (cursor.moveToFirst()) {
                // If a NULL reply was stored, the key is present with a null value, which callers
                // can tell apart from a miss (key absent).
                dataMap.put("httpCacheData", cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return dataMap;
    }

    public void setHttpCache(String url, String memberId, String spId, String httpCacheData) {
        ContentValues cv = new ContentValues();
        cv.put("url", String.valueOf(url));
        cv.put("memberId", String.valueOf(memberId));
        cv.put("spId", String.valueOf(spId));
        cv.put("httpCacheData", httpCacheData);
        // Replaces the row with the same url, memberId and spId; a null httpCacheData is stored as
        // NULL.
        mydb.replace("HttpCache", null, cv);
    }

    /**
     * 保存页面缓存数据 (save-data-cache: cacheKey, cacheData)
     */
    public void saveDataCache(String cacheKey, String cacheData) {
        ContentValues cv = new ContentValues();
        cv.put("cacheKey", cacheKey);
        cv.put("cacheData", cacheData);
        mydb.replace("DataCache", null, cv);
    }

    /**
     * 读取页面缓存数据; "" when nothing is saved under cacheKey.
     */
    public String getDataCache(String cacheKey) {
        Cursor cursor = mydb.rawQuery("select cacheData from DataCache where cacheKey = ?", new String[]{String.valueOf(cacheKey)});
        try {
            // Returns "" both when no row exists and when the stored cacheData is NULL.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * 清空缓存数据
     */
    public void clearMyDataBase() {
        for (String table : tableNameArray) {
            // Deletes the rows of both tables; the schema stays, so later saves need no re-create.
            mydb.delete(table, null, null);
        }
    }
}
