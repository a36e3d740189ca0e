/*
 * Starts MeetingMainActivity without passing on the action string or any of its parameters.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.framework.util.IntentUtil;
import com.android.meeting.activity.MeetingMainActivity;

/**
 * 切换UI
 *
 */
public class ViewMeeting extends BaseView {

    public ViewMeeting(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, MeetingMainActivity.class);
    }
}
