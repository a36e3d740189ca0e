/*
 * Shows a time-picker dialog on the page's activity and sends the picked time string to the page
 * as the time-pick event.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.ui.dialog.DateTimePickDialogUtil;

/** A time picked in a dialog, to the page as umsapp://data/time-pick "HH:mm:ss". */
public class ActionTimePick extends BaseAction {

    public ActionTimePick(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The cast needs an Activity context. The callback passes the picker's string on
        // unchanged.
        new DateTimePickDialogUtil((Activity) mContext, "").timePicKDialog(
                time -> EventProcessor.getInstance().addAction(Tag.timeDataSend, time, mContext));
    }
}
