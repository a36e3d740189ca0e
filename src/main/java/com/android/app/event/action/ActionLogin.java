/*
 * Logs the user in with a mobile number and encrypted password, then sets up the session from the
 * reply. On errcode "0" the handler saves the login flag and registers the user id with JPush as
 * tag and alias. It also reports push status "Y", stores the Access-Token header and saves the
 * corp list. It then picks a corp to enter. With a configured corporation, the matching corp in
 * the list is entered. Otherwise the list size decides: none shows a toast, one is entered
 * directly, and several enter the stored corpId if it is listed or else open the corp list page.
 * The edited user info is then saved and statistics are refreshed.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.CorpManager;
import com.android.app.manager.EnterCorpManager;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.HttpConfig;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.recommend.RecommendSDK;
import com.android.statistics.Statistics;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.android.util.Utils;
import com.android.util.net.NetworkUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionLogin extends BaseAction {

    private static final String TAG = "ActionLogin";

    public ActionLogin(String actionString, Context context) {
        super(actionString, context);
    }

    private String encryptedPassword;

    /**
     * A HashMap argument supplies an URL-encoded encryptedPassword, which is decoded here and
     * takes precedence over the action string's value.
     */
    public ActionLogin(String actionString, Context context, Object object) {
        super(actionString, context);
        // Logs only the map's keys, never the password value.
        Log.i(TAG, "ActionLogin: ===>" + (object instanceof HashMap ? ((HashMap) object).keySet() : object));
        if (object instanceof HashMap) {
            HashMap passwordMap = (HashMap) object;
            encryptedPassword = (String) passwordMap.get("encryptedPassword");
            encryptedPassword = URLDecoder.decode(encryptedPassword);
        }
    }

    private String account;
    private String password;
    private Map<String, String> userInfo;

    @Override
    public void render() {
        Map<String, String> params = new BasicProtocol(actionString).getParams();
        account = MapUtil.getString(params, "mobile");
        password = MapUtil.getString(params, "password");
        // Falls back to the action string only when the constructor gave no password.
        if (TextUtils.isEmpty(encryptedPassword)) {
            encryptedPassword = MapUtil.getString(params, "encryptedPassword");
        }

        // Without an account, a password or a network connection, render does nothing and shows no
        // message.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(encryptedPassword) && NetworkUtil.isConnected(mContext)) {
            userLogin();
        }
    }

    //用户登录
    private void userLogin() {
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_LOGIN");
        Map<String, String> map = new HashMap<>();
        map.put("loginId", account);
        map.put("password", encryptedPassword);
        OkHttpAnsy.getInstance(mContext).doPost(url, map, userLoginHandler);
    }

    /**
     * Field initializers run after the BaseAction constructor, so mContext is already set when
     * this handler is built.
     */
    private BaseHttpHandler userLoginHandler = new BaseHttpHandler(mContext, mContext.getString(R.string.login_now)) {

        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            // corpList is read before the errcode check, but it is only used on the success path.
            Map dataMap = MapUtil.getMap(map, "data");
            List corpList = MapUtil.getList(dataMap, "corpList");
            if ("0".equals(errcode)) {
                saveLoginFlag();
                JPushInterface.resumePush(mContext);
                // Dashes are replaced before the id is used anywhere, for example "a-b-c" becomes
                // "a_b_c". The same form is sent to JPush, the status request and user info.
                String userId = MapUtil.getString(dataMap, "userId").replaceAll("-", "_");
                Set<String> userIdset = new HashSet<>();
                userIdset.add(userId);
                Log.d(TAG, "onMessageHandle: userId = " + userId);
                JPushInterface.setTags(mContext, 1, userIdset);
                JPushInterface.setAlias(mContext, 1, userId);
                updateJpushStatus(userId);
                saveAccessToken();
                updateLocalCorpList(corpList);
                // This is the manager's own map. It is edited in place and saved as a whole by
                // resetUserInfo below.
                userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.put("userId", userId);
                userInfo.put("user_count", account);
                userInfo.put("password", encryptedPassword);
                boolean configCorporation = EnterCorpManager.getInstance().isConfigCorporation();
                if (configCorporation) {
                    boolean isFound = false;
                    // The loop does not break, so each list entry whose corpId equals the
                    // configured one dispatches its own enter-corp action.
                    for (Object o : corpList) {
                        Map corpInfo = (Map) o;
                        String corpId = MapUtil.getString(corpInfo, "corpId");
                        if (EnterCorpManager.getInstance().configCorpId().equals(corpId)) {
                            userInfo.put("memberId", MapUtil.getString(corpInfo, "memberId"));
                            userInfo.put("corpId", MapUtil.getString(corpInfo, "corpId"));
                            userInfo.put("spId", MapUtil.getString(corpInfo, "spId"));
                            // mapToProtocol turns the user info at this moment into the action's
                            // parameters, so later edits to the map do not reach this action.
                            EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                            isFound = true;
                        }
                    }

                    if (!isFound) {
                        String message = mContext.getResources().getString(R.string.account_not_write_system);
                        UIUtils.showToast(mContext, message);
                    }
                } else {
                    if (corpList.size() == 0) {
                        String message = mContext.getResources().getString(R.string.have_no_corp);
                        UIUtils.showToast(mContext, message);
                    } else if (corpList.size() == 1) {
                        // With a single corp, only corpId, spId and the corp name as spName are
                        // copied; memberId keeps its earlier value.
                        userInfo.put("corpId", MapUtil.getString(((Map) corpList.get(0)), "corpId"));
                        userInfo.put("spId", MapUtil.getString(((Map) corpList.get(0)), "spId"));
                        userInfo.put("spName", MapUtil.getString(((Map) corpList.get(0)), "name"));
                        EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                    } else if (corpList.size() > 1) {
                        // This is the corpId saved from an earlier session; if it is in the list,
                        // only its spId is refreshed before entering.
                        String currCorpId = MapUtil.getString(userInfo, "corpId");
                        boolean isFound = false;
                        for (Object o : corpList) {
                            Map corpInfo = (Map) o;
                            String corpId = MapUtil.getString(corpInfo, "corpId");
                            String spId = MapUtil.getString(corpInfo, "spId");
                            if (currCorpId.equals(corpId)) {
                                userInfo.put("spId", spId);
                                isFound = true;
                                break;
                            }
                        }


                        //判断当前的公司id是否在此帐号下的公司列表中,如果在则直接进入此公司,只有一家公司也直接进入,而又不在此公司列表中,则跳到公司列表页面
                        if (isFound) {
                            EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                        } else {
                            //跳到公司列表页,并标记是从loginActivity页跳过来的
                            MyManager.getMyPreference().write("enterdetail", "LoginActivity");
                            EventProcessor.getInstance().addAction("umsapp://view/corp-list", mContext);
                        }
                    }
                }


                //更新用户信息，覆盖当前用户信息
                UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
                //更新统计信息
                Statistics.upStatisticsInfo(mContext);

            } else {
                String errmsg = MapUtil.getString(map, "errmsg");
                Log.e(TAG, "onMessageHandle: " + errmsg);
                // An empty server message is replaced by the generic network error text.
                if (Utils.isEmpty(errmsg)) {
                    errmsg = mContext.getString(R.string.http_exception);
                }
                UIUtils.showToast(mContext, errmsg);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // Shows the errmsg from the failure map when there is one, or the generic network
            // error text.
            if (msg != null && msg.obj != null) {
                Map info = (Map) msg.obj;
                String errmsg = MapUtil.getString(info, "errmsg");
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = mContext.getString(R.string.http_exception);
                }
                UIUtils.showToast(mContext, errmsg);
            }
        }
    };

    //当前用户的jpush状态发送至服务器
    private void updateJpushStatus(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "Y");
        map.put("productId", AssetsConfigHelper.getInstance(MainApp.getApp()).getProductId());
        map.put("userId", userId);
        String url = MapUtil.getString(UrlData.getUrlData(), "CHAT_MESSAGE_JPUSH_STATUS");
        OkHttpAnsy.getInstance(mContext).doPost(url, map, updateJpushHandler);
    }

    /**
     * The status report's reply is ignored.
     */
    private BaseHttpHandler updateJpushHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {

        }
    };

    //保存登陆后用户的公司列表信息
    private void updateLocalCorpList(List<Map<String, String>> corpList) {
        // An empty list leaves the stored corp info unchanged, so corps from an earlier login stay
        // in place.
        if (corpList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (Map<String, String> corpMap : corpList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putAll(corpMap);
                jsonArray.add(jsonObject);
            }
            JSONObject corpJson = new JSONObject();
            corpJson.put("corps", jsonArray);
            // A failure while saving the corp JSON is caught and ignored, so login goes on.
            try {
                Log.d(TAG, "updateLocalCorpList: corpJsonString  = " + corpJson.toJSONString());
                CorpManager.getInstance().resetCorpInfo(mContext, corpJson.toJSONString());
            } catch (Exception e) {
            }
        }
    }

    //保存当用户登录后的标记,以便能直接进入系统不用登录
    private void saveLoginFlag() {
        MyManager.getMyPreference().write("loginFlag", true);
    }

    /**
     * Saves the mobile number, then copies the Access-Token value from the shared header map into
     * preferences and the recommend SDK. If no such header is present, nothing is stored for the
     * token.
     */
    private void saveAccessToken() {
        MyManager.getMyPreference().write("mobile", account);
        Map<String, String> heads = HttpConfig.getHeaderMap();
        Log.d(TAG, "heads + " + heads.keySet());
        for (String key : heads.keySet()) {
            if ("Access-Token".equals(key)) {
                Log.d(TAG, "key = " + key);
                MyManager.getMyPreference().write(key, MapUtil.getString(heads, key));
                RecommendSDK.setToken(MapUtil.getString(heads, key));
                break;
            }
        }
    }
}
