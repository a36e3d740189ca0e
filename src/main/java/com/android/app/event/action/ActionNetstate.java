/*
 * Reports the kind of the active network to the page as one of four strings.
 */
package com.android.app.event.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.app.event.EventProcessor;

import java.util.Collections;

/**
 * 网络状态: answers umsapp://data/netstate with {netstate: "wifi", "mobile", "other" or "none"}.
 */
public class ActionNetstate extends BaseAction {

    public ActionNetstate(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the state
        // becomes none instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String state;
        // An active network that is not yet connected, such as one still connecting, also counts
        // as none.
        if (info == null || !info.isConnected()) {
            state = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state = "mobile";
        } else {
            // Any other connected type, e.g. ethernet or VPN, ends up here.
            state = "other";
        }
        EventProcessor.getInstance().addAction("umsapp://data/netstate", Collections.singletonMap("netstate", state), mContext);
    }
}
