/*
 * Sends the app version and app id to the page. When run from a BaseActivity, it then configures
 * SoftUpgradeManager with that activity's intent and fragment helper and starts the update check.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.Tag;
import com.android.app.manager.SoftUpgradeManager;
import com.android.framework.ui.BaseActivity;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * version / check-update: tells the page the app's version and checks the server for an update;
 * check-update also says when there is none.
 */
public class ActionVersion extends BaseAction {

    public ActionVersion(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> version = ObjectFactory.newHashMap();
        version.put(Tag.VERSION, Protocol.appVersion);
        version.put("appId", Protocol.appId);
        EventProcessor.getInstance().addAction(Tag.versionAppDataSend, version, mContext);
        if (mContext instanceof BaseActivity) {
            // True only for the check-update target, which is the case that also reports when
            // there is no update.
            boolean asked = Tag.viewCheckUpdate.equals(new BasicProtocol(actionString).getTarget());
            SoftUpgradeManager manager = SoftUpgradeManager.getInstance();
            manager.setParameter(mContext, ((BaseActivity) mContext).getIntent(), asked,
                    ((BaseActivity) mContext).getmFragmentHelper(), false);
            manager.checkSoftUpadte();
        }
    }
}
