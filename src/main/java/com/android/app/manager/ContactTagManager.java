package com.android.app.manager;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The corp's contact tags (id -> name) from CONTACT_TAG_CONFIG, kept in the preference
 * "contactTags" so that they survive a restart.
 */
public class ContactTagManager {
    private static final String PREF = "contactTags";
    private static ContactTagManager instance;
    private Map<String, String> tags;

    public static synchronized ContactTagManager getInstance() {
        if (instance == null) {
            instance = new ContactTagManager();
        }
        return instance;
    }

    /** The names of the known tags among ids, in their order; empty (never null) for null ids. */
    public synchronized List<String> getContactTagName(List<Integer> ids) {
        if (tags == null) {
            tags = new HashMap<>();
            Map<String, Object> saved = JSON.parseObject(MyManager.getMyPreference().read(PREF, "{}"));
            for (Map.Entry<String, Object> e : saved.entrySet()) {
                tags.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        List<String> names = new ArrayList<>();
        if (ids != null) {
            for (Integer id : ids) {
                if (tags.containsKey(String.valueOf(id))) {
                    names.add(tags.get(String.valueOf(id)));
                }
            }
        }
        return names;
    }

    private synchronized void setTags(List<Map<String, Object>> list) {
        tags = new HashMap<>();
        for (Map<String, Object> tag : list) {
            tags.put(MapUtil.getString(tag, "id"), MapUtil.getString(tag, "name"));
        }
        MyManager.getMyPreference().write(PREF, JSON.toJSONString(tags));
    }

    /** Asks the server for the corp's tags; done runs on the main thread once they are kept. */
    public void requestContactTags(Context context, final Runnable done) {
        Map<String, String> params = new HashMap<>();
        params.put("spId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spId"));
        OkHttpAnsy.getInstance(context).doPost(MapUtil.getString(UrlData.getUrlData(), Tag.contactTag), params,
                new BaseHttpHandler() {
                    @Override
                    protected void onMessageHandle(Message msg) {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        List<Map<String, Object>> list = MapUtil.getList(map, "data");
                        if ("0".equals(MapUtil.getString(map, "errcode")) && list != null) {
                            setTags(list);
                            done.run();
                        }
                    }
                });
    }
}
