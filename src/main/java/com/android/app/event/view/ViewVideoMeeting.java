/*
 * When rendered, posts a Runnable with an empty body to the activity's UI thread, so nothing on
 * screen changes.
 */
package com.android.app.event.view;

import android.content.Context;

/**
 * 切换UI
 *
 */
public class ViewVideoMeeting extends BaseView {

    public ViewVideoMeeting(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
