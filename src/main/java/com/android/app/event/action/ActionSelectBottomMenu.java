/*
 * Switches HomeActivity's bottom tab, either directly or by starting HomeActivity with the index
 * as an extra.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.HomeActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.util.Collections;

/**
 * 切换底部菜单: shows the tab menu_index of HomeActivity; from another screen it brings
 * HomeActivity forward on that tab.
 */
public class ActionSelectBottomMenu extends BaseAction {

    public ActionSelectBottomMenu(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String index = MapUtil.getString(protocolParam, "menu_index");
        // Inside HomeActivity the index must be all digits, else tab 0 is shown: "2" selects 2,
        // while "" or "x" select 0. From other screens the raw string is passed on unchecked.
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).selectMenu(index.matches("[0-9]+") ? Integer.parseInt(index) : 0);
        } else {
            IntentUtil.startActivity(mContext, HomeActivity.class, Collections.singletonMap("menu_index", index));
        }
    }
}
