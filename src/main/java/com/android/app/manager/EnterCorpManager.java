package com.android.app.manager;

import com.alibaba.fastjson.JSON;
import com.android.custom.MainApp;
import com.android.util.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Whether this build is tied to one corporation: the "corpId" of the app's assets config
 * (assets/app_config.json); none there means the user picks among the corps of the login.
 */
public class EnterCorpManager {

    private static EnterCorpManager instance;
    private final String corpId;

    private EnterCorpManager() {
        String id = "";
        try (InputStream in = MainApp.getApp().getAssets().open("app_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            id = MapUtil.getString(JSON.parseObject(out.toByteArray(), Map.class), "corpId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        corpId = id;
    }

    public static synchronized EnterCorpManager getInstance() {
        if (instance == null) {
            instance = new EnterCorpManager();
        }
        return instance;
    }

    public boolean isConfigCorporation() {
        return !"".equals(corpId);
    }

    public String configCorpId() {
        return corpId;
    }
}
