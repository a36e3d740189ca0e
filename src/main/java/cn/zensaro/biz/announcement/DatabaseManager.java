package cn.zensaro.biz.announcement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.db.DbSession;

import com.android.custom.MainApp;

/**
 * The app's cn.zensaro database (zensaro.db), one connection shared by all callers, so that the
 * calls made inside runInTransaction belong to its transaction. Each call reports a failure
 * instead of throwing it.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    private static SQLiteDatabase database;

    private static synchronized SQLiteDatabase database() {
        if (database == null) {
            database = MainApp.getApp().openOrCreateDatabase("zensaro.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** The rows, or null on an error. */
    public static Cursor query(String sql, String[] selectionArgs) {
        try {
            return database().rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            Logger.error(TAG, "query failed: " + e.getMessage());
            return null;
        }
    }

    public static boolean delete(String table, String whereClause, String[] whereArgs) {
        try {
            database().delete(table, whereClause, whereArgs);
            return true;
        } catch (SQLException e) {
            Logger.error(TAG, "delete failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            database().update(table, values, whereClause, whereArgs);
            return true;
        } catch (SQLException e) {
            Logger.error(TAG, "update failed: " + e.getMessage());
            return false;
        }
    }

    /** The new row id, or -1 on an error. */
    public static long insert(String table, ContentValues values, int conflictAlgorithm) {
        try {
            return database().insertWithOnConflict(table, null, values, conflictAlgorithm);
        } catch (SQLException e) {
            Logger.error(TAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Runs the callback in one transaction: committed when it returns, rolled back when it throws.
     * Returns the callback's result, or null after a rollback.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <R> R runInTransaction(TransactionCallback callback) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            R result = (R) callback.execInTransaction(new DbSession(db));
            db.setTransactionSuccessful();
            return result;
        } catch (JMessageException e) {
            Logger.error(TAG, "transaction rolled back: " + e.getMessage());
            return null;
        } finally {
            db.endTransaction();
        }
    }

    public interface TransactionCallback {
        Object execInTransaction(DbSession session) throws JMessageException;
    }
}
