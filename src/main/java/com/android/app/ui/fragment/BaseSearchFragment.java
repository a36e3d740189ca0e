/*
 * Shared base for the search tabs. onCreateView binds a plain one-line ArrayAdapter over the rows
 * list. search posts the user's corpId, memberId and the keyword to the URL that the subclass's
 * urlKey picks from UrlData. The reply's data list then replaces the rows, each turned into text
 * by the subclass's rowText, and the empty notice shows when nothing matched.
 */
package com.android.app.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A search tab: sends the keyword to its URL key and lists the matches of the reply's data.
 */
abstract class BaseSearchFragment extends Fragment {
    /**
     * The ArrayAdapter reads this list directly, so the reply handler clears and refills it in
     * place rather than replacing it.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    /** The URL key of the search. */
    protected abstract String urlKey();

    /** The text of a match's row. */
    protected abstract String rowText(Map<String, Object> item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.l_search_list, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        ((ListView) view.findViewById(R.id.lv_search_result)).setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_search_empty);
        return view;
    }

    public void search(String keyword) {
        Map<String, Object> user = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("corpId", MapUtil.getString(user, "corpId"));
        params.put("memberId", MapUtil.getString(user, "memberId"));
        params.put(Tag.SEARCHKEY, keyword);
        // The URL is looked up by key on every call; the handler below runs once the post returns.
        OkHttpAnsy.getInstance(getContext()).doPost(MapUtil.getString(UrlData.getUrlData(), urlKey()), params,
                new BaseHttpHandler() {
                    @Override
                    protected void onMessageHandle(Message msg) {
                        List<Map<String, Object>> data = MapUtil.getList((Map<?, ?>) msg.obj, "data");
                        rows.clear();
                        // A reply without a data list leaves rows empty, which then shows the
                        // empty notice.
                        if (data != null) {
                            for (Map<String, Object> item : data) {
                                rows.add(rowText(item));
                            }
                        }
                        // adapter is set only once onCreateView has run. A reply that arrives
                        // earlier still fills rows, and the adapter made later reads them from the
                        // same list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
