package com.android.app.db.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.android.app.db.ContactsDB;
import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.StringUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact lists of the list screens, as rows {contactId, memberId, name, mobile, email, avatar,
 * pinyin, installed, isIm, labelIdList} in pinyin order: the corp's contacts kept in ContactsDB,
 * the server's contact rows, and the phone book's.
 */
public class ContactsService {
    private static final String[] FIELDS = {"contactId", "memberId", "name", "mobile", "email", "avatar",
            "installed", "isIm", "labelIdList"};
    private final Context mContext;

    public ContactsService(Context context) {
        mContext = context;
    }

    /** The corp's contacts kept locally. */
    public List<Map<String, String>> getContactList() {
        return ContactsDB.getInstance(mContext).getContacts();
    }

    /** The logged-in member's frequent contacts, most clicks first, then the corp's contacts. */
    public List<Map<String, String>> getContactListWithFrequent() {
        List<Map<String, String>> list = ContactsDB.getInstance(mContext).getCommonlyUsers();
        list.addAll(getContactList());
        return list;
    }

    /** Asks the server for the corp's contacts (SUB_MEMBER) and keeps them; done runs when the reply is in. */
    public void requestContactList(final Runnable done) {
        Map<String, String> params = new HashMap<>();
        params.put("spId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spId"));
        params.put("deptId", "");
        OkHttpAnsy.getInstance(mContext).doPost(MapUtil.getString(UrlData.getUrlData(), Tag.subMemberUrl), params,
                new BaseHttpHandler() {
                    @Override
                    protected void onMessageHandle(Message msg) {
                        Map<String, Object> reply = (Map<String, Object>) msg.obj;
                        if ("0".equals(MapUtil.getString(reply, "errcode"))) {
                            saveContactList(toContactList(MapUtil.getList(reply, "data")));
                        }
                        done.run();
                    }

                    @Override
                    protected void onExceptionHandle(Message msg) {
                        super.onExceptionHandle(msg);
                        done.run();
                    }
                });
    }

    /** Keeps the corp's contacts (rows of toContactList) in place of the ones kept. */
    public void saveContactList(List<Map<String, String>> contacts) {
        ContactsDB.getInstance(mContext).saveContacts(contacts);
    }

    /** The server's contact rows as text rows with their pinyin, in pinyin order. */
    public List<Map<String, String>> toContactList(List<Map<String, Object>> rows) {
        List<Map<String, String>> list = new ArrayList<>();
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                Map<String, String> contact = ObjectFactory.newHashMap();
                for (String field : FIELDS) {
                    contact.put(field, MapUtil.getString(row, field));
                }
                contact.put("pinyin", StringUtil.cn2py(contact.get("name")).toLowerCase());
                list.add(contact);
            }
        }
        sort(list);
        return list;
    }

    /** The phone book's contacts with a number (empty without READ_CONTACTS). */
    public List<Map<String, String>> getLocalContactList() {
        List<Map<String, String>> list = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return list;
        }
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> contact = ObjectFactory.newHashMap();
                contact.put("contactId", cursor.getString(0));
                contact.put("name", cursor.getString(1) == null ? "" : cursor.getString(1));
                contact.put("mobile", cursor.getString(2));
                contact.put("pinyin", StringUtil.cn2py(contact.get("name")).toLowerCase());
                list.add(contact);
            }
            cursor.close();
        }
        sort(list);
        return list;
    }

    private static void sort(List<Map<String, String>> list) {
        Collections.sort(list, (a, b) -> a.get("pinyin").compareToIgnoreCase(b.get("pinyin")));
    }
}
