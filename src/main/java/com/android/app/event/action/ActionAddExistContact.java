package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * 添加到已有联系人: opens the contacts app's screen that picks a contact to edit and adds params
 * name, mobile and email to it.
 */
public class ActionAddExistContact extends BaseAction {

    public ActionAddExistContact(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        mContext.startActivity(ActionCreateNewContact.putContact(intent, protocolParam));
    }
}
