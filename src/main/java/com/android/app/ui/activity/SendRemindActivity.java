/*
 * Form for sending a reminder with a time, title, content and receivers. The receivers live in a
 * static list: initData takes it from ContactSelectManager, setRemindList can replace it with a
 * copy, and onNewIntent writes the members' names into the receivers field. The receivers field or
 * button opens GroupSelectActivity with the current list. Send checks that the title and content
 * are non-empty, then posts the receivers' memberIds, the time in epoch milliseconds, the title
 * and the content to ALERT_SEND. A success reply closes the screen; an error shows the server's
 * message.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.app.global.UrlData;
import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.dialog.DateTimePickDialogUtil;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.util.TimeUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 发送提醒
 */
public class SendRemindActivity extends MyBaseActivity {
    private Context mContext;

    private EditText sendRemindTime;
    private EditText remindTitle;
    private EditText remindContent;
    private EditText remindMembers;

    private String currentTime;
    /**
     * Static so the static setRemindList can write it without an instance; the value is shared by
     * every instance of this activity.
     */
    private static List<Map<String, String>> sendRemindList;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // 上下文
        mContext = SendRemindActivity.this;

        view.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back).setOnClickListener(onClickListener);

        view.findViewById(R.id.txt_send).setOnClickListener(onClickListener);
        sendRemindTime = (EditText)view.findViewById(R.id.remind_time_input);
        sendRemindTime.setOnClickListener(onClickListener);

        view.findViewById(R.id.add_receive).setOnClickListener(onClickListener);
        view.findViewById(R.id.receive_input).setOnClickListener(onClickListener);

        remindTitle = (EditText)view.findViewById(R.id.theme_input);
        remindContent = (EditText)view.findViewById(R.id.remind_input);
        remindMembers = (EditText)view.findViewById(R.id.receive_input);

        setBackColor(mContext, view.findViewById(R.id.main_ll_boxtop_contacts));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts from the contacts already selected in ContactSelectManager.
        sendRemindList = ContactSelectManager.getInstance().getSelectContactList();
        // 取系统时间
        Date date = new Date();
        // The time field defaults to now in TimeUtil's format; sendRemind parses this same text
        // back into a time.
        currentTime = TimeUtil.getDateTime(date);
        sendRemindTime.setText(currentTime);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 刷新选中的接收者成员
        refreshSelectedReceivers();
    }

    /**
     * Joins the members' "name" values with commas: names A and B give "A,B," and then "A,B". An
     * empty list clears the field; a null list leaves it unchanged.
     */
    private void refreshSelectedReceivers() {
        if (sendRemindList != null) {
            String memberNames = "";
            for (Map<String, String> receiver : sendRemindList) {
                memberNames += MapUtil.getString(receiver, "name") + ",";
            }
            // 去掉最后的逗号
            if (memberNames.length() > 0) {
                memberNames = memberNames.substring(0, memberNames.length() - 1);
            }
            remindMembers.setText(memberNames);
        }
    }

    /**
     * 设置提醒接收成员列表
     */
    public static void setRemindList(List<Map<String, String>> remindList) {
        // Stores a new list holding remindList's elements, so later changes to remindList do not
        // affect it. remindList must not be null, since addAll(null) throws.
        sendRemindList = ObjectFactory.newArrayList();
        sendRemindList.addAll(remindList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case com.jalravel.umsapp.aphone.appid305.R.id.title_back:
                    finish();
                    break;

                // 发送
                case R.id.txt_send:
                    String title = remindTitle.getText().toString();
                    String content = remindContent.getText().toString();
                    // Only exactly empty text is rejected; untrimmed whitespace passes, and
                    // receivers are not checked.
                    if ("".equals(title)) {
                        String titleNone = getResources().getString(R.string.title_none);
                        UIUtils.showToast(mContext, titleNone);
                    } else if ("".equals(content)) {
                        String contentNone = getResources().getString(R.string.content_none);
                        UIUtils.showToast(mContext, contentNone);
                    } else {
                        sendRemind();
                    }
                    break;

                // 时间
                case R.id.remind_time_input:
                    // The picker opens at the current time, not at the time already in the field.
                    Date date = new Date();
                    currentTime = TimeUtil.getDateTime(date);
                    DateTimePickDialogUtil pickDialog = new DateTimePickDialogUtil(SendRemindActivity.this, currentTime);
                    // timeCallBack is empty, so sendRemind reads the chosen time only from
                    // sendRemindTime's text.
                    pickDialog.dateTimePicKDialog(sendRemindTime, true, timeCallBack);
                    break;

                // 添加接收者
                case R.id.add_receive:
                // The button and the receivers field open the same selection screen.
                case R.id.receive_input:
                    addRemindReceivers();
                    break;

                default:
                    break;
            }
        }
    };

    private DateTimePickDialogUtil.selectTimeCallBack timeCallBack = new DateTimePickDialogUtil.selectTimeCallBack() {

        @Override
        public void sendTime(String date) {

        }

    };

    private void addRemindReceivers() {
        // 跳转参数
        Map itemMap = ObjectFactory.newHashMap();
        // The current selection goes under "data", and "from" tells the selection screen which
        // caller opened it.
        itemMap.put("data", sendRemindList);
        itemMap.put("from", "fromRemind");
        // 跳转界面
        IntentUtil.startActivity(mContext, GroupSelectActivity.class, itemMap);
    }

    private void sendRemind() {
        List<String> list = ObjectFactory.newArrayList();
        // Only memberIds are sent: members "a" and "b" become the JSON array ["a","b"].
        for(Map<String,String> item : sendRemindList){
            list.add(MapUtil.getString(item,"memberId"));
        }
        String receivers = JSON.toJSONString(list);
        // 提醒时间
        long sendTime = TimeUtil.getCalendarByInintData(sendRemindTime.getText().toString()).getTime().getTime();
        // 提醒主题
        String title = remindTitle.getText().toString();
        // 提醒内容
        String content = remindContent.getText().toString();

        Map<String, String> sendMap = ObjectFactory.newHashMap();
        sendMap.put("receivers", receivers);
        // Sent as epoch milliseconds in decimal text.
        sendMap.put("dateAlert", String.valueOf(sendTime));
        sendMap.put("title", title);
        sendMap.put("content", content);

        // The endpoint comes from UrlData's map under "ALERT_SEND".
        String remindURL = (String) UrlData.getUrlData().get("ALERT_SEND");
        OkHttpAnsy.getInstance(mContext).doPost(remindURL, sendMap, sendRemindHandler);
    }

    private MyBaseHttpHandler sendRemindHandler = new MyBaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, String> result = (Map<String, String>)msg.obj;
            // errcode "0" means sent and closes the form; any other code keeps it open and shows
            // errmsg.
            if ("0".equals(MapUtil.getString(result, "errcode"))) {
                finish();
            } else {
                String errmsg = MapUtil.getString(result, "errmsg");
                UIUtils.showToast(mContext, errmsg);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // After the base handling, a fixed failure string is shown and the form stays open.
            String failMsg = getResources().getString(R.string.remind_send_fail);
            UIUtils.showToast(mContext, failMsg);
        }
    };

    @Override
    public int getRootViewId() {
        // Layout inflated as the root view.
        return R.layout.p_send_remind;
    }
}
