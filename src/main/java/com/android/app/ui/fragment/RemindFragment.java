/*
 * Shows the reminders the user received or sent, switched by two tabs kept in showSent. Each
 * resume or reshow first lists the member's reminders kept in GlobalDB, then posts for the
 * server's list. A successful reply deletes the kept reminders, saves the new rows, lists them
 * again and starts AlertService. Confirming a reminder posts its alertId and, on success, reruns
 * the query. The adapter reads showSent at bind time, so the tab decides both the rows and their
 * text.
 */
package com.android.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.app.db.GlobalDB;
import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.AlertService;
import com.android.app.ui.activity.RemindDetail;
import com.android.app.ui.activity.SendRemindActivity;
import com.android.app.ui.adapter.base.CommonAdapter;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.TimeUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 提醒: the reminders the user received or sent. Each showing lists those kept in GlobalDB's
 * RemindList, then asks ALERT_LIST for them, keeps the reply there in their place and has
 * AlertService schedule them. A tap opens RemindDetail; a received reminder can be confirmed
 * (ALERT_CONFIRM); "发提醒" opens SendRemindActivity.
 */
public class RemindFragment extends Fragment {
    /**
     * The adapter reads this list directly; showList clears and refills it in place.
     */
    private final List<Map<String, String>> remindList = new ArrayList<>();
    private CommonAdapter<Map<String, String>> adapter;
    private TextView receivedTab;
    private TextView sentTab;
    private boolean showSent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_remind, container, false);
        receivedTab = view.findViewById(R.id.remind_tab_received);
        sentTab = view.findViewById(R.id.remind_tab_sent);
        receivedTab.setOnClickListener(onClickListener);
        sentTab.setOnClickListener(onClickListener);
        view.findViewById(R.id.remind_new).setOnClickListener(onClickListener);

        adapter = new CommonAdapter<Map<String, String>>(inflater.getContext(), remindList, R.layout.l_remind_item) {
            @Override
            public void convert(View row, final Map<String, String> item, int position) {
                ((TextView) row.findViewById(R.id.remind_item_title)).setText(MapUtil.getString(item, "title"));
                // dateAlert is read as epoch milliseconds and formatted by TimeUtil.
                String info = TimeUtil.getDateTime(new Date(MapUtil.getLong(item, "dateAlert")));
                // A sent reminder shows its time and confirmed/total, with total = confirmed +
                // unconfirmed, so 3 confirmed and 2 unconfirmed read "3/5"; a received one shows
                // the sender, then the time.
                info = showSent ? info + "  " + getString(R.string.remind_confirmed) + " " + MapUtil.getString(item, "countConfirmed")
                        + "/" + (MapUtil.getLong(item, "countConfirmed") + MapUtil.getLong(item, "countUnconfirmed"))
                        : MapUtil.getString(item, "senderName") + "  " + info;
                ((TextView) row.findViewById(R.id.remind_item_info)).setText(info);
                View confirm = row.findViewById(R.id.remind_item_confirm);
                // The confirm button shows only on received reminders not yet confirmed.
                confirm.setVisibility(showSent || MapUtil.getBoolean(item, "confirmed") ? View.GONE : View.VISIBLE);
                // The listener is set again on every bind because rows are recycled; it captures
                // this row's item.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmRemind(MapUtil.getString(item, "alertId"));
                    }
                });
            }
        };
        ListView listView = view.findViewById(R.id.remind_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the tapped row's alertId is passed on.
                IntentUtil.startActivity(getActivity(), RemindDetail.class,
                        Collections.singletonMap(Tag.ALERTID, MapUtil.getString(remindList.get(position), "alertId")));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes, including the return from the send or detail screens.
        refresh();
    }

    /** The home screen hides and shows its tabs: shown again, the tab refreshes too. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null before onCreateView, when the tabs and adapter are not yet set.
        if (!hidden && getView() != null) {
            refresh();
        }
    }

    private void refresh() {
        // The kept list shows at once; the server reply then replaces it.
        showList();
        queryRemindList();
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.remind_tab_received:
                case R.id.remind_tab_sent:
                    // Both tabs share one case: the id sets showSent and only the kept list is
                    // shown again, with no new request.
                    showSent = v.getId() == R.id.remind_tab_sent;
                    showList();
                    break;
                case R.id.remind_new:
                    IntentUtil.startActivity(getActivity(), SendRemindActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private String memberId() {
        return MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId");
    }

    /** Lists the kept reminders of the tab shown. */
    private void showList() {
        GlobalDB globalDB = GlobalDB.getInstance(getActivity());
        receivedTab.setSelected(!showSent);
        sentTab.setSelected(showSent);
        remindList.clear();
        // Both lists are read from GlobalDB for the current member; the tab picks which one.
        remindList.addAll(showSent ? globalDB.getSentRemindList(memberId()) : globalDB.getReceiveRemindList(memberId()));
        adapter.notifyDataSetChanged();
    }

    private void queryRemindList() {
        String url = MapUtil.getString(UrlData.getUrlData(), Tag.getRemindListUrl);
        // Posted with no parameters.
        OkHttpAnsy.getInstance(getActivity()).doPost(url, ObjectFactory.<String, String>newHashMap(), new BaseHttpHandler() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            protected void onMessageHandle(Message msg) {
                Map<String, Object> reply = (Map<String, Object>) msg.obj;
                Context context = getActivity();
                // A detached fragment (null activity) or a non-"0" errcode leaves the kept list as
                // it is.
                if (context == null || !"0".equals(MapUtil.getString(reply, "errcode"))) {
                    return;
                }
                GlobalDB globalDB = GlobalDB.getInstance(context);
                // Deleting before saving means reminders missing from the reply no longer stay
                // kept.
                globalDB.deleteAllRemind(memberId());
                for (Map<String, Object> row : MapUtil.<Map<String, Object>>getList(reply, "data")) {
                    globalDB.saveRemindList((Map) row);
                }
                showList();
                // AlertService is started only after the new rows are saved.
                context.startService(new Intent(context, AlertService.class));
            }
        });
    }

    private void confirmRemind(String alertId) {
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put(Tag.ALERTID, alertId);
        String url = MapUtil.getString(UrlData.getUrlData(), Tag.confirmRemindUrl);
        OkHttpAnsy.getInstance(getActivity()).doPost(url, params, new BaseHttpHandler() {
            @Override
            protected void onMessageHandle(Message msg) {
                Map<?, ?> reply = (Map<?, ?>) msg.obj;
                // A reply that arrives after the fragment has left its activity is ignored.
                if (getActivity() == null) {
                    return;
                }
                if ("0".equals(MapUtil.getString(reply, "errcode"))) {
                    // On success the list is fetched again so the confirmed flag and counts
                    // update; on failure errmsg is shown.
                    queryRemindList();
                } else {
                    UIUtils.showToast(getActivity(), MapUtil.getString(reply, "errmsg"));
                }
            }
        });
    }
}
