package com.android.app.event;

import android.content.Context;

import com.android.app.ui.activity.MyBaseActivity;

/**
 * Builds the events of {@code umsapp://data/<target>}: each hands its value to the page that owns
 * the context.
 */
public class DataFactory {

    public static AbstractEvent instanceData(final String protocol, final Object value, final Context context) {
        return new AbstractEvent() {
            @Override
            public void render() {
                if (context instanceof MyBaseActivity) {
                    ((MyBaseActivity) context).requestTOJs(protocol, value);
                }
            }
        };
    }
}
