package com.android.app.manager;

import com.android.custom.MainApp;
import com.android.custom.util.AssetsConfigHelper;

/**
 * Whether this build is tied to one corporation: the "corpId" of the app's assets config
 * (assets/app_config.json); none there means the user picks among the corps of the login.
 */
public class EnterCorpManager {

    private static EnterCorpManager instance;

    public static synchronized EnterCorpManager getInstance() {
        if (instance == null) {
            instance = new EnterCorpManager();
        }
        return instance;
    }

    public boolean isConfigCorporation() {
        return !"".equals(configCorpId());
    }

    public String configCorpId() {
        return AssetsConfigHelper.getInstance(MainApp.getApp()).getCorpId();
    }
}
