package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.ui.dialog.DateTimePickDialogUtil;

/** A date and time picked in a dialog, to the page as umsapp://data/datetime-pick "yyyy-MM-dd HH:mm:ss". */
public class ActionDateTimePick extends BaseAction {

    public ActionDateTimePick(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        new DateTimePickDialogUtil((Activity) mContext, "").dateTimePicKDialog(false,
                time -> EventProcessor.getInstance().addAction(Tag.dateTimeDataSend, time, mContext));
    }
}
