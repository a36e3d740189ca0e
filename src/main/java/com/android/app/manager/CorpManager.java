package com.android.app.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.custom.MainApp;
import com.android.util.ObjectFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The user's corps as the login reply lists them, kept as {"corps":[...]} in the files dir.
 */
public class CorpManager {

    private static final String CORP_FILE = "corp.txt";
    private static CorpManager instance;

    private CorpManager() {
    }

    public static synchronized CorpManager getInstance() {
        if (instance == null) {
            instance = new CorpManager();
        }
        return instance;
    }

    /**
     * 保存公司列表信息
     */
    public void resetCorpInfo(Context context, String corpJson) {
        try (FileOutputStream output = context.openFileOutput(CORP_FILE, Context.MODE_PRIVATE)) {
            output.write(corpJson.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公司列表信息; an empty map when none is stored.
     */
    public Map getCorpInfo() {
        File file = new File(MainApp.getApp().getFilesDir(), CORP_FILE);
        if (!file.exists()) {
            return ObjectFactory.newHashMap();
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[(int) file.length()];
            input.readFully(buffer);
            Map map = JSON.parseObject(new String(buffer, StandardCharsets.UTF_8), Map.class);
            return map == null ? ObjectFactory.newHashMap() : map;
        } catch (Exception e) {
            return ObjectFactory.newHashMap();
        }
    }
}
