/*
 * Moves the contacts tab between three levels kept in level: 0 lists the corp's contacts from
 * ContactsService, 1 shows the departments, my department's members or the phone book, and 2 shows
 * one department's members. show sets the level, the title, the back control and which of the two
 * adapters the list uses. showingGroups and showingLocal then decide what a row tap does. Replies
 * to post reach onData only when errcode is "0".
 */
package com.android.app.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.app.db.service.ContactsService;
import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.ContactTagManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.adapter.ContactGroupAdapter;
import com.android.app.ui.adapter.ContactSortAdapter;
import com.android.app.ui.view.PullRefreshListView;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab (ViewContact shows it): the corp's contacts kept in ContactsDB and refreshed from
 * the server (SUB_MEMBER), in pinyin order with letter sections and tags, under the entry row of
 * deptMapFirst. The entry row opens the corp's departments (SUB_DEPARTMENT; a department shows its
 * members), my department's members and the phone book's contacts; the title's back control
 * returns. A contact opens ContactDetailActivity.
 */
public class ContactsFragment extends Fragment {
    /** The list's entry row: fullName = the corp's name, name = my department's (DEPART_MENBER). */
    public static Map<String, String> deptMapFirst = ObjectFactory.newHashMap();

    private PullRefreshListView listView;
    private TextView titleView;
    private View backView;
    private ContactSortAdapter contactAdapter;
    private ContactGroupAdapter groupAdapter;
    private ContactsService contactsService;
    /**
     * Stays empty until the department reply arrives; until then the my-department entry does
     * nothing.
     */
    private String myDeptId = "";
    /** 0: the corp's contacts; 1: departments, my department or the phone book; 2: a department. */
    private int level;
    /**
     * True only while the department list is shown; a row tap then opens that department instead
     * of a contact.
     */
    private boolean showingGroups;
    /**
     * Marks phone-book rows so the detail screen is told the contact is local; show clears it on
     * every switch.
     */
    private boolean showingLocal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_contacts, container, false);
        listView = view.findViewById(R.id.contacts_listview);
        titleView = view.findViewById(R.id.tv_contacts_title);
        backView = view.findViewById(R.id.title_back);
        backView.setOnClickListener(v -> back());
        contactsService = new ContactsService(getContext());
        // entryListener is a field initializer, so it is already set when onCreateView passes it
        // to the contact adapter for the entry row's controls.
        contactAdapter = new ContactSortAdapter(getContext(), entryListener);
        // Starts with no data; showDepartments fills it from the server.
        groupAdapter = new ContactGroupAdapter(getContext(), null);
        listView.setOnItemClickListener(itemClickListener);
        // Pulling down reruns refresh; load-more is left empty, so the list is never paged.
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // deptMapFirst is static and is seeded only while empty: the corp name from spName and an
        // empty department name, until the department reply overwrites both.
        if (deptMapFirst.isEmpty()) {
            deptMapFirst.put("fullName", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spName"));
            deptMapFirst.put("name", "");
        }
        refresh();
        return view;
    }

    /** Asks for my department, the tags and the corp's contacts, which are then kept. */
    private void refresh() {
        // The reply rewrites the static entry row and myDeptId, then redraws the list so the entry
        // row shows the new names.
        post(Tag.subDepartMemberUrl, "memberId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"),
                new DataHandler() {
                    @Override
                    void onData(Map<String, Object> reply) {
                        Map<String, Object> data = MapUtil.getMap(reply, "data");
                        deptMapFirst.put("fullName", MapUtil.getString(data, "fullName"));
                        deptMapFirst.put("name", MapUtil.getString(data, "name"));
                        myDeptId = MapUtil.getString(data, "deptId");
                        contactAdapter.notifyDataSetChanged();
                    }
                });
        // Tags arrive on their own request; when they do, the contact adapter is simply redrawn.
        ContactTagManager.getInstance().requestContactTags(getContext(), contactAdapter::notifyDataSetChanged);
        // The fresh list is shown only while the user is still at level 0, so a department being
        // browsed is not overwritten; the pull spinner is stopped in every case.
        contactsService.requestContactList(() -> {
            if (level == 0) {
                contactAdapter.setContactData(contactsService.getContactListWithFrequent());
            }
            listView.onRefreshComplete();
        });
    }

    /** Back from a contact's detail, the list shows the frequent contacts as they are now. */
    @Override
    public void onResume() {
        super.onResume();
        // Only level 0 is reloaded; a department or the phone book is left as it was.
        if (level == 0) {
            showContacts();
        }
    }

    private void showContacts() {
        show(0, getString(R.string.contacts_title), false);
        contactAdapter.setContactData(contactsService.getContactListWithFrequent());
    }

    private void showDepartments() {
        show(1, MapUtil.getString(deptMapFirst, "fullName"), true);
        post(Tag.subDepartmentUrl, "deptId", "", new DataHandler() {
            @Override
            void onData(Map<String, Object> reply) {
                // The raw cast lets the reply's list of maps go straight to the group adapter.
                groupAdapter.setContactData((List) MapUtil.getList(reply, "data"));
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showMembers(String deptId, String deptName, int toLevel) {
        show(toLevel, deptName, false);
        // Clearing first keeps the previous members from showing while the request runs; the reply
        // then fills the list.
        contactAdapter.setContactData(null);
        post(Tag.subMemberUrl, "deptId", deptId, new DataHandler() {
            @Override
            void onData(Map<String, Object> reply) {
                contactAdapter.setContactData(contactsService.toContactList(MapUtil.getList(reply, "data")));
            }
        });
    }

    private void showLocalContacts() {
        show(1, getString(R.string.contacts_local), false);
        // show resets showingLocal, so it must be set after that call.
        showingLocal = true;
        contactAdapter.setContactData(contactsService.getLocalContactList());
    }

    private void show(int toLevel, String title, boolean groups) {
        level = toLevel;
        showingGroups = groups;
        showingLocal = false;
        titleView.setText(title);
        backView.setVisibility(toLevel == 0 ? View.GONE : View.VISIBLE);
        // The adapter is set again on every switch; the back control is hidden only at level 0.
        listView.setAdapter(groups ? groupAdapter : contactAdapter);
    }

    private void back() {
        // From a department (level 2) back returns to the department list; from any level-1 view
        // it goes straight to the corp's contacts.
        if (level == 2) {
            show(1, MapUtil.getString(deptMapFirst, "fullName"), true);
        } else {
            showContacts();
        }
    }

    private final View.OnClickListener entryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.group_click_layout) {
                showDepartments();
            } else if (id == R.id.my_dept && !myDeptId.isEmpty()) {
                showMembers(myDeptId, MapUtil.getString(deptMapFirst, "name"), 1);
            } else if (id == R.id.local_contact_click) {
                // Reading the phone book needs READ_CONTACTS; without it the permission is
                // requested, and onRequestPermissionsResult shows the list once it is granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    showLocalContacts();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // READ_CONTACTS is the only permission this fragment requests, so the request code is not
        // checked; a denied or cancelled request shows nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocalContacts();
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows of both adapters are maps of strings, so one cast serves both modes.
            Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
            if (showingGroups) {
                showMembers(MapUtil.getString(item, Tag.DEPTID), MapUtil.getString(item, Tag.DEPTNAME), 2);
            } else if (!item.isEmpty()) {
                // Copied so that the ENTERDETAIL flag is not added to the adapter's own row map.
                Map<String, String> data = new HashMap<>(item);
                data.put(Tag.ENTERDETAIL, (showingLocal ? ContactDetailActivity.ContactDetailFrom.LOCALCONTACT
                        : ContactDetailActivity.ContactDetailFrom.CONTACT).getValue());
                IntentUtil.startActivity(getActivity(), ContactDetailActivity.class, data);
            }
        }
    };

    /** Sends {spId, name: value} to the URL key; onData gets a "0" reply. */
    private void post(String key, String name, String value, DataHandler handler) {
        Map<String, String> params = new HashMap<>();
        // spId from the user info is always sent along with the one named parameter.
        params.put("spId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spId"));
        params.put(name, value);
        OkHttpAnsy.getInstance(getContext()).doPost(MapUtil.getString(UrlData.getUrlData(), key), params, handler);
    }

    /**
     * Filters replies: only errcode "0" reaches onData, and any other reply is dropped without
     * notice.
     */
    private abstract static class DataHandler extends BaseHttpHandler {
        abstract void onData(Map<String, Object> reply);

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> reply = (Map<String, Object>) msg.obj;
            if ("0".equals(MapUtil.getString(reply, "errcode"))) {
                onData(reply);
            }
        }
    }
}
