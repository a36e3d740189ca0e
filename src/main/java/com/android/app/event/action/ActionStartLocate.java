package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.android.app.service.LocationService;

/** Starts LocationService, which reports the member's position to the server. */
public class ActionStartLocate extends BaseAction {

    public ActionStartLocate(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        mContext.startService(new Intent(mContext, LocationService.class));
    }
}
