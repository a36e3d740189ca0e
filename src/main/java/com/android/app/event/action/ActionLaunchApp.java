/*
 * Starts the app named by the androidPackage param through its launch intent, or shows a "not
 * installed" toast when the package isn't installed.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.android.app.event.BasicProtocol;
import com.android.jmessage.utils.ToastUtil;
import com.android.jmessage.view.dialog.IosAlertDialog;
import com.android.recommend.utils.PackageUtils;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

/**
 * 自定义协议：程序打开指定的应用
 */
public class ActionLaunchApp extends BaseAction {

    public ActionLaunchApp(String actionString, Context context) {
        super(actionString, context);
    }


    private Map<String, String> protocolParam;

    private IosAlertDialog myDialog;

    @Override
    public void render() {

        protocolParam = new BasicProtocol(actionString).getParams();
        String packageName = MapUtil.getString(protocolParam, "androidPackage");

        // Checks installation first, so the toast covers only a missing package.
        if (PackageUtils.isAppInstalled(mContext, packageName)) {
            // 检测安装了且可以运行的，直接启动
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // An installed package with no launcher activity returns a null intent and the call
            // ends quietly, with no toast.
            if (launchIntent != null) {
                mContext.startActivity(launchIntent);
            }
        } else {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.not_install_app));
        }
    }

}
