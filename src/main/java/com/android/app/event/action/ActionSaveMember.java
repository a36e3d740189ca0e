/*
 * Copies a contact stored in the app's own contacts database into the device phone book. render
 * looks the contact up by the "contactId" parameter and asks the phone book whether that mobile
 * number already has an entry. Only when none is found does it write a new raw contact with name,
 * phone and email rows. A toast reports success, a failure of any insert, or that the number is
 * already present.
 */
package com.android.app.event.action;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.android.app.db.ContactsDB;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

public class ActionSaveMember extends BaseAction {

    private String localUserName;
    private String localPhoneNum;
    private String localEmail;

    public ActionSaveMember(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The contact's name, mobile and email are kept in fields only for the call to
        // addLocalContact below.
        String id = MapUtil.getString(protocolParam, "contactId");
        Map contactMap = ContactsDB.getInstance(mContext).selectContactById(id);
        localUserName = MapUtil.getString(contactMap, "name");
        localPhoneNum = MapUtil.getString(contactMap, "mobile");
        localEmail = MapUtil.getString(contactMap, "email");
        // A true result here means no phone book entry matched the number, despite the method's
        // name.
        if (getContactNameFromPhoneBook(mContext, localPhoneNum)) {
            try {
                addLocalContact(localUserName, localPhoneNum, localEmail);
                Toast.makeText(mContext, R.string.add_localcontact_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.add_localcontact_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.add_already, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean getContactNameFromPhoneBook(Context context, String phoneNum) {
        ContentResolver cr = context.getContentResolver();
        // Matches the NUMBER column by exact equality, so the same number stored with different
        // spacing or a country prefix is not found.
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                new String[]{phoneNum}, null);
        String contactName = "";
        // Only the first matching row's display name is used.
        if (pCur.moveToFirst()) {
            int cindex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contactName = pCur.getString(cindex);
        }
        pCur.close();
        // Returns true only when no row matched. If a row matched but its display name is null,
        // the comparison fails and false is returned, so that case also counts as already present.
        if ("".equals(contactName)) {
            return true;
        }
        return false;
    }

    /***
     * 添加到本地联系人
     */
    private void addLocalContact(String name, String phone, String email) throws Exception {
        String STR_RAWCONTACTSURI = "content://com.android.contacts/raw_contacts";
        String STR_PHONEURI = "content://com.android.contacts/data";
        Uri rawContactsUri = Uri.parse(STR_RAWCONTACTSURI);
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        // Inserting an empty ContentValues creates the raw contact. Its id, parsed from the
        // returned URI, links the three data rows that follow.
        Uri rawContactUri = contentResolver.insert(rawContactsUri, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        Uri dataUri = Uri.parse(STR_PHONEURI);
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        contentResolver.insert(dataUri, values);
        // The same ContentValues is reused, so it must be cleared before each new row; otherwise
        // the previous row's columns would carry over.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        contentResolver.insert(dataUri, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        contentResolver.insert(dataUri, values);
    }
}
