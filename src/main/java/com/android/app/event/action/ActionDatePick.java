/*
 * Shows a date picker dialog and forwards the picked value to the page as a date-pick data action.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.ui.dialog.DateTimePickDialogUtil;

/** A date picked in a dialog, to the page as umsapp://data/date-pick "yyyy-MM-dd". */
public class ActionDatePick extends BaseAction {

    public ActionDatePick(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The cast requires mContext to be an Activity, since the dialog needs one.
        new DateTimePickDialogUtil((Activity) mContext, "").datePicKDialog(
                time -> EventProcessor.getInstance().addAction(Tag.dateDataSend, time, mContext));
    }
}
