/*
 * Enters an organization named by an action URL and then sets up the session for it. render reads
 * corpId, spId and spName from the action parameters and posts the enter request. The enter
 * handler clears the local databases, adds the returned ids to the user-info map and starts the
 * user check. The check reply either shows a password dialog or finishes the login: it saves the
 * URL config and the access token, sets up IM, requests the condition and opens HomeActivity. The
 * fields carry ids and maps between these asynchronous steps, so each handler relies on the step
 * before it having filled them.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.android.app.db.ContactsDB;
import com.android.app.db.MyDataBase;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.dialog.HomeDialog;
import com.android.common.http.HttpConfig;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.framework.ui.BaseActivity;
import com.android.jmessage.database.UserEntry;
import com.android.statistics.Integral;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionEnterCorp extends BaseAction {

    private static final String TAG = "ActionEnterCorp";


    /**
     * corpId, spId and spName are set by render from the action parameters and later read by the
     * enter request, the user-info map and the IM state sync; setJpushNickName overwrites spId
     * from the stored user info.
     */
    private String corpId;
    private String spId;
    private String spName;
    /**
     * Filled from the enter reply's data and passed to IM registration and the condition request
     * once the user check passes.
     */
    private String memberId;
    /**
     * Data of the enter reply, assigned before its errcode is tested; the check handler later
     * reads its config entry to reset the URL mapping, so it has to stay set between the two
     * requests.
     */
    private Map<String, Object> dataMap;
    /**
     * User-info map read in the enter handler and extended with ids; the check handler adds
     * check=true and saves it through resetUserInfo only when the check passes.
     */
    private Map<String, String> userInfo;

    /**
     * Assigned in the constructor body; the handlers and callbacks below read this field only when
     * they run.
     */
    private Context mContext;

    public ActionEnterCorp(String actionString, Context mContext) {
        super(actionString, mContext);
        this.mContext = mContext;
    }

    /**
     * 获取考勤策略
     */
    private BaseHttpHandler conditionHandler = new BaseHttpHandler(mContext, "") {
        @Override
        protected void onMessageHandle(Message msg) {
            // Only errcode "200" with a non-empty data list is used. The id of the first entry is
            // stored as conditionId and only then does Integral.start run, so Integral.start is
            // skipped when no condition comes back.
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            String errcode = MapUtil.getString(result, "errcode");
            List data = MapUtil.getList(result, "data");
            if ("200".equals(errcode) && data != null && data.size() > 0) {
                Map map = (Map) data.get(0);
                if (map != null) {
                    String id = MapUtil.getString(map, "id");
                    Map<String, String> info = UserInfoManager.getInstance().getUserInfo();
                    info.put("conditionId", id);
                    UserInfoManager.getInstance().resetUserInfo(mContext, info);
                    Integral.start(mContext);
                }
            }
        }
    };

    /**
     * 进入组织
     */
    private BaseHttpHandler enterCorpHandler = new BaseHttpHandler(mContext, "进入组织") {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            String errcode = MapUtil.getString(result, "errcode");
            dataMap = MapUtil.getMap(result, "data");
            // Success here is errcode "0", unlike the "200" that the check and condition replies
            // use.
            if ("0".equals(errcode)) {
                // Both local databases are emptied before the new organization's data is loaded,
                // so contacts and data of an organization entered earlier are not mixed in.
                MyDataBase.getInstance(mContext).clearMyDataBase();
                ContactsDB.getInstance(mContext).clearContactDb();
                MyManager.getMyPreference().write("isLogin", true);
                memberId = MapUtil.getString(dataMap, "memberId");
                String userId = MapUtil.getString(dataMap, "userId");
                userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.put("memberId", memberId);
                userInfo.put("userId", userId);
                userInfo.put("spId", spId);
                userInfo.put("corpId", corpId);
                userInfo.put("spName", spName);
                // Continues the chain: the check reply decides between the password dialog and
                // finishing the login.
                checkUserInfo();
            } else {
                // Every path that ends the chain, on success or failure, sends what=4 to the
                // inherited showLoadingHandler.
                showLoadingHandler.sendEmptyMessage(4);
                UIUtils.showToast(mContext, mContext.getResources().getString(R.string.enter_corp_failed));
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            // After the base handling only the loading message is sent; unlike an errcode failure,
            // no toast is shown.
            super.onExceptionHandle(msg);
            String errorMsg = (String) msg.obj;
            showLoadingHandler.sendEmptyMessage(4);
        }
    };

    /**
     * 检查用户信息
     */
    private BaseHttpHandler checkUserInfoHandler = new BaseHttpHandler(mContext, "进入组织") {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            String errcode = MapUtil.getString(result, "errcode");
            Map checkData = MapUtil.getMap(result, "data");
            // A passed check (errcode "200") then branches on passwordNeedUpdate.
            if ("200".equals(errcode)) {
                Boolean updatePassword = MapUtil.getBoolean(checkData, "passwordNeedUpdate");
                if (updatePassword.booleanValue()) {
                    showLoadingHandler.sendEmptyMessage(4);
                    try {
                        // The dialog appears only when the context is a BaseActivity; for any
                        // other context this branch ends after the loading message.
                        if (mContext instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) mContext;
                            // Android requires the dialog to be built and shown on the main
                            // thread, and the HTTP reply may arrive on another thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HomeDialog dialog = new HomeDialog(new HomeDialog.OnClickListener() {
                                        @Override
                                        public void close() {
                                            // Closing the dialog goes straight to HomeActivity
                                            // without the steps of the other branch, so no access
                                            // token, IM login or check=true is saved on this path.
                                            Intent intent = new Intent(mContext, HomeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void open() {
                                            // Opening the dialog hands the change-password view
                                            // URL to EventProcessor like any other action.
                                            EventProcessor.getInstance().addAction("umsapp://view/change-password", mContext);
                                        }
                                    });
                                    Bundle arguments = new Bundle();
                                    arguments.putInt("type", 0);
                                    activity.getmFragmentHelper().showDialog(null, dialog);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    //保存Url映射关系
                    UrlDataManager.getInstance().resetUrlInfo(mContext, MapUtil.getMap(dataMap, "config"));
                    // None of the next calls waits for the others: each starts its own
                    // asynchronous work, and HomeActivity is opened right after they are queued.
                    saveAccessToken();
                    jmessageRegister(memberId);
                    requestCondition(memberId);
                    // start-locate is dispatched with the application context rather than
                    // mContext.
                    EventProcessor.getInstance().addAction("umsapp://action/start-locate", MainApp.getApp());
                    showLoadingHandler.sendEmptyMessage(4);
                    Protocol.clearFragmentTag();
                    // check=true is added before the map is saved, which marks the user check as
                    // passed.
                    userInfo.put("check", "true");
                    UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a fresh task and
                    // drops the activities that led here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }

            } else {
                // This local map shadows the userInfo field: it is read fresh, marked check=false,
                // saved and then cleared through clearMyUserInfo, so the ids added in the enter
                // handler are not saved.
                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.put("check", "false");
                UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
                UserInfoManager.getInstance().clearMyUserInfo(mContext);
                showLoadingHandler.sendEmptyMessage(4);
                UIUtils.showToast(mContext, mContext.getResources().getString(R.string.enter_corp_failed));
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // An exception only marks check=false; unlike the errcode failure, clearMyUserInfo is
            // not called and no toast is shown.
            Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
            userInfo.put("check", "false");
            UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
            String errorMsg = (String) msg.obj;
            showLoadingHandler.sendEmptyMessage(4);

        }
    };

    @Override
    public void
    render() {
        // Protocol receives this action's context as its global context before the request chain
        // starts.
        Protocol.setGlobalContext(mContext);
        BasicProtocol protocol = new BasicProtocol(actionString);
        Map params = protocol.getParams();
        // The parameters are not validated; the enter request is posted with whatever values
        // MapUtil returns.
        corpId = MapUtil.getString(params, "corpId");
        spId = MapUtil.getString(params, "spId");
        spName = MapUtil.getString(params, "spName");
        requestEnterCorp();
    }


    /**
     * 进入组织
     */
    private void requestEnterCorp() {
        // The endpoint is the CORP_ENTER_NEW entry of UrlData; the JSON body has corpId, spId and
        // businessType, where businessType is the app id from the assets config.
        String enterCorpUrl = MapUtil.getString(UrlData.getUrlData(), "CORP_ENTER_NEW");
        Map<String, Object> data = new HashMap<>();
        data.put("corpId", corpId);
        data.put("spId", spId);
        data.put("businessType", AssetsConfigHelper.getInstance(mContext).getAppId());
        OkHttpAnsy.getInstance(mContext).doPostJson(enterCorpUrl, JSON.toJSONString(data), enterCorpHandler);
    }

    /**
     * 进入组织获取 考勤规则
     */
    private void requestCondition(String memberId) {
        String url = MapUtil.getString(UrlData.getUrlData(), "conditionUrl");
        Map<String, Object> data = new HashMap<>();
        // memberIdList holds just this one member, and businessType here is the isolation id, not
        // the app id sent when entering.
        List<String> list = new ArrayList<>();
        list.add(memberId);
        data.put("memberIdList", list);
        data.put("spId", spId);
        data.put("businessType", AssetsConfigHelper.getInstance(mContext).getIsolationId());
        OkHttpAnsy.getInstance(mContext).doPostJson(url, JSON.toJSONString(data), conditionHandler);
    }

    private void checkUserInfo() {
        String url = MapUtil.getString(UrlData.getUrlData(), "check-user-info");
        // The stored Access-Token is sent both as the token query parameter and as the fourth
        // doGet argument.
        String token = MyManager.getMyPreference().read("Access-Token", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpAnsy.getInstance(mContext).doGet(url, checkUserInfoHandler, params, token);
    }

    /**
     * The reply to the IM state sync is only passed to the base handler.
     */
    private HttpHandler syncImRegisterHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * jmessage 注册
     */
    private void jmessageRegister(final String memberId) {
        JMessageClient.register(memberId, "<im-password>", new BasicCallback() {

            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.d(TAG, "register: i = " + responseCode + ", s = " + responseMessage);
                // Registration result 0 or 898001 goes on to login and state sync; any other code
                // ends the IM setup after the log line.
                if (responseCode == 0 || responseCode == 898001) {
                    jmessageLogin(memberId);
                    syncImRegisterState(memberId);
                }

            }
        });
    }

    /**
     * jmessage 登录
     */
    private void jmessageLogin(final String memberId) {
        JMessageClient.login(memberId, "<im-password>", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.i(TAG, "gotResult: =====>" + responseCode + "----" + responseMessage);
                // The broadcast and the nickname update run whatever responseCode the login gives.
                Intent intent = new Intent();
                intent.setAction("com.jmessage.login.notification");
                mContext.sendBroadcast(intent);
                setJpushNickName();
            }
        });
    }

    /**
     * 同步IM注册状态
     */
    private void syncImRegisterState(String memberId) {
        // imStatus "1" is sent after the registration step succeeded, and login and this sync run
        // in parallel.
        String url = MapUtil.getString(UrlData.getUrlData(), "CHANGE_IM_STATE");
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("memberId", memberId);
        params.put("spId", spId);
        params.put("imStatus", "1");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, syncImRegisterHandler);
    }

    private void saveAccessToken() {
        // Scans every header key and copies the value only for Access-Token into preferences; when
        // the header is absent, nothing is written and the old preference stays.
        Set<String> set = HttpConfig.getHeaderMap().keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            String key = it.next();
            if ("Access-Token".equals(key)) {
                LogUtil.d(TAG, "===========ACCESSTOKEN============");
                MyManager.getMyPreference().write("Access-Token", MapUtil.getString(HttpConfig.getHeaderMap(), key));
            }
        }
    }

    private void setJpushNickName() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        // Overwrites the memberId and spId fields from the stored user info; refreshAvatarAndName
        // then sends these values.
        memberId = MapUtil.getString(userInfo, "memberId");
        spId = MapUtil.getString(userInfo, "spId");
        Map contactDetail = ContactsDB.getInstance(mContext).getContactDetail(memberId);
        String contact = MapUtil.getString(contactDetail, "contactDetail");
        // A cached contact detail for this member supplies the name and avatar; with no cache, the
        // USER_INFO request fills both.
        if (!"".equals(contact)) {
            Map<String, Object> map = JSON.parseObject(contact, Map.class);
            String name = MapUtil.getString(map, "name");
            String avatar = MapUtil.getString(map, "avatar");
            setJMessageUser(name, avatar);
        } else {
            refreshAvatarAndName();
        }
    }

    private void refreshAvatarAndName() {
        // The isolation id is read from the application context, not from mContext.
        String isolationId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_INFO");
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("memberId", memberId);
        params.put("spId", spId);
        params.put("isolationId", isolationId);
        OkHttpAnsy.getInstance(mContext).doPost(url, params, userInfoHandler);
    }

    private BaseHttpHandler userInfoHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            Map dataMap = MapUtil.getMap(result, "data");
            // An error reply carries no data; nothing is cached then, so a later run asks again.
            if (dataMap.isEmpty()) {
                return;
            }
            String avatar = MapUtil.getString(dataMap, "avatar");
            String name = MapUtil.getString(dataMap, "name");
            setJMessageUser(name, avatar);
            // Name and avatar go into the user info. The contact cache gets JSON with avatar,
            // name, myConfig from the URL info and the reply's list, which setJpushNickName reads
            // on a later login.
            Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
            userInfo.put("avatar", avatar);
            userInfo.put("name", name);
            UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
            Map<String, Object> map = ObjectFactory.newHashMap();
            map.put("avatar", avatar);
            map.put("name", name);
            map.put("myConfig", MapUtil.getList(UrlDataManager.getInstance().getUrlInfo(), "myConfig"));
            map.put("list", MapUtil.getList(dataMap, "list"));
            ContactsDB.getInstance(mContext).saveContactDetail(memberId, JSON.toJSONString(map));
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    private void setJMessageUser(final String name, final String avatar) {
        UserInfo userInfo = JMessageClient.getMyInfo();
        // No IM user when the IM login failed; only the IM profile update is skipped then.
        if (userInfo == null) {
            return;
        }
        String userName = userInfo.getUserName();
        String appKey = userInfo.getAppKey();
        // Nickname and avatar are set on the same UserInfo object but sent as two separate
        // updates, one per field, and the avatar is stored in the address field.
        userInfo.setNickname(name);
        userInfo.setAddress(avatar);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.d(TAG, "gotResult: i= " + responseCode + ",s = " + responseMessage);
            }
        });

        JMessageClient.updateMyInfo(UserInfo.Field.address, userInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.d(TAG, "gotResult: i= " + responseCode + ",s = " + responseMessage);
            }
        });
        // A local UserEntry for this IM user name and app key is created only if none exists; any
        // exception from the lookup or save is swallowed.
        try {
            Log.d(TAG, "login:username= " + userName + ",appKey = " + appKey);
            UserEntry user = UserEntry.getUser(userName, appKey);
            if (user == null) {
                UserEntry entry = new UserEntry(userName, appKey);
                entry.save();
            }

        } catch (Exception e) {

        }

    }


}
