/*
 * selectedList starts from the members passed in and is toggled by taps. Each row's check box is
 * drawn from that list, matched by memberId rather than by object, so members passed in still show
 * as picked once the contacts load. loadDataList feeds refreshContactsList with the kept contacts,
 * and when there are none a server request refills them. Only the FROMREMIND caller receives the
 * result; any other caller just closes the screen.
 */
package com.android.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.app.global.Tag;
import com.android.app.ui.adapter.base.CommonAdapter;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择成员: picks members of the corp (the contacts ContactsService keeps, asked from the server when
 * none are kept). The data "data" holds the members picked before, "from" the caller. "确定" hands
 * the picked members, opened from SendRemindActivity ("fromRemind"), to
 * SendRemindActivity.setRemindList and brings it back.
 */
public class GroupSelectActivity extends BaseSimpleListActivity<Map<String, String>> {
    /**
     * Picked members in the order they were picked; one entry per memberId at most, since tapping
     * a picked member removes it instead of adding it again.
     */
    private final List<Map<String, String>> selectedList = new ArrayList<>();
    private String from;

    @Override
    @SuppressWarnings("unchecked")
    public void initDiffData() {
        Map<String, Object> data = (Map<String, Object>) IntentUtil.getData(getIntent());
        from = MapUtil.getString(data, "from");
        // Filled before the list is shown so those rows come up already checked.
        selectedList.addAll(MapUtil.<Map<String, String>>getList(data, "data"));

        contactsTitleView.setText(R.string.group_select_title);
        rightFirstTxtView.setText(R.string.group_select_ok);
        rightFirstTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDone();
            }
        });
        // Bound to contactDataList, which refreshContactsList and the server callback change in
        // place.
        contactsAdapter = new CommonAdapter<Map<String, String>>(this, contactDataList, R.layout.l_group_select_item) {
            @Override
            public void convert(View view, Map<String, String> item, int position) {
                ((TextView) view.findViewById(R.id.group_select_name)).setText(MapUtil.getString(item, "name"));
                ((CheckBox) view.findViewById(R.id.group_select_check)).setChecked(indexOfSelected(item) >= 0);
            }
        };
        contactsListView.setAdapter(contactsAdapter);
    }

    @Override
    public List<Map<String, String>> loadDataList() {
        return contactsService.getContactList();
    }

    @Override
    public void refreshContactsList(List<Map<String, String>> datalist) {
        // Cleared and refilled in place because the adapter holds this same list object.
        contactDataList.clear();
        contactDataList.addAll(datalist);
        contactsAdapter.notifyDataSetChanged();
        if (datalist.isEmpty()) {
            // Login empties the kept contacts: ask the server for them as the contact tab does.
            contactsService.requestContactList(() -> {
                // The list was emptied above, so adding the fetched contacts fills it.
                contactDataList.addAll(contactsService.getContactList());
                contactsAdapter.notifyDataSetChanged();
            });
        }
    }

    /** A tap picks the member, or drops it when picked. */
    @Override
    public void enterDetailActivity(int position) {
        Map<String, String> item = contactDataList.get(position);
        // For example, a tap on the member at selectedList index 2 removes it; a second tap
        // appends it again at the end.
        int index = indexOfSelected(item);
        if (index >= 0) {
            selectedList.remove(index);
        } else {
            selectedList.add(item);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    private int indexOfSelected(Map<String, String> item) {
        for (int i = 0; i < selectedList.size(); i++) {
            // Compares memberId strings, so a picked map handed in by the caller matches the
            // loaded contact with the same id even though they are different map objects.
            if (MapUtil.getString(selectedList.get(i), "memberId").equals(MapUtil.getString(item, "memberId"))) {
                return i;
            }
        }
        return -1;
    }

    private void selectDone() {
        if (Tag.FROMREMIND.equals(from)) {
            // The picked list goes over through a static setter, not through the intent.
            SendRemindActivity.setRemindList(selectedList);
            Intent intent = new Intent(this, SendRemindActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back the running SendRemindActivity, closing the
            // screens above it, rather than starting a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
