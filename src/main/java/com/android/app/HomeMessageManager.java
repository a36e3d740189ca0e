/*
 * Fetches pending home-screen messages from the server, keeps them in one shared instance, and
 * shows them one at a time as dialogs. getMessage must run first, because it stores the Activity
 * that show and remove use later. Its response handler replaces the list and notifies the
 * listener, and the caller can then call show. Each dialog callback calls remove, which drops the
 * entry locally and reports it to the server. Close then calls show again, so dismissing dialogs
 * walks through the list until it is empty.
 */
package com.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.dialog.HomeDialog;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.ui.BaseActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMessageManager {

    /**
     * Created lazily in getInstance, so every caller shares the list, context and listener below.
     */
    private static HomeMessageManager homeMessageManager;
    private OnDataListener mOnDataListener;
    /**
     * Starts empty, so show does nothing until postDataHandler replaces it with the server's
     * "data" list.
     */
    private List<Map<String,Object>> list=new ArrayList<>();
    private Context mContext;
    /**
     * type, url, des and id hold the entry that show last displayed, and the dialog callbacks read
     * them at click time.
     */
    private int type;
    private String url;
    private String des;
    private String id;
    private HomeMessageManager(){

    }
    /**
     * The outer null check skips locking once the instance exists, and the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static HomeMessageManager getInstance(){
        if (homeMessageManager == null)
            synchronized (HomeMessageManager.class) {
                if (homeMessageManager == null)
                    homeMessageManager = new HomeMessageManager();
            }
        return homeMessageManager;
    }

    /**
     * Each call overwrites the stored context and listener, so only the latest caller is notified.
     * The request goes to the "queryList" address from UrlData with an empty body.
     */
    public void getMessage(Activity mContext, OnDataListener mOnDataListener){
        this.mContext = mContext;
        this.mOnDataListener = mOnDataListener;
        String postUrl = MapUtil.getString(UrlData.getUrlData(), "queryList");
        OkHttpAnsy.getInstance(mContext).doPostJson(postUrl, "", postDataHandler);
    }
    public List<Map<String,Object>> getMessageDataList(){
        return list;
    }
    /**
     * Entries are matched on their "id" string. The server is sent the current user's memberId and
     * this id as msgPopId whether or not a local entry matched.
     */
    public void remove(String id){
        if ( list!= null && list.size() > 0)
            for (int i = 0; i < list.size(); i++) {
                Map<String,Object> map = list.get(i);
                if ( map != null && map.size() > 0) {
                    String temp = MapUtil.getString(map, "id");
                    if (id.equals(temp))
                        list.remove(i);
                }
            }
        String postUrl =  MapUtil.getString(UrlData.getUrlData(), "operate");
        Map paramsMap = new HashMap<String,Object>();
        paramsMap.put("memberId",MapUtil.getString(UserInfoManager.getInstance().getUserInfo(),"memberId"));
        paramsMap.put("msgPopId",id);
        OkHttpAnsy.getInstance(mContext).doPostJson(postUrl, JSON.toJSONString(paramsMap), delHandler);
    }

    private BaseHttpHandler postDataHandler = new BaseHttpHandler(mContext, "") {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
            int status = MapUtil.getInt(responseMap, "errcode");
            // Only errcode 200 replaces the list and fires success. Any other status keeps the old
            // list and notifies nobody.
            if (200==status){
                list = MapUtil.getList(responseMap,"data");
                if (mOnDataListener != null)
                    mOnDataListener.success();
            }
        }
    };

    private BaseHttpHandler delHandler = new BaseHttpHandler(mContext, "") {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
            MapUtil.getInt(responseMap, "errcode");
        }
    };

    /**
     * Only the first entry is shown, and later ones wait until it is removed. An empty list or an
     * empty first map shows nothing.
     */
    public void show(){
        des = "";
        if (list != null && list.size() > 0){
           Map<String,Object> map = list.get(0);
           if ( map != null && map.size() > 0){
               type = MapUtil.getInt(map,"type");
               id = MapUtil.getString(map,"id");
               url = MapUtil.getString(map,"url");
               // Types other than 1, 2 or 3 leave des as the empty string set above, and the
               // dialog is still shown.
               switch (type){
                    // 类型 1：知识  2：问卷    3：新闻
                   case 1:
                       des = "您有一条新的知识竞答，要立即参加吗？";
                       break;
                   case 2:
                       des = "您有一条新的问卷调查，要立即查看吗？";
                       break;
                   case 3:
                       des = "您有一条新的新闻内容，要立即查看吗？";
                       break;
               }
               // The dialog is shown through the stored context cast to BaseActivity, so
               // getMessage must have been given a BaseActivity.
               HomeDialog dialog = new HomeDialog(des,url,type, new HomeDialog.OnClickListener() {
                   @Override
                   public void close() {
                       // Removing and then calling show moves to the next entry. With entries A
                       // and B, closing A shows B, and closing B finds the list empty and stops.
                       remove(id);
                       show();
                   }

                   @Override
                   public void open() {
                       remove(id);
                       Map<String, String> param = ObjectFactory.newHashMap();
                       param.put("url", URLEncoder.encode(url));
                       Map<String, Object> parameters = ObjectFactory.newHashMap();
                       parameters.put("url", "umsapp://view/webview" + BasicProtocol.mapToProtocol(param));
                       IntentUtil.startActivity(mContext, MyWebViewActivity.class, parameters);
                   }
               });
                ((BaseActivity)mContext).getmFragmentHelper().showDialog(null,dialog);
           }
        }
    }

    public interface OnDataListener{
        void success();
    }
}
