/*
 * Shows one contact's detail screen and offers calling, texting, email, in-app chat and export to
 * the phone's address book. initData reads the intent map and picks one of three paths by its
 * enterdetail value. Directory contacts load a cached detail from ContactsDB and then request
 * fresh data from the server. Local contacts render straight from the intent. Group members fetch
 * member info by memberId. Both server handlers store the reply in contactData and call
 * setContactDetailData, which fills the name, phone, email, sex and extra rows and sets the
 * localUserName, localPhoneNum and localEmail fields that the click handlers later dial, text or
 * export.
 */
package com.android.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.db.ContactsDB;
import com.android.app.global.UrlData;
import com.android.app.manager.AvastarManager;
import com.android.app.manager.ContactTagManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.fragment.dialog.MyProgressDialog;
import com.android.app.ui.view.CenterFlowLayout;
import com.android.app.ui.view.CircleImageView;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.StringUtil;
import com.android.custom.util.TitleNavigationColorUtil;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.entity.Event;
import com.android.jmessage.entity.EventType;
import com.android.recommend.utils.AppThemeUtils;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * initView must run before initData, because initData uses the inflater, the tag flow layout and
 * the send button that initView finds.
 */
public class ContactDetailActivity extends MyBaseActivity {

    private static final String TAG = "ContactDetailActivity";
    private Context mContext;
    private TextView contactName;
    private ImageView contactSex;
    private TextView phoneNum;
    private CheckBox contactFavorite;
    private RelativeLayout contactMobileLayout;
    private RelativeLayout contactEmailLayout;
    private LinearLayout extendinfoLayout;
    private LayoutInflater mInflater;
    private MyProgressDialog mWaitDialog;
    private TextView eMail;
    private Map<String, String> mData;
    private Button msgSendButton;
    private ImageView addLocalBtn;
    /**
     * These start as empty strings, so the "" comparisons in setContactDetailData, the click
     * handlers and the export all work before any data has arrived.
     */
    private String localUserName = "";
    private String localPhoneNum = "";
    private String localEmail = "";

    private AvastarManager avastarManager;
    private CircleImageView contactUserHead;

    private ImageView mobileIcon;
    private RelativeLayout rlTopBg;
    private Drawable contactIcoPhone;
    private ImageView smsIcon;
    private Drawable contactIcoSms;
    /**
     * Taken from the intent's contactId entry. It keys both the cached detail in ContactsDB and
     * the id sent in the server request.
     */
    private String contactId;
    private CenterFlowLayout centerFlowLayout;


    /**
     * Holds the values of the intent's enterdetail entry, which initData compares through
     * getValue. Any value other than contact or localContact, including a missing one, takes the
     * group-member path.
     */
    public enum ContactDetailFrom {
        /**
         * 通讯录好友
         */
        CONTACT("contact"),

        /**
         * 本地通讯录好友
         */
        LOCALCONTACT("localContact"),
        /**
         * 同群成员
         */
        ROOM("room");

        private final String value;

        private ContactDetailFrom(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds either the parsed server reply or, for local contacts, the intent map itself.
     * setContactDetailData reads its data object, setLocalContactDetailData reads name, mobile and
     * avatar, and sendEmail reads email.
     */
    private Map<String, Object> contactData;

    @Override
    public int getRootViewId() {
        return R.layout.p_contact_detail;
    }

    /**
     * Handles the CONTACT_DETAIL reply. Only errcode "200" is cached and drawn. Any other code
     * returns without drawing, so the cached copy loaded in initData stays undrawn. A transport
     * exception draws whatever contactData already holds, which is the cached detail or an empty
     * map.
     */
    private BaseHttpHandler contactInfoHandle = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            String errCode = MapUtil.getString(map, "errcode");
            if (!"200".equals(errCode)) {
                return;
            }
            // 缓存联系人详情
            ContactsDB.getInstance(mContext).saveContactDetail(contactId, JSON.toJSONString(map));

            contactData = map;
            // 显示联系人详情
            setContactDetailData();
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // 显示联系人详情
            setContactDetailData();
        }
    };

    /**
     * Handles the MEMBER_DETAIL reply for group members. Success here is errcode "0", not the
     * "200" used by the contact detail reply. contactData is replaced before the check, so a
     * failed reply still overwrites it, but nothing is drawn.
     */
    private BaseHttpHandler memberInfoHandle = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            contactData = (Map<String, Object>) msg.obj;
            String errCode = MapUtil.getString(contactData, "errcode");
            if (!"0".equals(errCode)) {
                return;
            }
            setContactDetailData();
        }
    };


    @Override
    public void dismissLoadingDialog() {
        // Clearing the field makes a second call do nothing.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Set first because the window setup, the inflater and the permission checks all read
        // mContext.
        mContext = this;
        TitleNavigationColorUtil.initWindow(mContext,R.drawable.status_pic);
        mInflater = LayoutInflater.from(mContext);

        centerFlowLayout =  view.findViewById(R.id.cfl_tag_layout);

        contactUserHead = (CircleImageView) view.findViewById(R.id.contact_user_head);
        contactName = (TextView) view.findViewById(R.id.contact_name);
        contactSex = (ImageView) view.findViewById(R.id.contact_sex);
        phoneNum = (TextView) view.findViewById(R.id.mobile_num);
        // This id comes from a different R class, and the click switch uses the same constant, so
        // the two must stay in step.
        view.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back).setOnClickListener(onClickListener);
        contactFavorite = (CheckBox) view.findViewById(R.id.contact_favorite);
        contactMobileLayout = (RelativeLayout) view.findViewById(R.id.contact_mobile_layout);
        contactEmailLayout = (RelativeLayout) view.findViewById(R.id.contact_email_layout);
        eMail = (TextView) view.findViewById(R.id.email_account);
        extendinfoLayout = (LinearLayout) view.findViewById(R.id.extendinfo_layout);
        msgSendButton = (Button) view.findViewById(R.id.send_msg_btn);

        // All the clickable views share one listener, which dispatches on the view id.
        view.findViewById(R.id.mobile_icon).setOnClickListener(onClickListener);
        view.findViewById(R.id.sms_icon).setOnClickListener(onClickListener);
        view.findViewById(R.id.mail_icon).setOnClickListener(onClickListener);
        view.findViewById(R.id.contact).setOnClickListener(onClickListener);
        msgSendButton.setOnClickListener(onClickListener);
        addLocalBtn = (ImageView) view.findViewById(R.id.add_local_btn);
        addLocalBtn.setOnClickListener(onClickListener);
        contactFavorite.setOnClickListener(onClickListener);

        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.contacts_detail_title);
        setBackColor(mContext, title);
        AppThemeUtils.setViewBackGroundColor(msgSendButton);

        // Each themed image is optional; when getThemeBitmap returns null, the layout's own
        // background stays in place.
        Drawable contactDetailBg = AppThemeUtils.getThemeBitmap("contact_detail_bg.png",this);
        rlTopBg = (RelativeLayout) view.findViewById(R.id.rl_top_bg);
        if(contactDetailBg != null){
            rlTopBg.setBackground(contactDetailBg);
        }

        mobileIcon = (ImageView) view.findViewById(R.id.mobile_icon);
        contactIcoPhone = AppThemeUtils.getThemeBitmap("contact_ico_phone.png",this);
        if(contactIcoPhone != null){
            mobileIcon.setBackground(contactIcoPhone);
        }

        smsIcon = (ImageView) view.findViewById(R.id.sms_icon);
        contactIcoSms = AppThemeUtils.getThemeBitmap("contact_ico_sms.png",this);
        if(contactIcoSms != null){
            smsIcon.setBackground(contactIcoSms);
        }

        AppThemeUtils.setMyTextColor(contactName);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        avastarManager = new AvastarManager();

        // The intent map stays in mData for later reads of memberId, name, isIm and avatar. This
        // is kept apart from contactData, which a server reply can replace.
        mData = (Map<String, String>) IntentUtil.getData(getIntent());
        Log.e(TAG, "mData = " + mData);
        // labelIdList holds JSON array text of integer ids. Each resolved tag name becomes one
        // inflated tv_tag view in the flow layout, in list order.
        List<Integer> idList = JSONArray.parseArray(MapUtil.getString(mData, "labelIdList"), Integer.class);
        Log.e(TAG, "idList = " + idList);
        List<String> tagNameList = ContactTagManager.getInstance().getContactTagName(idList);
        Log.e(TAG, "tagNameList = " + tagNameList);
        for (int i = 0; i < tagNameList.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.tv_tag, null);
            tv.setText(tagNameList.get(i));
            tv.setTextColor(getResources().getColor(R.color.color_ed4040));
            centerFlowLayout.addView(tv);
        }

        // The mobile number and name start from the intent, and setContactDetailData may later
        // clear the number or replace the name.
        contactId = MapUtil.getString(mData, "contactId");
        localPhoneNum = MapUtil.getString(mData, "mobile");
        localUserName = MapUtil.getString(mData, "name");


        // The avatar is drawn from the intent map at once, before any server data arrives.
        avastarManager.setPersonAvastar(contactUserHead, mData);

        String enterDetail = MapUtil.getString(mData, "enterdetail");
        // On this path the cached detail only fills contactData. It is drawn only if the request
        // then fails with an exception, since a successful reply replaces it.
        if (ContactDetailFrom.CONTACT.getValue().equals(enterDetail)) {//点击通讯录进入detail
            //从本地数据库查询联系人详情数据
            String detailString = MapUtil.getString(ContactsDB.getInstance(mContext).getContactDetail(contactId), "contactDetail");
            // An empty string means nothing was cached. The fresh map keeps contactData non-null
            // on this path.
            if (!"".equals(detailString)) {
                contactData = JSON.parseObject(detailString, Map.class);
            } else {
                contactData = ObjectFactory.newHashMap();
            }
            //请求服务器联系人详情数据
            requestContactsInfo();
        } else if (ContactDetailFrom.LOCALCONTACT.getValue().equals(enterDetail)) {//点击本地通讯录进入detail
            // Here contactData is the intent map itself, and only its name, mobile and avatar are
            // shown.
            msgSendButton.setEnabled(false);
            contactData = (Map<String, Object>) IntentUtil.getData(getIntent());
            setLocalContactDetailData();
        } else {//点击群成员头像进入Detail,隐藏收藏按钮，刷新个人信息
            // Both calls are asynchronous and finish in either order. One hides the favorite box,
            // and the other draws the member's detail.
            hideFavorite();
            refreshUserInfo();
        }
    }

    /**
     * 请求服务器联系人详情数据
     */
    private void requestContactsInfo() {
        // The JSON body carries the current user's spId, the assets isolation id as businessType,
        // and contactId as id. The reply goes to contactInfoHandle.
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userInfo, "spId");
        String url = MapUtil.getString(UrlData.getUrlData(), "CONTACT_DETAIL");
        String isolationId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        JSONObject json = new JSONObject();
        json.put("spId", spId);
        json.put("businessType", isolationId);
        json.put("id", contactId);
        OkHttpAnsy.getInstance(mContext).doPostJson(url, json.toJSONString(), contactInfoHandle);
    }

    /**
     * 保存-》最近联系人
     */
    private void saveCommonlyUser() {
        // The row is built from the intent map, not from server data, so a nickname taken from the
        // attributes is not saved here. clickCount is always sent as "1", and pinyin is derived
        // from the name with cn2py.
        Map<String, String> map = ObjectFactory.newHashMap();
        String name = MapUtil.getString(mData, "name");
        Log.i(TAG, "saveCommonlyUser: ----->" + name);
        map.put("contactId", MapUtil.getString(mData, "contactId"));
        map.put("memberId", MapUtil.getString(mData, "memberId"));
        map.put("avatar", MapUtil.getString(mData, "avatar"));
        map.put("name", name);
        map.put("mobile", MapUtil.getString(mData, "mobile"));
        map.put("pinyin", StringUtil.cn2py(name));
        map.put("clickCount", "1");
        map.put("isIm", MapUtil.getString(mData, "isIm"));
        map.put("labelIdList", MapUtil.getString(mData, "labelIdList"));
        ContactsDB.getInstance(mContext).saveCommonlyUser(map);
        Log.i(TAG, "saveCommonlyUser: =====>" + MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"));
    }

    /**
     * 点击群成员进入detail
     */
    private void hideFavorite() {
        // The database lookup runs in doInBackground. onPostExecute then hides the favorite box
        // when no local row matches contactId.
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                return ContactsDB.getInstance(mContext).selectContactById(contactId);
            }

            @Override
            protected void onPostExecute(Map<String, String> localContact) {
                if (localContact.isEmpty()) {
                    contactFavorite.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    private void refreshUserInfo() {
        // Sends memberId as a form field to MEMBER_DETAIL, and memberInfoHandle draws the result.
        String memberId = MapUtil.getString(mData, "memberId");
        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        String url = (String) UrlData.getUrlData().get("MEMBER_DETAIL");
        OkHttpAnsy.getInstance(mContext).doPost(url, params,
                memberInfoHandle);
    }

    /**
     * Request code sent with the CALL_PHONE request.
     */
    private static final int PERMISSION_REQ_ID = 22;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.CALL_PHONE
    };

    /**
     * 直接拨打电话
     */
    @SuppressLint("MissingPermission")
    private void telCall() {
        // When the permission is missing, checkSelfPermission starts the request and returns
        // false. permissionsListener calls telCall again once the permission is granted, so the
        // call and the recent-contact save happen only on the granted pass.
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)) {
            return;
        }
        // ACTION_CALL dials straight away, which is why CALL_PHONE is checked first. The icon sits
        // in the mobile row, which is hidden when localPhoneNum is empty.
        Intent phone_intent = new Intent("android.intent.action.CALL",
                Uri.parse("tel:" + localPhoneNum));
        ContactDetailActivity.this.startActivity(phone_intent);
        saveCommonlyUser();

    }

    /********************* 运行时权限 ↓ ********************************/
    private boolean checkSelfPermission(String permission, int requestCode) {
        // The listener is registered before the request, so it is in place when the result
        // arrives. The request always sends the whole REQUESTED_PERMISSIONS array, which holds
        // only CALL_PHONE.
        if (ContextCompat.checkSelfPermission(mContext,
                permission) != PackageManager.PERMISSION_GRANTED) {
            setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * A grant re-enters telCall, which now passes the check. A denial does nothing.
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {
        @Override
        public void permission(boolean granted) {
            if (granted) {
                telCall();
            }
        }
    };
    /********************* 运行时权限 ↑ ********************************/

    /**
     * 配置页面的的控件的显示
     */
    private void setContactDetailData() {
        // Reads contactData.data.attributeVOList. Each attribute carries enName as its code, name
        // as its label and defaultValue as its value.
        Map<String, Object> data = MapUtil.getMap(contactData, "data");
        List<Map<String, Object>> attributeVOList = MapUtil.getList(data, "attributeVOList");

        // This is a text search over the whole list's string form. If a list came and the phone
        // attribute code, the same one tested below, appears nowhere in it, the intent's mobile is
        // dropped and the phone row is hidden further down.
        if (!attributeVOList.isEmpty() && !attributeVOList.toString().contains("UD_18073010164620019366")) {
            localPhoneNum = "";
        }
        // sex stays empty unless the sex attribute is present, and an empty value shows the male
        // icon below.
        String sex = "";

        // For each attribute, the order is: empty values are skipped, except the phone. The
        // name-edit code is then ignored. Nickname, phone and email update fields without adding
        // rows. Sex adds a row when its label and value are both non-empty. Any other code adds a
        // row when its label is non-empty.
        for (Map<String, Object> attribute : attributeVOList) {
            String defaultValue = MapUtil.getString(attribute, "defaultValue");
            String resCode = MapUtil.getString(attribute, "enName");
            // Attributes with an empty value are skipped before their type is checked, except the
            // phone number, whose empty value clears the intent's mobile below.
            if ("".equals(defaultValue) && !"UD_18073010164620019366".equals(resCode)) {
                continue;
            }
            // 修改名字
            if ("UD_18073116562620020132".equals(resCode)) {
                continue;
            }
            // 昵称
            if ("UD_18073010160420019360".equals(resCode)) {
                // The nickname replaces the intent's name. It is what contactName shows and what
                // the export uses.
                localUserName = defaultValue;
                continue;
            }
            // 手机号
            if ("UD_18073010164620019366".equals(resCode)) {
                // A non-empty phone value leaves the intent's mobile in place rather than
                // replacing it. Only an empty value clears it, which hides the mobile row.
                if (TextUtils.isEmpty(defaultValue)) {
                    localPhoneNum = "";
                }
                continue;
            }
            // 邮箱
            if ("UD_18111315595120778201".equals(resCode)) {
                // Sets the address used by the export and shows the email row.
                localEmail = defaultValue;
                if ("".equals(localEmail)) {
                    contactEmailLayout.setVisibility(View.GONE);
                } else {
                    contactEmailLayout.setVisibility(View.VISIBLE);
                    eMail.setText(localEmail);
                }
                continue;
            }

            // 性别
            if ("UD_18073010162320019364".equals(resCode)) {
                // The sex value is kept for the icon choice and also shown as its own row, with
                // the row's icon hidden.
                sex = MapUtil.getString(attribute, "defaultValue");
                View contact_property = mInflater.inflate(R.layout.l_contact_item, null);
                TextView property_name = (TextView) contact_property.findViewById(R.id.property_name);
                TextView property_value = (TextView) contact_property.findViewById(R.id.property_value);

                String proName = MapUtil.getString(attribute, "name");
                String proValue = MapUtil.getString(attribute, "defaultValue");
                // 属性为空不显示
                if (proName.equals("") || proValue.equals("")) {

                } else {
                    property_name.setText(proName);
                    property_value.setText(proValue);
                    ImageView mimg = (ImageView) contact_property.findViewById(R.id.mobile_icon);
                    mimg.setVisibility(View.GONE);
                    extendinfoLayout.addView(contact_property);
                }
            } else {
                // Adds a generic label and value row with the row icon hidden. Rows are appended
                // in attribute order.
                View contact_property = mInflater.inflate(R.layout.l_contact_item, null);
                TextView property_name = (TextView) contact_property.findViewById(R.id.property_name);
                TextView property_value = (TextView) contact_property.findViewById(R.id.property_value);

                String proName = MapUtil.getString(attribute, "name");

                // 属性为空不显示
                if (proName.equals("")) {

                } else {
                    property_name.setText(proName);
                    property_value.setText(defaultValue);
                    ImageView mimg = (ImageView) contact_property.findViewById(R.id.mobile_icon);
                    mimg.setVisibility(View.GONE);
                    extendinfoLayout.addView(contact_property);
                }

            }
        }
        // 扩展信息
        String ext = MapUtil.getString(contactData, "ext");

        // The contact's memberId comes from the top level of contactData, and the current user's
        // from UserInfoManager.
        String contactMid = MapUtil.getString(contactData, "memberId");
        String myMid = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId");

        contactName.setText(localUserName);
        // Only the exact value 女 selects the female drawable; any other value, including empty,
        // shows the male one.
        if ("女".equals(sex)) {
            contactSex.setBackgroundResource(R.drawable.female);
        } else {
            contactSex.setBackgroundResource(R.drawable.male);
        }

        // An empty number here, whether from the intent or from clearing above, hides the whole
        // mobile row along with its call and text icons.
        if ("".equals(localPhoneNum)) {
            contactMobileLayout.setVisibility(View.GONE);
        } else {
            contactMobileLayout.setVisibility(View.VISIBLE);
            phoneNum.setText(localPhoneNum);
        }

        String isIm = MapUtil.getString(mData, "isIm");
        // The chat button shows only when the intent's isIm is "1" and the two memberIds differ.
        // For example, isIm "1" with both ids empty hides it, because "" equals "".
        if (contactMid.equals(myMid) || !"1".equals(isIm)) {
            msgSendButton.setVisibility(View.GONE);
        } else {
            msgSendButton.setVisibility(View.VISIBLE);
        }
        // Entries of data.etxAttrMap become extra rows after the attribute rows. An entry is
        // skipped when its key is empty or its value's string form is empty.
        Map<String, Object> contact = (Map<String, Object>) data.get("etxAttrMap");

        Log.i(TAG, "setContactDetailData: ------>" + data.get("etxAttrMap"));
        if (contact != null && contact.size() > 0) {
            for (Map.Entry entry : contact.entrySet()) {
                if (!TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                    setTabData((String) entry.getKey(), entry.getValue());
                }
                System.out.println(
                        "key:" + entry.getKey() + " value:" + entry.getValue());
            }
        }

    }

    /**
     * Uses the same row layout as the attributes. The raw map key is the label and the value's
     * string form is the text.
     */
    private void setTabData(String key, Object value) {
        View contact_property = mInflater.inflate(R.layout.l_contact_item, null);
        TextView property_name = (TextView) contact_property.findViewById(R.id.property_name);
        TextView property_value = (TextView) contact_property.findViewById(R.id.property_value);

        property_name.setText(key);
        property_value.setText(String.valueOf(value));
        ImageView mimg = (ImageView) contact_property.findViewById(R.id.mobile_icon);
        mimg.setVisibility(View.GONE);
        extendinfoLayout.addView(contact_property);

    }

    /**
     * 配置页面控件显示
     */
    private void setLocalContactDetailData() {
        // Local contacts show only the name, avatar and mobile. Sex, email, favorite and the
        // export button are hidden.
        String name = MapUtil.getString(contactData, "name");
        String mobile = MapUtil.getString(contactData, "mobile");

        //更新页面
        contactName.setText(name);
        contactSex.setVisibility(View.GONE);
        contactEmailLayout.setVisibility(View.GONE);
        contactFavorite.setVisibility(View.GONE);
        addLocalBtn.setVisibility(View.GONE);
        // Only the avatar entry is passed to setPersonAvastar, so none of the local contact's
        // other fields reach it.
        Map<String, String> map = ObjectFactory.newHashMap();
        map.put("avatar", MapUtil.getString(contactData, "avatar"));
        avastarManager.setPersonAvastar(contactUserHead, map);

        if ("".equals(mobile)) {
            contactMobileLayout.setVisibility(View.GONE);
        } else {
            contactMobileLayout.setVisibility(View.VISIBLE);
            phoneNum.setText(mobile);
        }
    }


    /**
     * 发送邮件
     */
    private void sendEmail() {
        // The recipient is read from contactData's email entry, which also overwrites localEmail.
        // The subject and body are empty, and the chooser title comes from a string resource.
        localEmail = MapUtil.getString(contactData, "email");
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        String[] emailReciver = new String[]{localEmail};
        String emailTitle = "";
        String emailContent = "";
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailContent);
        startActivity(Intent.createChooser(email, getResources().getString(R.string.choose_emailsend_soft)));
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.jalravel.umsapp.aphone.appid305.R.id.title_back:
                    finish();
                    break;
                case R.id.send_msg_btn:
                    // The chat opens first, then the member is recorded as a recent contact.
                    createSingleRoom();
                    saveCommonlyUser();

                    break;
                case R.id.sms_icon://发短信
                    // On KitKat and later, the text goes as ACTION_SEND to the default SMS app
                    // when one is set, with the number in the address extra. Older versions use
                    // the mms-sms view type. In both cases the recent-contact save runs right
                    // after the intent starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String myPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
                        Intent smsIntent = new Intent(Intent.ACTION_SEND);
                        smsIntent.setType("text/plain");
                        smsIntent.putExtra("address", localPhoneNum);
                        smsIntent.putExtra(Intent.EXTRA_TEXT, "");
                        if (myPackageName != null) {
                            smsIntent.setPackage(myPackageName);
                        }

                        startActivity(smsIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.putExtra("address", localPhoneNum);
                        intent.putExtra("sms_body", "");
                        intent.setType("vnd.android-dir/mms-sms");
                        startActivity(intent);
                    }
                    saveCommonlyUser();
                    break;
                case R.id.mobile_icon://打电话
                    telCall();

                    break;
                case R.id.mail_icon://发邮件

                    sendEmail();

                    break;
                case R.id.add_local_btn://添加到本地通讯录
                    // The helper returns true when no address-book phone entry matches the number,
                    // so true means the export may go ahead.
                    boolean notInPhoneBook = getContactNameFromPhoneBook(mContext, localPhoneNum);
                    if (notInPhoneBook) {
                        try {
                            // Any exception from the inserts, such as a null result from the first
                            // insert, shows the failure toast. The icon changes only on success.
                            addLocalContact(localUserName, localPhoneNum, localEmail);
                            Toast.makeText(mContext, R.string.add_localcontact_success, Toast.LENGTH_SHORT).show();
                            addLocalBtn.setBackgroundResource(R.drawable.ico_exportcontact_select);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.add_localcontact_fail, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.add_already, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.contact:
                    // Opens HomeActivity with menu_index "2" in its intent map.
                    Map<String, String> mapData = ObjectFactory.newHashMap();
                    mapData.put("menu_index", "2");
                    IntentUtil.startActivity(mContext, HomeActivity.class, mapData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建单聊room
     */
    private void createSingleRoom() {
        // The chat target is the intent's memberId, the title is the intent's name, and the app
        // key comes from MainApp.
        Intent intent = new Intent(this, ChatActivity.class);
        String mid = MapUtil.getString(mData, "memberId");
        String name = MapUtil.getString(mData, "name");

        //在intent中携带数据
        intent.putExtra("targetId", mid);
        intent.putExtra("conv_title", name);
        intent.putExtra("targetAppKey", MainApp.getApp().getJushTargetKey());

        // When no conversation exists yet for this member, one is created and a createConversation
        // event is posted on EventBus before the chat screen starts.
        if (JMessageClient.getSingleConversation(mid) == null) {
            Conversation conversation = Conversation.createSingleConversation(mid);
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(conversation )
                    .build());
        }

        startActivity(intent);
    }

    /**
     * Queries the phone data rows for an exact NUMBER match. Returns true when no row is found,
     * when the cursor is null, or when the first row's display name is empty. The name itself is
     * not returned.
     */
    public boolean getContactNameFromPhoneBook(Context context, String phoneNum) {
        MyLog.d("WWW==开始查找number");
        String contactName = "";
        ContentResolver cr = context.getContentResolver();
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phoneNum}, null);

        // Only the first matching row is read, and the cursor is closed whether or not a row was
        // found.
        if (pCur != null && pCur.moveToFirst()) {
            contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
        if (pCur != null) {
            pCur.close();
        }
        return "".equals(contactName);
    }

    /**
     * Inserts one raw contact and then three data rows, name, phone and email, each linked by
     * RAW_CONTACT_ID. One ContentValues object is reused across all the inserts.
     */
    private void addLocalContact(String name, String mobile, String email) {

        Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        // An empty insert creates the raw contact. Its row id links the three data rows below.
        // A null insert result makes parseId throw, which the caller catches.
        long rawContactId = ContentUris.parseId(resolver.insert(rawContactUri, values));

        Uri url = Uri.parse("content://com.android.contacts/data");

        //第一步插入姓名数据
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

        //设置插入内容的数据类型
        values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        //设置姓名内容
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);

        //插入数据
        resolver.insert(url, values);
        // Clearing here stops the name columns from being carried into the phone row's insert.
        values.clear();//清空value的值

        //第二步插入电话号码
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

        // MIMETYPE tells the provider which data kind the generic columns of this row belong to.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

        //插入具体内容
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile);

        //插入数据
        resolver.insert(url, values);
        values.clear();


        //第三步插入邮箱号码
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

        //插入具体内容
        values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
        //插入数据
        resolver.insert(url, values);
    }
}
