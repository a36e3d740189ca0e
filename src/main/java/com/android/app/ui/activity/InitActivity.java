/*
 * Runs the app's launch sequence and hands off to the login or home screen. getRootViewId
 * initializes the application and resets the "isLogin" and "hasGetDesk" flags. initData then
 * starts work either right away, when privacy consent was stored earlier, or after the consent
 * dialog's positive button. getData fires the config request, location updates, the patch request
 * and statistics. Routing is driven only by the patch response: no patch, a non-"0" errcode or a
 * request exception calls jumpActivity, which posts a delayed message that handlerDelay turns into
 * the login or home screen. When a patch is offered, a ThemeDownloadTask is started instead, and
 * no routing happens from this class. The config response never affects routing.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.location.AMapLocation;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.Sdk;
import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.theme.ThemeDownloadTask;
import com.android.app.ui.dialog.PrivacyAgreementDialog;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.LocationHelper;
import com.android.framework.util.IntentUtil;
import com.android.logger.manager.LocationManager;
import com.android.statistics.Integral;
import com.android.statistics.Statistics;
import com.android.util.BitmapUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Map;

/**
 * 初始化Activity
 * Splash screen: waits for privacy consent, then loads config and patches and routes to login
 * or home.
 */
public class InitActivity extends MyBaseActivity {

    private static final String TAG = "InitActivity";
    /**
     * Delay in milliseconds between the routing decision and leaving the splash screen.
     */
    private static final int SPLASH_DURATION = 1000;
    /**
     * Message codes for handlerDelay. jumpActivity posts only START_LOGIN or START_HOME.
     */
    private final int START_GUIDE = 0;
    private final int START_LOGIN = 1;
    private final int START_HOME = 2;
    private Context mContext;
    /**
     * Set once in initData from the stored consent flag. Accepting the dialog later does not
     * update it, so the JPush lifecycle calls in onPause and onResume stay off for this instance.
     */
    private Boolean read;



    @Override
    public int getRootViewId() {
        mContext = this;
        // Runs on every splash launch together with the two preference resets below, so any
        // earlier login state is cleared before routing decides.
        MainApp.getApp().initApp();
        //标记为未登录
        MyManager.getMyPreference().write("isLogin", false);
        //告知是否进行过获取桌面请求
        MyManager.getMyPreference().write("hasGetDesk", false);
        return R.layout.p_init;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing consent reads as false, which shows the dialog.
        read = MyManager.getMyPreference().read("PrivacyAgreement", false);
        if (read) {
            // Sdk.init runs only after consent, on either branch.
            Sdk.init(getApplication());
            getData();
        } else {
            PrivacyAgreementDialog agreementDialog = new PrivacyAgreementDialog(InitActivity.this);
            try {
                mFragmentHelper.showDialog(null, agreementDialog);
                agreementDialog.setOnClickListener(new PrivacyAgreementDialog.OnClickListener() {
                    @Override
                    public void negative() {
                        // Declining exits the whole app, not just this screen.
                        MainApp.getApp().exitApp();
                        InitActivity.this.finish();
                    }

                    @Override
                    public void positive() {
                        // Stored before any other work, so the next launch skips the dialog.
                        MyManager.getMyPreference().write("PrivacyAgreement", true);
                        Sdk.init(getApplication());
                        InitActivity.this.getData();
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private void getData() {
        // The config request is asynchronous and does not affect when or where the app routes.
        requestAppConfig();
        //获取GPS坐标
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // A successful fix is stored in LocationManager. Failures are ignored.
                LocationManager.getInstance().setLocation(location);
            }

            @Override
            public void onLocationFailed(int errorCode, String errorInfo) {
            }
        });
        LocationHelper.getInstance().startLocation();
        //软件补丁跟新
        requestPatch();
        Statistics.upStatisticsInfo(mContext);
        Integral.start(mContext);
    }

    private BaseHttpHandler patchHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
            // Any errcode other than "0" routes on as a failed request does. An empty data map
            // means no patch, so routing continues.
            if ("0".equals(MapUtil.getString(resultMap, "errcode"))) {
                Map<String, Object> dataMap = MapUtil.getMap(resultMap, "data");
                //不需要更新
                if (dataMap.size() == 0) {
                    jumpActivity();
                } else {
                    // incrementFlag is read from the top-level result, not from the data map.
                    boolean incrementFlag = MapUtil.getBoolean(resultMap, "incrementFlag");
                    String url = MapUtil.getString(dataMap, "url");
                    int id = MapUtil.getInt(dataMap, "id");
                    String md5 = MapUtil.getString(dataMap, "md5Str");
                    int patchId = MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1);
                    // The download task receives the patch id, incrementFlag and the md5 string
                    // along with the URL. This branch makes no jumpActivity call.
                    ThemeDownloadTask task = new ThemeDownloadTask(InitActivity.this, id, incrementFlag, md5);
                    task.execute(new String[]{url});
                }
            } else {
                jumpActivity();
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            jumpActivity();
        }
    };

    private void requestPatch() {
        // The patch endpoint is looked up under "THEME_PATCH" in the UrlData map.
        String url = MapUtil.getString(UrlData.getUrlData(), "THEME_PATCH");
        Map<String, String> query = ObjectFactory.newHashMap();
        query.put("version", Protocol.appVersion);
        // The applied patch id is stored per app version under "patchId" followed by the version.
        // -1 means none and is sent as an empty string, while 7 is sent as "7".
        int patchId = MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1);
        query.put("patchId", patchId != -1 ? String.valueOf(patchId) : "");
        OkHttpAnsy okHttpAnsy = OkHttpAnsy.getInstance(mContext);
        okHttpAnsy.doPost(url, query, patchHandler);
    }

    public void jumpActivity() {
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        // No stored user info means nobody has logged in, so the login screen follows.
        if (userInfo.isEmpty()) {
            handlerDelay.sendEmptyMessageDelayed(START_LOGIN, SPLASH_DURATION);
        } else {
            // Only the exact string "true" under "check" goes home. A missing or other value goes
            // to login.
            if ("true".equals(MapUtil.getString(userInfo, "check"))) {
                handlerDelay.sendEmptyMessageDelayed(START_HOME, SPLASH_DURATION);
            } else {
                handlerDelay.sendEmptyMessageDelayed(START_LOGIN, SPLASH_DURATION);
            }
        }
    }

    private void requestAppConfig() {
        String appConfigUrl = UrlData.getInitConfigURL();
        // spId comes from the stored user info, so the request goes out even before any login.
        String spId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spId");
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("spId", spId);
        OkHttpAnsy.getInstance(mContext).doPost(appConfigUrl, params, appConfigHandler);
    }

    private BaseHttpHandler appConfigHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message message) {
            Map<String, Object> resultMap = (Map<String, Object>) message.obj;
            if ("0".equals(MapUtil.getString(resultMap, "errcode"))) {
                Map<String, Object> dataMap = MapUtil.getMap(resultMap, "data");
                // The "data" map replaces the app's URL settings.
                UrlDataManager.getInstance().resetUrlInfo(MainApp.getApp(), dataMap);
                Map<String, Object> header = MapUtil.getMap(resultMap, "header");
                String bgImage = MapUtil.getString(header, "bgImage");
                if (!TextUtils.isEmpty(bgImage)) {
                    // A non-empty header.bgImage is loaded at a target size of 720 by 100 and
                    // cached to a file.
                    MyManager.getAsyncImageManager().loadImage(bgImage, new ImageSize(720, 100), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            try {
                                // Written as "header.jpg". An IOException is only printed, and the
                                // log line below still runs.
                                BitmapUtil.bitmap2File(InitActivity.this.mContext, loadedImage, "header.jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "onLoadingComplete: loadedImage = " + loadedImage.getWidth());
                        }
                    });
                }
            }
        }

        @Override
        protected void onExceptionHandle(Message message) {
            // Config failures only reach the base handler. They do not route, since routing
            // depends on the patch request.
            super.onExceptionHandle(message);
        }
    };


    /**
     * Built with the no-argument constructor while the activity is being constructed, so its
     * messages run on the main thread's looper.
     */
    private Handler handlerDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_GUIDE:
                    startGuideActivity();
                    break;
                case START_LOGIN:
                    startLoginActivity();
                    break;
                case START_HOME:
                    startHomeActivity();
                    break;
            }
        }
    };

    private void startGuideActivity() {
        // Opens DemonstrateActivity and closes the splash screen.
        IntentUtil.startActivity(mContext, DemonstrateActivity.class);
        finish();
    }

    private void startLoginActivity() {
        // Login is opened through an EventProcessor action URI rather than an explicit Intent.
        EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
        finish();
    }

    private void startHomeActivity() {
        //JMessage 登录
        JMessageClient.login(MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"), "<im-password>", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
        EventProcessor.getInstance().addAction("umsapp://action/start-locate", mContext);
        Intent intent = new Intent(mContext, HomeActivity.class);
        // Copies the launching intent's action onto the HomeActivity intent.
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is ignored on the splash screen, so routing or the consent choice is the only way off
     * it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush lifecycle calls are forwarded only when consent was already stored at initData.
        if (read) {
            JPushInterface.onPause(mContext);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (read) {
            JPushInterface.onResume(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
