package com.android.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.app.ui.adapter.base.CommonAdapter;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

/**
 * 提醒详情: rows {type: unreceivedMembers | unconfirmedMembers | confirmedMembers, members: the
 * names}, each shown as its label and the names.
 */
public class RemindDetailAdapter extends CommonAdapter<Map<String, String>> {

    public RemindDetailAdapter(Context context, List<Map<String, String>> datas) {
        super(context, datas, R.layout.l_remind_detail_item);
    }

    /** Shows these rows in place of the ones shown. */
    public void setListGridData(List<Map<String, String>> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void convert(View view, Map<String, String> item, int position) {
        String type = MapUtil.getString(item, "type");
        int label = "confirmedMembers".equals(type) ? R.string.remind_confirmed
                : "unconfirmedMembers".equals(type) ? R.string.remind_unconfirmed : R.string.remind_unreceived;
        ((TextView) view.findViewById(R.id.remind_detail_type)).setText(label);
        ((TextView) view.findViewById(R.id.remind_detail_members)).setText(MapUtil.getString(item, "members"));
    }
}
