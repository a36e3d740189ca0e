package com.android.app.event.action;

import android.content.Context;

import com.android.custom.MyManager;

/**
 * 恢复默认设置: drops the settings that view-settings kept and gives the page the defaults.
 */
public class ActionResetSetting extends BaseAction {

    public ActionResetSetting(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        MyManager.getMyPreference().write("fontSize", null);
        ActionViewSetting.applySettings(ActionViewSetting.pageWebView(mContext));
    }
}
