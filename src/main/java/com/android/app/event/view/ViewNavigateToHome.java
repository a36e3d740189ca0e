/*
 * Returns to HomeActivity, finishing the calling web-view activity if there is one. When the
 * isRefresh parameter is true, it first broadcasts the searchValue parameter on the default
 * EventBus.
 */
package com.android.app.event.view;

import android.content.Context;
import android.content.Intent;

import com.android.app.model.event.MyEventMessage;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.util.MapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 导航返回主页
 */
public class ViewNavigateToHome extends BaseView {

    private boolean isRefresh = false;
    private String searchValue;

    public ViewNavigateToHome(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        // Only a MyWebViewActivity context is finished; any other caller stays on the back stack.
        if(mContext instanceof MyWebViewActivity){
            ((MyWebViewActivity) mContext).finish();
        }

        isRefresh = MapUtil.getBoolean(protocolParam, "isRefresh");
        searchValue = MapUtil.getString(protocolParam, "searchValue");
        // Posts event code 3000 carrying searchValue, which may be null when the parameter is
        // absent, to EventBus subscribers.
        if(isRefresh){
            EventBus.getDefault().post(new MyEventMessage<String>(3000, searchValue));
        }
        // The intent carries no flags or extras.
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);

    }
}
