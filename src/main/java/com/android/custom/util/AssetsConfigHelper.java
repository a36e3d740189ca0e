/*
 * Loads assets/app_config.json into a map on the first getInstance call, and each getter answers
 * with one string key from that map. The file is read and parsed with fastjson once per process.
 */
package com.android.custom.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.util.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's build-time config, read once from assets/app_config.json (isolationId, appId, productId, corpId).
 */
public class AssetsConfigHelper {
    private static final String FILE = "app_config.json";
    private static AssetsConfigHelper instance;

    private final Map<?, ?> config;

    private AssetsConfigHelper(Context context) {
        Map<?, ?> map;
        // Any failure to open, read or parse the file leaves an empty map, so the getters then
        // look up absent keys instead of throwing.
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            map = JSON.parseObject(out.toByteArray(), Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            map = new HashMap<>();
        }
        config = map;
    }

    public static synchronized AssetsConfigHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and taking its application context keeps the
            // singleton from holding an Activity.
            instance = new AssetsConfigHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getIsolationId() {
        return MapUtil.getString(config, "isolationId");
    }

    public String getAppId() {
        return MapUtil.getString(config, "appId");
    }

    public String getProductId() {
        return MapUtil.getString(config, "productId");
    }

    public String getCorpId() {
        return MapUtil.getString(config, "corpId");
    }
}
