package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题样式: answers umsapp://data/get-theme-style with the app's theme colour (the one its native
 * screens use), as #RRGGBB under bgColor.
 */
public class ActionGetThemeStyle extends BaseAction {

    public ActionGetThemeStyle(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        EventProcessor.getInstance().addAction("umsapp://data/get-theme-style", themeStyle(mContext), mContext);
    }

    static Map<String, Object> themeStyle(Context context) {
        Map<String, Object> style = new HashMap<>();
        style.put("bgColor", String.format("#%06X", context.getResources().getColor(R.color.theme_color) & 0xFFFFFF));
        return style;
    }
}
