/*
 * Stores corp message markers and reminder records in a per-user SQLite database with three
 * tables: CorpsMessage, RemindDetail and RemindList. getInstance opens a single instance named
 * after the current userId, and all reads and writes go through its one handle. Saves use replace,
 * so with the unique indexes on messageId and alertId, saving the same key again overwrites the
 * row. Queries build SQL strings around escape and return rows as maps from column name to string.
 * Filtering reminders by revoked state and alert time happens in Java over the full RemindList.
 */
package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.app.manager.CorpManager;
import com.android.app.manager.UserInfoManager;
import com.android.custom.util.TimeUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GlobalDB extends SQLiteOpenHelper {

    /**
     * clearMyDataBase sets this to null, so the next getInstance opens the database for whichever
     * user is then logged in.
     */
    private static GlobalDB myDataBase;
    public SQLiteDatabase contactsDb;
    /**
     * getInstance replaces this with userId + "_CORP" before the first open, so for userId 42 the
     * file is 42_CORP.
     */
    private static String DBNAME = "CorpUMSApp";
    /**
     * reCreateDB and onUpgrade drop these tables, which match the three statements onCreate runs.
     */
    private static String[] tableNameArray = {"CorpsMessage",
            "RemindDetail","RemindList"};
    /**
     * Opened in the constructor and used by every query and write in this class.
     */
    private SQLiteDatabase mydb;


    /**
     * Each create statement uses if not exists, so onCreate can run again on a database that
     * already has its tables.
     */
    private final String CorpsMessagesql = "create table if not exists CorpsMessage(id integer primary key autoincrement,roomId text,corpId text,messageType text,type text,messageId text,roomType text,note text)";
    private final String RemindDetailSql = "create table if not exists RemindDetail (key integer primary key, alertId text,unreceivedMembers text,title text,corpId text,content text,dateAlert text,senderId text,senderName text,senderIcon text,unconfirmedMembers text,confirmedMembers text)";
    private final String RemindListSql = "create table if not exists RemindList (key integer primary key, alertId text,title text,memberId text,content text,dateCreated text,dateRead text,confirmed text,countReceived text,countUnreceived text,countConfirmed text,countUnconfirmed text,dateAlert text,senderId text,senderName text,senderIcon text,revoked text)";

    private GlobalDB(Context context, String DBNAME, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, DBNAME, factory, databaseVersion);
        // Opening the database makes SQLiteOpenHelper run onCreate or onUpgrade as needed. The
        // explicit onCreate after it recreates any tables onUpgrade dropped, and does nothing
        // otherwise because the statements use if not exists.
        mydb = this.getReadableDatabase();
        onCreate(mydb);
    }

    public static synchronized GlobalDB getInstance(Context context) {
        if (myDataBase == null) {
            // The name is fixed on first creation only. Later calls return the same instance even
            // after a user change, until clearMyDataBase resets it.
            DBNAME = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "userId") + "_CORP";
            myDataBase = new GlobalDB(context.getApplicationContext(), DBNAME);
        }
        return myDataBase;
    }

    private GlobalDB(Context context, String DBNAME, int databaseVersion) {
        this(context, DBNAME, null, databaseVersion);
    }

    private GlobalDB(Context context, String DBNAME) {
        // The schema version is the app's version code, so each new app version triggers
        // onUpgrade. A non-numeric version code makes parseInt throw NumberFormatException.
        this(context, DBNAME, Integer.parseInt(Utils
                .getVersionCode(context)));
    }

    public void clearMyDataBase() {
        myDataBase = null;
    }

    /**
     * Deletes every stored row by dropping the three tables and then recreating them and their
     * indexes.
     */
    public void reCreateDB() {
        for (String s : tableNameArray) {
            mydb.execSQL("DROP TABLE IF EXISTS " + s);
        }
        onCreate(mydb);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] sqlArray = {CorpsMessagesql, RemindDetailSql, RemindListSql};
        for (String temp : sqlArray) {
            db.execSQL(temp);
        }
        createIndex(db);
    }

    private void createIndex(SQLiteDatabase db) {
        // These unique indexes make replace in the save methods overwrite the row with the same
        // messageId or alertId instead of adding a second one.
        String sql1 = "CREATE UNIQUE INDEX if not exists CorpsMessageIndex on CorpsMessage(messageId)";
        String sql2 = "CREATE UNIQUE INDEX if not exists RemindDetailIndex on RemindDetail(alertId)";
        String sql3 = "CREATE UNIQUE INDEX if not exists RemindListIndex on RemindList(alertId)";

        String[] sqlArray = new String[]{sql1, sql2, sql3};
        for (String temp : sqlArray) {
            db.execSQL(temp);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from 24 to 25 keeps the data and only adds the revoked column. Any other version
        // change drops all three tables, and the constructor then recreates them empty.
        if (oldVersion == 24 && newVersion == 25) {
            db.execSQL("ALTER TABLE 'RemindList' ADD 'revoked' VARCHAR(10)");
            return;
        }

        for (String s : tableNameArray) {
            db.execSQL("DROP TABLE IF EXISTS " + s);
        }
    }

    public void closeDb() {
        if (mydb != null)
            mydb.close();
    }

    /**
     * 转义单引号，用于拼接SQL字符串字面量
     */
    private static String escape(String value) {
        // Doubles each single quote so the value stays inside a quoted SQL literal, turning it's
        // into it''s. A null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Seven fixed keys are copied from dataMap as strings, and other keys are ignored. Returns the
     * new row id, or -1 if the write fails.
     */
    public long saveCorpsMessage(Map<String, Object> dataMap) {
        ContentValues cv = new ContentValues();
        String[] keyArray = {"roomId", "type", "messageType", "messageId", "roomType", "note", "corpId"};

        for (String temp : keyArray) {
            cv.put(temp, MapUtil.getString(dataMap, temp));
        }
        return mydb.replace("CorpsMessage", null, cv);
    }

    public void deleteCorpsMessage(String roomId) {
        String sql = "delete from CorpsMessage where roomId = '" + escape(roomId) + "'";
        mydb.execSQL(sql);
    }

    /**
     * True when at least one CorpsMessage row has this corpId.
     */
    public boolean getCorpUnread(String corpId) {
        Map paramsMap = ObjectFactory.newHashMap();
        paramsMap.put("corpId", corpId);
        long count = getDataCount("CorpsMessage", paramsMap);
        return count > 0;
    }

    /**
     * True when another corp has a CorpsMessage row, or when CorpManager's corp list shows unread
     * counts for corps whose spId differs. For example, with no such rows but other corps showing
     * 0 and 2, the sum is 2 and the result is true.
     */
    public boolean getAllCorpsUnread(String corpId) {
        String sql = "SELECT count(*) FROM CorpsMessage where corpId <> '" + escape(corpId) + "'";
        Cursor cursor = mydb.rawQuery(sql, null);
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        int unread = 0;
        List<Map<String, Object>> corpList = MapUtil.getList(CorpManager.getInstance().getCorpInfo(), "corps");
        for (Map<String, Object> temp : corpList) {
            String spId = MapUtil.getString(temp, "spId");
            if (!corpId.equals(spId)) {
                unread += MapUtil.getInt(temp, "unread");
            }
        }
        return count > 0 || unread > 0;
    }

    /**
     * Returns only the first row, with every column read as a string. An empty map means no row
     * matched or the query failed.
     */
    public Map<String, String> queryOneDataBySql(String sql) {
        Map<String, String> dataMap = ObjectFactory.newHashMap();
        Cursor cursor = null;
        try {
            cursor = mydb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                for (String columnName : columnNames) {
                    dataMap.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return dataMap;
    }

    /**
     * Same as queryOneDataBySql but typed as Map<String, Object>, and the values are still
     * strings.
     */
    public Map<String, Object> queryOneDataBySqlExt(String sql) {
        Map<String, Object> dataMap = ObjectFactory.newHashMap();
        Cursor cursor = null;
        try {
            cursor = mydb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                for (String columnName : columnNames) {
                    dataMap.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return dataMap;
    }

    /**
     * Puts each row into its own map, in cursor order. The list is empty when nothing matched or
     * the query failed.
     */
    private List<Map<String, String>> queryDataBySql(String sql) {
        List<Map<String, String>> data = ObjectFactory.newArrayList();
        Cursor cursor = null;
        try {
            cursor = mydb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                Map<String, String> map;
                String[] columnNames = cursor.getColumnNames();
                do {
                    map = new HashMap<String, String>();
                    for (String columnName : columnNames) {
                        map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                    data.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    /**
     * WHERE 1 = 1 lets each pair be appended with and. For {corpId: c1} on CorpsMessage the result
     * is SELECT count(*) FROM CorpsMessage WHERE 1 = 1 and corpId = 'c1'. An empty map counts all
     * rows, and only values are escaped.
     */
    private long getDataCount(String tableName, Map<String, String> param) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT count(*) FROM ");
        builder.append(tableName);
        builder.append(" WHERE 1 = 1 ");

        for (String key : param.keySet()) {
            builder.append(" and " + key + " = '" + escape(param.get(key)) + "' ");
        }

        String sql = builder.toString();
        Cursor cursor = mydb.rawQuery(sql, null);
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 查询指定alertId的提醒详情
     */
    public Map<String, Object> getRemindDetail(String alertId) {
        // Returns an empty map when no detail row has this alertId.
        String sql = "select * from RemindDetail where alertId = '" + escape(alertId) + "'";
        return queryOneDataBySqlExt(sql);
    }

    /**
     * 保存数据至RemindDetail表
     *
     * @return long  id值
     */
    public long saveRemindDetail(Map<String, Object> dataMap) {
        // The key column is left out, so SQLite assigns it as the rowid, and the alertId index
        // makes a repeat save replace the old detail.
        ContentValues cv = new ContentValues();
        String[] keyArray = {"alertId", "title", "content", "corpId", "unreceivedMembers",
                "dateAlert", "senderId", "senderName", "senderIcon", "unconfirmedMembers", "confirmedMembers"};

        for (String temp : keyArray) {
            cv.put(temp, MapUtil.getString(dataMap, temp));
        }
        return mydb.replace("RemindDetail", null, cv);
    }

    /**
     * 查询个人提醒列表
     */
    public List<Map<String, String>> getRemindList(String memberId) {
        String sql = "select * from RemindList where memberId = '" + escape(memberId) + "' order by dateAlert desc";
        return queryDataBySql(sql);
    }


    /**
     * 查询已发送提醒列表
     */
    public List<Map<String, String>> getSentRemindList(String memberId) {
        // Sent reminders are the member's rows whose senderId equals the member's own id.
        String sql = "select * from RemindList where memberId = '" + escape(memberId) + "' and senderId = '" + escape(memberId) + "' order by dateAlert desc";
        return queryDataBySql(sql);
    }

    /**
     * 查询收到提醒列表
     */
    public List<Map<String, String>> getReceiveRemindList(String memberId) {
        List<Map<String, String>> data = ObjectFactory.newArrayList();
        List<Map<String, String>> allRemindList = getAllRemindList();

        // A row with a NULL senderId matches neither this query nor getSentRemindList, because
        // comparisons with NULL are never true in SQL.
        String sql = "select * from RemindList where memberId = '" + escape(memberId) + "' and senderId <> '" + escape(memberId) + "' order by dateAlert desc";
        return queryDataBySql(sql);
    }

    /**
     * 保存数据至RemindList表
     *
     * @return long  id值
     */
    public long saveRemindList(Map<String, String> dataMap) {
        // The sixteen keys include revoked, so saving an alertId again replaces the stored revoked
        // flag with whatever dataMap gives.
        ContentValues cv = new ContentValues();
        String[] keyArray = {"alertId", "memberId", "title", "content", "dateCreated", "dateRead", "confirmed",
                "countReceived", "countUnreceived", "countConfirmed", "countUnconfirmed",
                "dateAlert", "senderId", "senderName", "senderIcon", "revoked"};

        for (String temp : keyArray) {
            cv.put(temp, MapUtil.getString(dataMap, temp));
        }
        return mydb.replace("RemindList", null, cv);
    }

    /**
     * 删除指定alertId的提醒
     */
    public void deleteCancleRemind(String alertId) {
        String sql = "delete from RemindList where alertId = '" + escape(alertId) + "'";
        mydb.execSQL(sql);
    }

    /**
     * 不删除数据，只将提醒标记为已撤销
     */
    public void alreadyCancleRemind(String alertId) {
        // Android binds the Boolean true as the integer 1, which this text column stores as "1", a
        // form getAllUseableRemindList treats as revoked.
        mydb.execSQL("update RemindList set revoked = ? where alertId = ?", new Object[]{true, alertId});
    }

    /**
     * 删除提醒表中指定成员的全部数据
     */
    public void deleteAllRemind(String memberId) {
        // Removes all of a member's reminders and leaves RemindDetail untouched.
        String sql = "delete from RemindList where memberId = '" + escape(memberId) + "'";
        mydb.execSQL(sql);
    }

    /**
     * 查询全部提醒列表
     */
    public List<Map<String, String>> getAllRemindList() {
        String sql = "select * from RemindList";
        return queryDataBySql(sql);
    }

    /**
     * 根据提醒的alertId获取表中的全部内容
     */
    public Map<String, String> getRemindListData(String alertId) {
        String sql = "select * from RemindList where alertId = '" + escape(alertId) + "'";
        return queryOneDataBySql(sql);
    }


    /**
     * 查询所有当前没被撤销，并且当前时间不大于提醒时间的有效提醒
     */
    public List<Map<String, String>> getAllUseableRemindList() {
        List<Map<String, String>> allRemindList = getAllRemindList();//要被过滤的提醒列表
        List<Map<String, String>> data = ObjectFactory.newArrayList();//过滤后的提醒列表
        for (Map<String, String> temp : allRemindList) {
            long dateAlert = MapUtil.getLong(temp, "dateAlert");//提醒时间
            long currentTime = TimeUtil.getCurrentUtcTime();//当前时间
            String revokedStr = MapUtil.getString(temp, "revoked");//是否被撤销
            //revoked 可能存为 "1" 或 "true"
            boolean revoked = "1".equals(revokedStr) || "true".equals(revokedStr);
            // A reminder is kept while its alert time is at or after now. With now at 1500,
            // dateAlert 2000 stays and 1000 is dropped, and a revoked row is dropped at any time.
            if (dateAlert >= currentTime && !revoked) {
                data.add(temp);
            }
        }
        return data;
    }

}
