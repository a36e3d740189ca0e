package com.android.app.event.action;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.android.app.event.EventProcessor;

import java.util.Map;

/**
 * 标题栏属性: answers umsapp://data/get-title-bar-attrs with what a page needs to draw its title
 * bar as the app does: the theme colour (see get-theme-style), the title bar height and the status
 * bar height, both in dp.
 */
public class ActionGetTitleBarAttrs extends BaseAction {

    public ActionGetTitleBarAttrs(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> attrs = ActionGetThemeStyle.themeStyle(mContext);
        Resources res = mContext.getResources();
        float density = res.getDisplayMetrics().density;
        TypedValue actionBarSize = new TypedValue();
        int height = mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)
                ? TypedValue.complexToDimensionPixelSize(actionBarSize.data, res.getDisplayMetrics()) : 0;
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0;
        attrs.put("height", Math.round(height / density));
        attrs.put("statusBarHeight", Math.round(statusBar / density));
        EventProcessor.getInstance().addAction("umsapp://data/get-title-bar-attrs", attrs, mContext);
    }
}
