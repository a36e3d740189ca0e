package cn.zensaro.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database that a transaction runs on.
 */
public class DbSession {
    private final SQLiteDatabase database;

    public DbSession(SQLiteDatabase database) {
        this.database = database;
    }
}
