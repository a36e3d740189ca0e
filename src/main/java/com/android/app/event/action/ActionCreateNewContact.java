/*
 * Starts the system contacts app's insert screen with the name, mobile and email params as
 * prefilled extras. putContact is shared with ActionAddExistContact, so both screens get the same
 * three fields.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 新建联系人: opens the contacts app's new-contact screen filled with params name, mobile and
 * email.
 */
public class ActionCreateNewContact extends BaseAction {

    public ActionCreateNewContact(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        mContext.startActivity(putContact(intent, protocolParam));
    }

    /**
     * Adds the three extras to the given intent and returns that same intent, so callers pick the
     * action and type. A missing param passes whatever MapUtil.getString returns for it.
     */
    static Intent putContact(Intent intent, Map<String, String> params) {
        intent.putExtra(ContactsContract.Intents.Insert.NAME, MapUtil.getString(params, Tag.NAME));
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, MapUtil.getString(params, Tag.MOBILE));
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, MapUtil.getString(params, Tag.EMAIL));
        return intent;
    }
}
