/*
 * Maps group announcements to and from rows of one SQLite table, with every table name, column
 * name and query text taken by index from the strings array that the static initializer fills
 * once. Writes build ContentValues or a where clause from those column names and pass them to
 * DatabaseManager. Reads turn each cursor row into a GroupAnnouncementInfo through the shared
 * readAnnouncements helper, which always closes the cursor. Batch saving wraps saveAnnouncement in
 * a DatabaseManager transaction callback.
 */
package cn.zensaro.biz.announcement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.model.GroupAnnouncementInfo;
import cn.zensaro.biz.push.ColumnUtil;
import cn.zensaro.storage.db.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.Collection;
import java.util.List;

/**
 * <p>Database access for group announcements.
 */
public class GroupAnnouncementDb {
    /**
     * Log tag for the warning written when a null announcement is saved.
     */
    private static final String tag = GroupAnnouncementDb.class.getSimpleName();
    /**
     * Fourteen names used throughout by index: 2 is the table passed to insert, update and delete,
     * 0 is the group ID column and 1 the announcement ID column; the other indexes are further
     * columns or whole queries.
     */
    private static final String[] strings;

    // Decodes the table, column and query strings with a repeating five-char XOR key.
    static {
        String[] output = new String[14];
        String input = "";
        // i picks the switch case that stores the decoded text and j is the slot it goes into;
        // starting i at -1 sends the first pass to the default case.
        int i = -1;
        int j = 0;
        // The label lets case 12 leave the outer loop from inside the switch.
        decode:
        while (true) {
            String str;
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int m = 0; m < length; m++) {
                char chr = chars[m];
                char newChr;
                // The key character depends only on the position modulo 5, so character 7 uses the
                // same key as character 2.
                switch (m % 5) {
                    case 0:
                        newChr = 'C';
                        break;
                    case 1:
                        newChr = 'Q';
                        break;
                    case 2:
                        newChr = ',';
                        break;
                    case 3:
                        newChr = 'k';
                        break;
                    default:
                        newChr = '^';
                        break;
                }
                chars[m] = (char) (newChr ^ chr);
            }
            // Interning makes each decoded name the shared String instance for equal text.
            str = new String(chars).intern();
            // Each case stores str, then moves j to the next slot and i to the next case, so the
            // passes fill output[0] through output[13] in order.
            switch (i) {
                case 0:
                    output[j] = str;
                    input = "";
                    i = 1;
                    j = 2;
                    break;
                case 1:
                    output[j] = str;
                    input = "";
                    j = 3;
                    i = 2;
                    break;
                case 2:
                    output[j] = str;
                    input = "";
                    j = 4;
                    i = 3;
                    break;
                // Reached only on the first pass, while i is still -1, and fills output[0].
                default:
                    output[j] = str;
                    input = "";
                    i = 0;
                    j = 1;
                    break;
                case 3:
                    output[j] = str;
                    input = "";
                    j = 5;
                    i = 4;
                    break;
                case 4:
                    output[j] = str;
                    input = "";
                    j = 6;
                    i = 5;
                    break;
                case 5:
                    output[j] = str;
                    input = "";
                    j = 7;
                    i = 6;
                    break;
                case 6:
                    output[j] = str;
                    input = "";
                    j = 8;
                    i = 7;
                    break;
                case 7:
                    output[j] = str;
                    input = "";
                    j = 9;
                    i = 8;
                    break;
                case 8:
                    output[j] = str;
                    input = "";
                    j = 10;
                    i = 9;
                    break;
                case 9:
                    output[j] = str;
                    input = "";
                    j = 11;
                    i = 10;
                    break;
                case 10:
                    output[j] = str;
                    input = "";
                    j = 12;
                    i = 11;
                    break;
                case 11:
                    output[j] = str;
                    input = "";
                    j = 13;
                    i = 12;
                    break;
                // The fourteenth pass fills output[13] and ends decoding without setting i again.
                case 12:
                    output[j] = str;
                    break decode;
            }
        }
        // Assigned once here, so every static method sees the full array after class loading.
        strings = output;
    }

    /**
     * <p>Reads every row of the cursor into a GroupAnnouncementInfo and closes the cursor.
     * @param cursor query result, may be null
     * @param announcements list the read announcements are added to
     * @return the given list
     */
    private static <T extends GroupAnnouncement> List<T> readAnnouncements(Cursor cursor, List<T> announcements) {
        // The finally block closes the cursor on a normal return and when a column read throws, so
        // callers never close it themselves.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GroupAnnouncementInfo obj;
                    if (cursor != null) {
                        obj = new GroupAnnouncementInfo();
                        obj.setAnnounceID(cursor.getInt(cursor.getColumnIndex(strings[1])));
                        obj.setText(cursor.getString(cursor.getColumnIndex(strings[6])));
                        obj.setPublisherUid(cursor.getLong(cursor.getColumnIndex(strings[5])));
                        obj.setCtime(cursor.getLong(cursor.getColumnIndex(strings[3])));
                        boolean top = false;
                        // The top flag is stored as an integer and only the value 1 counts as
                        // true; saveAnnouncement writes the Boolean, which SQLite stores as 1 or
                        // 0.
                        if (cursor.getInt(cursor.getColumnIndex(strings[4])) == 1) {
                            top = true;
                        }
                        obj.setTop(top);
                        obj.setTopTime(cursor.getLong(cursor.getColumnIndex(strings[8])));
                        obj.setGroupID(cursor.getLong(cursor.getColumnIndex(strings[0])));
                    } else {
                        obj = null;
                    }
                    announcements.add((T) obj);
                }
            }
            // A null or empty cursor adds nothing and returns the caller's list unchanged.
            return announcements;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * <p>Loads the announcements of a group.
     * @param announcements list the announcements are added to
     * @param groupID group ID
     * @return the given list
     */
    public static <T extends GroupAnnouncement> List<T> getAnnouncementsForGroup(List<T> announcements, long groupID) {
        // Two query parts are joined into one SQL text whose placeholder is bound to the group ID.
        Cursor cursor = DatabaseManager.query(strings[9]
                + strings[10], new String[]{String.valueOf(groupID)});
        return readAnnouncements(cursor, announcements);
    }

    /**
     * <p>Deletes all announcements of a group.
     * @param groupID group ID
     * @return whether the deletion succeeded
     */
    public static boolean deleteByGroupId(long groupID) {
        // Matches only on the group ID column, so every row of that group is removed.
        String whereClause = ColumnUtil.buildWhereClause(new String[]{strings[0]});
        return DatabaseManager.delete(strings[2], whereClause,
                new String[]{String.valueOf(groupID)});
    }

    /**
     * Deletes one announcement, matched on both group ID and announcement ID, with the value array
     * in the same order as the column array.
     */
    public static boolean deleteAnnouncement(long groupID, int msgID) {
        String whereClause = ColumnUtil.buildWhereClause(new String[]{strings[0], strings[1]});
        return DatabaseManager.delete(strings[2], whereClause, new
                String[]{String.valueOf(groupID), String.valueOf(msgID)});
    }

    /**
     * Updates the one row matched by group ID and announcement ID with the caller's ContentValues,
     * which must use this table's column names.
     */
    public static boolean updateAnnouncement(long groupID, long id, ContentValues values) {
        String whereClause = ColumnUtil.buildWhereClause(new String[]{strings[0], strings[1]});
        return DatabaseManager.update(strings[2],
                values, whereClause, new String[]{String.valueOf(groupID), String.valueOf(id)});
    }

    /**
     * Writes all seven fields of the announcement; null input is logged and returns false without
     * touching the database.
     */
    public static boolean saveAnnouncement(GroupAnnouncementInfo announcement) {
        if (announcement == null) {
            Logger.warn(tag, strings[7]);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(strings[1], announcement.getAnnounceID());
        values.put(strings[6], announcement.getText());
        values.put(strings[5], announcement.getPublisherUid());
        values.put(strings[3], announcement.getCtime());
        // Stored as a Boolean so the reader's check against 1 holds for true.
        values.put(strings[4], announcement.isTop());
        values.put(strings[8], announcement.getTopTime());
        values.put(strings[0], announcement.getGroupID());
        // With CONFLICT_REPLACE, a row that clashes on a unique key is replaced instead of causing
        // a failure; a row ID of -1 or lower, as SQLite returns on error, gives false.
        return DatabaseManager.insert(strings[2], values,
                SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    /**
     * <p>Saves all announcements in one transaction; fails as a whole if one of them cannot be saved.
     */
    public static <T extends GroupAnnouncement> boolean saveAnnouncements(final Collection<T> announcements) {
        // The callback's return value comes back as result; a thrown JMessageException stops the
        // loop at the first failed item.
        Boolean result = DatabaseManager.runInTransaction(new DatabaseManager.TransactionCallback() {
            // Message of the exception thrown when one announcement cannot be saved.
            private static final String errorMessage;

            static {
                char[] chars = "".toCharArray();
                int length = chars.length;
                for (int m = 0; m < length; m++) {
                    char chr = chars[m];
                    char newChr;
                    switch (m % 5) {
                        case 0:
                            newChr = 54;
                            break;
                        case 1:
                            newChr = 44;
                            break;
                        case 2:
                            newChr = 18;
                            break;
                        case 3:
                            newChr = 104;
                            break;
                        default:
                            newChr = 68;
                            break;
                    }
                    chars[m] = (char) (newChr ^ chr);
                }
                errorMessage = new String(chars).intern();
            }

            // Each element is cast to GroupAnnouncementInfo, so the collection must hold only that
            // type or the cast throws ClassCastException.
            @Override
            public final Object execInTransaction(DbSession session) throws JMessageException {
                if (announcements != null) {
                    for (GroupAnnouncement groupAnnouncement : announcements) {
                        if (!saveAnnouncement((GroupAnnouncementInfo) groupAnnouncement)) {
                            throw new JMessageException(errorMessage);
                        }
                    }
                    // An empty collection reaches this line and counts as success.
                    return true;
                } else {
                    return null;
                }
            }
        });
        // A null result, as from a null collection, is reported as false, the same as a failure.
        return result != null && result;
    }

    /**
     * Same reading path as getAnnouncementsForGroup but with the query at index 13, bound to the
     * group ID.
     */
    public static <T extends GroupAnnouncement> List<T> getAllAnnouncementsForGroup(
            List<T> announcements, long groupID) {
        Cursor cursor = DatabaseManager.query(strings[13],
                new String[]{String.valueOf(groupID)});
        return readAnnouncements(cursor, announcements);
    }

    /**
     * True as soon as the stored count for the group is one or more.
     */
    public static boolean hasGroupAnnouncement(long groupID) {
        return getAnnouncementCount(groupID) > 0;
    }

    /**
     * Returns 0 when the query gives a null or empty cursor; the finally block closes the cursor
     * in all cases.
     */
    private static int getAnnouncementCount(long groupID) {
        int count = 0;
        Cursor cursor = DatabaseManager.query(strings[11],
                new String[]{String.valueOf(groupID)});

        try {
            // Only the first row is read; the count is taken from the column at index 12 of the
            // query's result.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[12]));
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }
}
