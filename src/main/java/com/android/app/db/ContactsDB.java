/*
 * SQLite cache behind one SQLiteOpenHelper, kept as a singleton on the application context, with a
 * single writable handle opened in the constructor and shared by every method. Reads turn each row
 * into a column-name-to-text map in which SQL NULL becomes "", and a lookup that finds nothing
 * returns an empty map rather than null. The corp contact list is replaced as a whole inside a
 * transaction. A recent contact saved again has its click count added to the stored one. Clearing
 * deletes the rows of all three tables but keeps their schema.
 */
package com.android.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.util.ObjectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local contacts cache: the corp's contacts (looked up by contactId), the contact detail JSON of
 * each contact, and the recently used ("commonly used") contacts. Cleared when the user enters
 * another corp or logs out.
 */
public class ContactsDB extends SQLiteOpenHelper {

    /**
     * Raising VERSION triggers onUpgrade, which drops all three tables and rebuilds them, so every
     * cached row is lost.
     */
    private static final String DBNAME = "ContactsUMSApp";
    private static final int VERSION = 1;
    private static ContactsDB contactsDB;

    /**
     * onUpgrade and clearContactDb both walk this array, so a new table must be listed here or it
     * survives both.
     */
    private static final String[] tableNameArray = {"Contacts", "ContactDetail", "CommonlyUser"};
    private static final String ContactsSql = "create table if not exists Contacts (contactId text primary key, memberId text, name text, mobile text, email text, avatar text, pinyin text, installed text, isIm text, labelIdList text)";
    private static final String ContactDetailSql = "create table if not exists ContactDetail (contactId text primary key, contactDetail text)";
    /**
     * clickCount is stored as text, which is why getCommonlyUsers casts it to integer before
     * sorting: as text "10" would sort before "9".
     */
    private static final String CommonlyUserSql = "create table if not exists CommonlyUser (contactId text primary key, memberId text, avatar text, name text, mobile text, pinyin text, clickCount text, isIm text, labelIdList text)";

    private final SQLiteDatabase mydb;

    private ContactsDB(Context context) {
        super(context, DBNAME, null, VERSION);
        // The first getWritableDatabase call on a new file runs onCreate, so the tables exist
        // before any method uses mydb.
        mydb = getWritableDatabase();
    }

    /**
     * Synchronized so that two threads cannot build two helpers over the same file. Passing the
     * application context keeps the singleton from holding on to an Activity.
     */
    public static synchronized ContactsDB getInstance(Context context) {
        if (contactsDB == null) {
            contactsDB = new ContactsDB(context.getApplicationContext());
        }
        return contactsDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ContactsSql);
        db.execSQL(ContactDetailSql);
        db.execSQL(CommonlyUserSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : tableNameArray) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * 保存联系人详情(json)
     */
    public void saveContactDetail(String contactId, String contactDetail) {
        ContentValues cv = new ContentValues();
        cv.put("contactId", contactId);
        cv.put("contactDetail", contactDetail);
        // contactId is the primary key, so replace overwrites the earlier JSON for that contact
        // instead of adding a second row.
        mydb.replace("ContactDetail", null, cv);
    }

    /**
     * 联系人详情: key "contactDetail" holds the cached JSON, "" when none is cached.
     */
    public Map<String, String> getContactDetail(String contactId) {
        Map<String, String> map = queryOne("select contactDetail from ContactDetail where contactId = ?", contactId);
        // Because row() maps NULL to "", the key is missing only when no row matched, and this
        // turns that miss into "".
        if (!map.containsKey("contactDetail")) {
            map.put("contactDetail", "");
        }
        return map;
    }

    /**
     * 根据contactId查询联系人; an empty map when the contact is unknown.
     */
    public Map<String, String> selectContactById(String contactId) {
        return queryOne("select * from Contacts where contactId = ?", contactId);
    }

    /**
     * 保存通讯录: the corp's contacts replace the ones kept.
     */
    public void saveContacts(List<Map<String, String>> contacts) {
        // The delete and every insert share one transaction. If a replace throws, endTransaction
        // runs without setTransactionSuccessful, the delete is rolled back and the old list stays.
        // An empty list simply empties the table.
        mydb.beginTransaction();
        try {
            mydb.delete("Contacts", null, null);
            for (Map<String, String> contact : contacts) {
                // values() writes "" for any key the map lacks, so a contact without pinyin sorts
                // first in getContacts.
                mydb.replace("Contacts", null, values(contact, "contactId", "memberId", "name", "mobile", "email",
                        "avatar", "pinyin", "installed", "isIm", "labelIdList"));
            }
            mydb.setTransactionSuccessful();
        } finally {
            mydb.endTransaction();
        }
    }

    /**
     * 通讯录, in pinyin order.
     */
    public List<Map<String, String>> getContacts() {
        return queryAll("select * from Contacts order by pinyin");
    }

    /**
     * 最近联系人, most clicks first.
     */
    public List<Map<String, String>> getCommonlyUsers() {
        return queryAll("select * from CommonlyUser order by cast(clickCount as integer) desc");
    }

    private List<Map<String, String>> queryAll(String sql) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = mydb.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(row(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存最近联系人: a contact saved again adds its clickCount to the one kept.
     */
    public void saveCommonlyUser(Map<String, String> user) {
        ContentValues cv = values(user, "contactId", "memberId", "avatar", "name", "mobile", "pinyin", "clickCount",
                "isIm", "labelIdList");
        // On a miss queryOne returns an empty map, so kept is null and the new row is stored as
        // given.
        String kept = queryOne("select clickCount from CommonlyUser where contactId = ?", user.get("contactId")).get("clickCount");
        String added = cv.getAsString("clickCount");
        // Counts are summed only when both are digit strings: kept "3" and added "2" store "5".
        // Otherwise the new clickCount simply replaces the kept one. added is never null here,
        // because values() turns a missing key into "".
        if (kept != null && kept.matches("[0-9]+") && added.matches("[0-9]+")) {
            cv.put("clickCount", String.valueOf(Integer.parseInt(kept) + Integer.parseInt(added)));
        }
        mydb.replace("CommonlyUser", null, cv);
    }

    /**
     * 清空联系人数据
     */
    public void clearContactDb() {
        for (String table : tableNameArray) {
            // Rows are deleted but the tables stay, so the helper can be used again right away.
            mydb.delete(table, null, null);
        }
    }

    private Map<String, String> queryOne(String sql, String arg) {
        Map<String, String> dataMap = ObjectFactory.newHashMap();
        // String.valueOf turns a null arg into the text "null", so the query then looks for that
        // literal id instead of binding null.
        Cursor cursor = mydb.rawQuery(sql, new String[]{String.valueOf(arg)});
        try {
            // Only the first row is read. Every query passed here filters on contactId, which is
            // the primary key, so at most one row matches.
            if (cursor.moveToFirst()) {
                dataMap = row(cursor);
            }
        } finally {
            cursor.close();
        }
        return dataMap;
    }

    private static Map<String, String> row(Cursor cursor) {
        Map<String, String> dataMap = ObjectFactory.newHashMap();
        for (String columnName : cursor.getColumnNames()) {
            String value = cursor.getString(cursor.getColumnIndex(columnName));
            // NULL columns become "", so callers never get null values from a stored row.
            dataMap.put(columnName, value == null ? "" : value);
        }
        return dataMap;
    }

    private static ContentValues values(Map<String, String> map, String... columns) {
        ContentValues cv = new ContentValues();
        for (String column : columns) {
            // Only the listed columns are copied. Extra keys in the map are ignored and missing
            // ones become "".
            cv.put(column, map.get(column) == null ? "" : map.get(column));
        }
        return cv;
    }
}
