/*
 * Turns a view action string into a protocol name, target and parameters, and gives subclasses the
 * shared steps for showing a screen. A screen is shown either as a new web-view activity or as a
 * fragment in the current activity. The constructor must run first: it fills the protocol fields,
 * casts the context to a FragmentActivity for fragment work, and builds a per-user theme path. The
 * default render() builds a local theme HTML URL, appends it to the action string with addParms,
 * and starts MyWebViewActivity. The three-argument showView keeps a registry in the static
 * Protocol.fragmentList and Protocol.currentFragment, so each fragment switch depends on the calls
 * made before it.
 */
package com.android.app.event.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.app.event.AbstractEvent;
import com.android.app.event.BasicProtocol;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.custom.util.FileUtil;
import com.android.framework.ui.FragmentHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseView extends AbstractEvent {
    protected Context mContext;
    protected String viewString;
    protected FragmentActivity mActivity;
    protected FragmentHelper mFragmentHelper;
    protected Map<String, String> protocolParam;
    protected Object data;
    private String protocolTarget;
    private String protocolName;
    private String themeUrlPath;
    /**
     * Delegates with null data, so subclasses using this constructor see data as null.
     */
    public BaseView(String viewString,Context context){
        this(viewString, null, context);
    }
    public BaseView(String viewString,Object data,Context context){
        this.viewString = viewString;
        this.mContext = context;
        this.data = data;

        // Parsing happens once here; subclasses read protocolParam (for example isRefresh), and
        // render and showView read protocolTarget.
        BasicProtocol basicProtocol = new BasicProtocol(this.viewString);
        this.protocolName = basicProtocol.getName();
        this.protocolTarget = basicProtocol.getTarget();
        this.protocolParam = basicProtocol.getParams();

        // If the context is not a FragmentActivity, the cast throws and is caught, leaving
        // mActivity and mFragmentHelper null, so subclasses that switch fragments need a
        // FragmentActivity context.
        try{
            this.mActivity = (FragmentActivity) context;
            this.mFragmentHelper = new FragmentHelper(mActivity.getSupportFragmentManager());
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        // The key joins corpId, "_theme_" and memberId; with corpId "c1" and memberId "m9" it is
        // "c1_theme_m9".
        String users_theme_pre_key = MapUtil.getString(userInfo,"corpId") + "_theme_" + MapUtil.getString(userInfo,"memberId");
        themeUrlPath = FileUtil.CURRENT_PATH + "/Government/" + users_theme_pre_key + "/theme/html/";

    }

    public String getActionString() {
        return viewString;
    }

    protected Context getContext(){
        return mContext;
    }

    /**
     * The page name comes from the protocol target, so a target of "detail" loads detail.html from
     * the downloaded theme or from the bundled assets.
     */
    @Override
    public void render() {
        String url = "url=" + getThemeUrlPath(protocolTarget + ".html");
        String renderUrl = addParms(viewString, url);
        Map<String, Object> parms = new HashMap<>();
        MyLog.d("WWW==Tag.URL:" + renderUrl);
        parms.put("url", renderUrl);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class,parms);
    }

    /**
     * 控件主题路径
     */
    public  String getThemeUrlPath(String htmlStr){
        //以下的url前面必须得加上file，否则访问不到
        String local_theme_html_path = getContext().getFilesDir().getAbsolutePath() + "/theme/app/html/";
        // Only the theme directory is checked, not the page itself, so once the downloaded theme
        // directory exists every page is looked up there and the bundled asset copy is used only
        // when the directory is absent.
        String fileUrl = "file:" + local_theme_html_path;
        File file = new File(local_theme_html_path);
        if(!file.exists()){
            fileUrl = "file:///android_asset/theme/html/" + htmlStr;
            return fileUrl;
        }
        return fileUrl + htmlStr;
    }

    /**
     * 控件主题路径
     */
    public String getHomePath(String jsonStr){
        //以下的url前面必须得加上file，否则访问不到
        String local_theme_json_path = getContext().getFilesDir().getAbsolutePath() + "/theme/app/system/home/";
        // Same lookup as getThemeUrlPath, but for files under system/home, with the bundled asset
        // folder as fallback when the local directory is missing.
        String fileUrl = "file:" + local_theme_json_path;
        File file = new File(local_theme_json_path);
        if(!file.exists()){
            fileUrl = "file:///android_asset/theme/system/home/" + jsonStr;
            return fileUrl;
        }
        return fileUrl + jsonStr;
    }

    /**
     * 切换Fragment
     */
    protected void showView(Fragment fragment, int contentId){
        // replace removes whatever fragments sit in the container, and any exception from the
        // state-loss-tolerant commit is only logged, leaving the screen unchanged.
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        ft.replace(contentId, fragment);
        try {
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 切换Fragment
     */
    protected void showView(Fragment fragment, int contentId, String currentFragment){
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        // An empty currentFragment means no fragment has been registered yet, so the first call
        // registers the fragment and falls back to a plain replace.
        if(!"".equals(Protocol.currentFragment)){
            // Keys already added are reshown and the passed fragment is not used. Keys containing
            // "home.html" always take the add branch; the fragment of their old entry is removed.
            if(Protocol.fragmentList.containsKey(currentFragment) && !currentFragment.contains("home.html")) {
                MyLog.d("Fragment:登陆之后已经被add hide show");
                // Hides the fragment registered under the previous key and shows the one stored
                // for this key; both keys must be in fragmentList.
                ft.hide(Protocol.fragmentList.get(Protocol.currentFragment)).show(Protocol.fragmentList.get(currentFragment)).commitAllowingStateLoss();
            }else{
                MyLog.d("Fragment:登陆之后未被add");
                if (Protocol.fragmentList.containsKey(currentFragment)) {
                    ft.remove(Protocol.fragmentList.get(currentFragment));
                }
                // The previous fragment stays in the container, hidden, so switching back to its
                // key later only has to show it again.
                ft.hide(Protocol.fragmentList.get(Protocol.currentFragment)).add(contentId, fragment).commitAllowingStateLoss();
                /**
                 * 此处存储的是Fragment
                 */
                Protocol.fragmentList.put(currentFragment, fragment);
            }
            // Recording the key after the transaction makes the next call hide this fragment.
            Protocol.currentFragment = currentFragment;
            Protocol.currentTarget = protocolTarget;
        }else{//第一次登陆
            MyLog.d("Fragment:第一次登陆");
            Protocol.currentFragment = currentFragment;
            Protocol.currentTarget = protocolTarget;
            /**
             * 此处存储的是Fragment
             */
            Protocol.fragmentList.put(currentFragment, fragment);
            // The first switch uses replace, clearing anything already in the container.
            showView(fragment, contentId);
        }
    }

    /**
     * Re-parses the given string and picks the separator from its parameter count: with one or
     * more parsed parameters the result is viewString + "&" + parms, with none it is viewString +
     * "?" + parms.
     */
    protected String addParms(String viewString, String parms){
        BasicProtocol basicProtocol = new BasicProtocol(viewString);
        Map<String,String> params = basicProtocol.getParams();
        if(params.size() > 0){
            return viewString + "&" + parms;
        }else{
            return viewString + "?" + parms;
        }
    }
}
