package com.android.app.event.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.app.event.AbstractEvent;
import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.MyBaseActivity;

import java.util.Map;

/**
 * Base of the {@code umsapp://action/<target>} handlers. An unknown target gets this class, whose
 * render() does nothing.
 */
public class BaseAction extends AbstractEvent {
    protected String actionString;
    protected Context mContext;
    protected Map<String, String> protocolParam;

    /** Message 4 hides the loading dialog of the page that runs the action. */
    protected Handler showLoadingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4 && mContext instanceof MyBaseActivity) {
                ((MyBaseActivity) mContext).dismissLoadingDialog();
            }
        }
    };

    public BaseAction(String actionString, Context context) {
        this.actionString = actionString;
        this.mContext = context;
        this.protocolParam = new BasicProtocol(actionString).getParams();
    }
}
