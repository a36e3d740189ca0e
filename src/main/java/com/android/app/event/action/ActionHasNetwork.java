/*
 * Replies with one boolean saying whether NetworkUtil sees a connection.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.util.net.NetworkUtil;

import java.util.Collections;

/**
 * 是否联网: answers umsapp://data/has-network with {hasNetwork: true|false}.
 */
public class ActionHasNetwork extends BaseAction {

    public ActionHasNetwork(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // singletonMap gives a one-entry map, so the reply never carries other fields; netstate is
        // the action that names the network type.
        EventProcessor.getInstance().addAction("umsapp://data/has-network",
                Collections.singletonMap("hasNetwork", NetworkUtil.isConnected(mContext)), mContext);
    }
}
