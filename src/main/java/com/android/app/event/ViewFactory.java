/*
 * Chooses the BaseView subclass for a protocol string whose name is view, mainly by exact match on
 * the target. EventFactory calls instanceView only after seeing that name, so BasicProtocol has
 * set the target the switch needs. The webview target is the one case that also reads parameters:
 * from and url decide among three classes. Only set-password receives the caller's value object,
 * and an unknown target falls back to a plain BaseView.
 */
package com.android.app.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.event.view.BaseView;
import com.android.app.event.view.ViewAppList;
import com.android.app.event.view.ViewChangePassword;
import com.android.app.event.view.ViewContact;
import com.android.app.event.view.ViewCorpList;
import com.android.app.event.view.ViewDownloadManager;
import com.android.app.event.view.ViewFontSizeSet;
import com.android.app.event.view.ViewForgetPwd;
import com.android.app.event.view.ViewHome;
import com.android.app.event.view.ViewHomeSearch;
import com.android.app.event.view.ViewHomeToSearchResult;
import com.android.app.event.view.ViewLogin;
import com.android.app.event.view.ViewMe;
import com.android.app.event.view.ViewMeeting;
import com.android.app.event.view.ViewNavigateToHome;
import com.android.app.event.view.ViewRegister;
import com.android.app.event.view.ViewRemind;
import com.android.app.event.view.ViewRoomList;
import com.android.app.event.view.ViewSearch;
import com.android.app.event.view.ViewSetPassword;
import com.android.app.event.view.ViewShareApp;
import com.android.app.event.view.ViewUserInfo;
import com.android.app.event.view.ViewUserQrCode;
import com.android.app.event.view.ViewVersion;
import com.android.app.event.view.ViewVideoMeeting;
import com.android.app.event.view.ViewWebView;
import com.android.app.event.view.ViewWebViewFragment;
import com.android.app.event.view.ViewWorkBench;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * View 类的工厂类
 *
 */
public class ViewFactory {
    /**
     * 根据 {@param protocolTarget} 来实例化对应的界面(View)
     * @param protocol 执行的协议所包含的内容
     * @return 正确实例化的{@link BaseView}的子类
     */
    public static BaseView instanceView(String protocol, Object value, Context context) {
        BaseView view = null;
        BasicProtocol basicProtocol = new BasicProtocol(protocol);
        String protocolTarget = basicProtocol.getTarget();
        // The map holds values that BasicProtocol has already URL-decoded, so from and url are
        // compared in decoded form.
        Map<String , String> protocolParam = basicProtocol.getParams();
        String fromName = MapUtil.getString(protocolParam, "from");
        String webViewUrl = MapUtil.getString(protocolParam, "url");

        Log.e("debugdebug", "instanceView: protocolTarget = " + protocolTarget + ", from = " + fromName + ", protocolParam = " + protocolParam);

        // Matching is exact and case-sensitive; camel-case targets such as navigateToHome must
        // arrive spelled just so.
        switch (protocolTarget) {
            case "login":
                view = new ViewLogin(protocol, context);break;
            case "forgot-password":
                view = new ViewForgetPwd(protocol, context);break;
            case "navigateToSearch":
                view = new ViewHomeSearch(protocol, context);break;
            case "navigateToSearchResult":
                view = new ViewHomeToSearchResult(protocol, context);break;
            case "navigateToHome":
                view = new ViewNavigateToHome(protocol, context);break;
            case "register":
                view = new ViewRegister(protocol, context);break;
            case "room-list":
                view = new ViewRoomList(protocol, context);break;
            case "contact":
                view = new ViewContact(protocol,context);break;
            case "workbench":
                view =new ViewWorkBench(protocol,context);break;
            case "me":
                view =new ViewMe(protocol,context);break;
            // alert-list and remind-list both build the same ViewRemind.
            case "alert-list":
            case "remind-list":
                view = new ViewRemind(protocol, context); break;
            case "webview":
                // from=home is checked first and wins over the url test, so a home request whose
                // url points at a meeting still gets ViewWebViewFragment.
                if ("home".equals(fromName)) { //首页需要进行判断
                    view = new ViewWebViewFragment(protocol,context);
                } else {
                    if (!TextUtils.isEmpty(webViewUrl) && webViewUrl.contains("umsapp://view/meeting")) {
                        view = new ViewMeeting(protocol, context);
                    } else {
                        view = new ViewWebView(protocol, context);
                    }
                }
                break;
            case "set-password":
                // set-password is the only view given the value object, passed between protocol
                // and context.
                view =new ViewSetPassword(protocol,value,context);break;
            case "corp-list":
                view =new ViewCorpList(protocol,context);break;
            case "share-app":
                view =new ViewShareApp(protocol,context);break;
            case "download-manager":
                view =new ViewDownloadManager(protocol,context);break;
            case "user-qrcode":
                view =new ViewUserQrCode(protocol,context);break;
            case "user-info":
                view =new ViewUserInfo(protocol,context);break;
            case "biz-app-list":
                view =new ViewAppList(protocol,context);break;
            case "version":
                view = new ViewVersion(protocol,context); break;
            case "search":
                view = new ViewSearch(protocol, context); break;
            case "font-size":
                view = new ViewFontSizeSet(protocol, context); break;
            case "change-password":
                view = new ViewChangePassword(protocol,context); break;
            case "homepage"://首页
                view = new ViewHome(protocol,context);break;
            case "vedio-meeting"://视频会议
                view = new ViewVideoMeeting(protocol,context);break;
            default:
                // Every other target, including one with an extra path segment such as login/x,
                // gets a plain BaseView; view starts as null, but each branch assigns it.
                view = new BaseView(protocol, context); break;
        }
        
        return view;
    }
}
