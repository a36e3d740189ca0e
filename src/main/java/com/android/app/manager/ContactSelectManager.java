package com.android.app.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * The contacts picked on the selection screens, shared with the screens that use them: contact
 * rows (memberId, name, ...) and chat users.
 */
public class ContactSelectManager {
    private static ContactSelectManager instance;
    private final List<Map<String, String>> selectContactList = new ArrayList<>();
    private final List<UserInfo> selectUserInfos = new ArrayList<>();

    public static synchronized ContactSelectManager getInstance() {
        if (instance == null) {
            instance = new ContactSelectManager();
        }
        return instance;
    }

    public List<Map<String, String>> getSelectContactList() {
        return selectContactList;
    }

    public List<UserInfo> getSelectUserInfos() {
        return selectUserInfos;
    }
}
