package com.android.app.event.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.app.db.ContactsDB;
import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.custom.BaseApp;
import com.android.custom.MyManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

public class ActionSession extends BaseAction {

    public ActionSession(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String avatar = MapUtil.getString(userInfo, "avatar");
        String name = MapUtil.getString(userInfo, "name");
        String id = MapUtil.getString(userInfo, "memberId");
        String spid = MapUtil.getString(userInfo, "spId");
        String userId = MapUtil.getString(userInfo, "userId");
        String userName = MapUtil.getString(userInfo, "name");
        String userCount = MapUtil.getString(userInfo, "user_count");
        String conditionId = MapUtil.getString(userInfo, "conditionId");

        // The detail is a JSON string under "contactDetail". An empty string means none is stored,
        // and the user info values are kept.
        String content = MapUtil.getString(ContactsDB.getInstance(mContext).getContactDetail(id), "contactDetail");
        if (!"".equals(content)) {
            //此处解析拿到的联系人详情
            Map<String, String> map = JSON.parseObject(content, Map.class);
            avatar = MapUtil.getString(map, "avatar");
            name = MapUtil.getString(map, "name");
            // Written back so later readers of the user info see the same name and avatar as this
            // session.
            userInfo.put("name", name);
            userInfo.put("avatar", avatar);
            UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
        }
        String accessToken = MyManager.getMyPreference().read("Access-Token", "");
        // Logs only whether a token exists, not its value.
        LogUtil.d("ActionSession","render: accessToken present = " + !"".equals(accessToken));
        Map usersession = ObjectFactory.newHashMap();
        usersession.put("avatar", avatar);
        usersession.put("name", name);
        usersession.put("timestamp", String.valueOf(System.currentTimeMillis()));
        usersession.put("token", accessToken);
        usersession.put("memberId", id);
        usersession.put("spId", spid);
        // The value types are mixed: the login flag is a boolean read with false as default, while
        // most other entries are strings.
        usersession.put("isLogin", MyManager.getMyPreference().read("loginFlag", false));
        usersession.put("isSoloctionId", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        usersession.put("userId", userId);
        usersession.put("userName", "");
        // The "mobile" entry carries the "user_count" value, which is where registration stores
        // the phone number.
        usersession.put("mobile", userCount);
        usersession.put("isApp",true);
        usersession.put("conditionId",conditionId);
        LogUtil.d("ActionSession","render: userssion keys = " + usersession.keySet());
        EventProcessor.getInstance().addAction("umsapp://data/msession", usersession, mContext);
    }

}
