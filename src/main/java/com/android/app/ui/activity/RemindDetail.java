/*
 * Shows who has and has not acted on one reminder, as three rows: unreceived, unconfirmed and
 * confirmed members. initData reads the alertId from the intent's map and starts a background read
 * of the cached detail from GlobalDB. onResume posts the same alertId to the server. A successful
 * reply is saved back to the DB, sets serverLoaded and is shown. Both the cached and the server
 * path put their map into the shared remindItemMap and call detailMap2List, which posts
 * REMINDDETAILREF so refreshRemind builds or updates the adapter.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.app.db.GlobalDB;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.adapter.RemindDetailAdapter;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid305.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒详情
 */
public class RemindDetail extends MyBaseActivity {
    private Context mContext;
    private GlobalDB globalDB;

    private ListView remindDetailListView;
    private RemindDetailAdapter listAdapter;

    private Map<String, String> remindListDetail;
    private Map<String, Object> remindItemMap;
    private List<Map<String, String>> remindItemList;
    private String alertId;
    // Set once the server's detail is shown, so the cached copy read later does not replace it.
    private boolean serverLoaded;

    /**
     * Message code that refreshRemind acts on; other codes are ignored.
     */
    private final int REMINDDETAILREF = 1;

    /**
     * Created on the main thread, so handleMessage runs there and the adapter is only touched
     * here.
     */
    private Handler refreshRemind = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first refresh creates the adapter around the current list. Later refreshes hand
            // it the new list, because detailMap2List replaces remindItemList with a new list each
            // time.
            if (msg.what == REMINDDETAILREF) {
                if (listAdapter == null) {
                    listAdapter = new RemindDetailAdapter(mContext, remindItemList);
                    remindDetailListView.setAdapter(listAdapter);
                } else {
                    listAdapter.setListGridData(remindItemList);
                }
            }
        };
    };

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // 上下文
        mContext = RemindDetail.this;
        // 初始化DB对象
        globalDB = GlobalDB.getInstance(mContext);
        // 生成动态ListView
        remindDetailListView = (ListView)view.findViewById(com.jalravel.umsapp.aphone.appid213.R.id.remind_detail_list);
        // A null divider with zero height draws no line between the three rows.
        remindDetailListView.setDividerHeight(0);
        remindDetailListView.setDivider(null);

        view.findViewById(R.id.title_back).setOnClickListener(onClickListener);

        setBackColor(mContext, view.findViewById(com.jalravel.umsapp.aphone.appid213.R.id.main_ll_boxtop_contacts));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent carries a map, not separate extras; its alertId keys both the DB lookup and
        // the server query.
        remindListDetail = (Map<String, String>)IntentUtil.getData(getIntent());
        alertId = MapUtil.getString(remindListDetail, "alertId");

        // Both start empty; the adapter is only created by the first REMINDDETAILREF message,
        // after one of the two loads finishes.
        remindItemMap = ObjectFactory.newHashMap();
        remindItemList = ObjectFactory.newArrayList();
        // 通过本地数据加载提醒详情
        new LoadCachedRemindDetailTask().execute();
    }

    /**
     * Flattens remindItemMap into three rows in fixed order: unreceived, unconfirmed, confirmed.
     * Each row has "type" naming its group and "members" holding that group's value from
     * remindItemMap, read as a string.
     */
    private void detailMap2List() {
        // 未接收人员
        Map<String, String> unreceivedMap = ObjectFactory.newHashMap();
        unreceivedMap.put("type", "unreceivedMembers");
        unreceivedMap.put("members", MapUtil.getString(remindItemMap, "unreceivedMembers"));

        // 未确认人员
        Map<String, String> unconfirmedMap = ObjectFactory.newHashMap();
        unconfirmedMap.put("type", "unconfirmedMembers");
        unconfirmedMap.put("members", MapUtil.getString(remindItemMap, "unconfirmedMembers"));

        // 已确认人员
        Map<String, String> confirmedMap = ObjectFactory.newHashMap();
        confirmedMap.put("type", "confirmedMembers");
        confirmedMap.put("members", MapUtil.getString(remindItemMap, "confirmedMembers"));

        // A new list is assigned instead of clearing the old one, so the adapter keeps its current
        // list until the handler passes it the new one.
        remindItemList = ObjectFactory.newArrayList();
        remindItemList.add(unreceivedMap);
        remindItemList.add(unconfirmedMap);
        remindItemList.add(confirmedMap);

        // The view update happens in refreshRemind rather than here.
        refreshRemind.sendEmptyMessage(REMINDDETAILREF);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载提醒详情
        queryRemindDetail();
    }

    private void queryRemindDetail() {
        Map<String, String> sendMap = ObjectFactory.newHashMap();
        sendMap.put("alertId", alertId);

        // The endpoint comes from UrlData's map under "ALERT_GET".
        String url = MapUtil.getString(UrlData.getUrlData(), "ALERT_GET");
        OkHttpAnsy.getInstance(mContext).doPost(url, sendMap, remindDetailHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private BaseHttpHandler remindDetailHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // The reply replaces the shared map even when it carries an error; only errcode "0"
            // counts as success.
            remindItemMap = (Map<String, Object>)msg.obj;
            if (!"0".equals(MapUtil.getString(remindItemMap, "errcode"))) {
                String errmsg = MapUtil.getString(remindItemMap, "errmsg");
                UIUtils.showToast(mContext, errmsg);
            } else {
                // 查询成功后，保存到本地
                String corpId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "corpId");
                remindItemMap.put("corpId", corpId);
                // The task gets this same map object, which detailMap2List also reads.
                new SaveRemindDetailTask(remindItemMap).execute();
                // Set before the rows are built, so a cache read that finishes after this point is
                // dropped.
                serverLoaded = true;
                // 转化成列表
                detailMap2List();
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> paramsMap = new HashMap<>();
            switch (v.getId()) {
                // Back button closes the screen.
                case R.id.title_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // 从本地数据库读取提醒详情
    private class LoadCachedRemindDetailTask extends AsyncTask<Void, Void, Void> {
        private Map<String, Object> cachedMap;

        @Override
        protected Void doInBackground(Void... params) {
            // The DB read runs on a background thread; its result waits in cachedMap until
            // onPostExecute.
            String currentAlertId = MapUtil.getString(remindListDetail, "alertId");
            cachedMap = globalDB.getRemindDetail(currentAlertId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On the main thread, like the server's reply.
            if (!serverLoaded) {
                remindItemMap = cachedMap;
                detailMap2List();
            }
        }
    }

    /**
     * Writes the server response to the local DB off the main thread, so LoadCachedRemindDetailTask
     * can show it on the next opening before the network answers.
     */
    private class SaveRemindDetailTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's field of the same name and holds the map passed to the
         * constructor.
         */
        private Map<String, Object> remindItemMap;

        public SaveRemindDetailTask(Map<String, Object> remindItemMap) {
            this.remindItemMap = remindItemMap;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            globalDB.saveRemindDetail(remindItemMap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public int getRootViewId() {
        // Layout inflated as the root view.
        return com.jalravel.umsapp.aphone.appid213.R.layout.p_remind_detail;
    }
}
