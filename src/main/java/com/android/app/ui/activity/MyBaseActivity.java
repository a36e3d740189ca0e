package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.app.manager.image.ImageForJs;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.ui.BaseActivity;
import com.android.recommend.utils.AppThemeUtils;

/**
 * Base of the app's screens. onCreate sets mContext, displayMetrics and mFragmentHelper, calls
 * getRootViewId() once, sets that layout as the content, then calls initView and initData.
 */
public abstract class MyBaseActivity extends BaseActivity {
    protected Context mContext;
    protected DisplayMetrics displayMetrics;
    private PermissionsListener permissionsListener;

    public interface PermissionsListener {
        void permission(boolean granted);
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private ActivityResultListener activityResultListener;

    public abstract int getRootViewId();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        displayMetrics = getResources().getDisplayMetrics();
        View rootView = getLayoutInflater().inflate(getRootViewId(), null);
        setContentView(rootView);
        initView(rootView, savedInstanceState);
        initData(savedInstanceState);
    }

    /** Paints a title bar in the theme colour. */
    public void setBackColor(Context context, View titleBar) {
        AppThemeUtils.setViewBackGroundColor(titleBar);
    }

    public void showKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The listener is answered once, from the next onRequestPermissionsResult. */
    public void setPermissionsListener(PermissionsListener listener) {
        this.permissionsListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsListener listener = permissionsListener;
        permissionsListener = null;
        if (listener != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            listener.permission(granted);
        }
    }

    /** Starts a screen for its result; the listener is answered once, from the next onActivityResult. */
    public void startForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        activityResultListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = activityResultListener;
        activityResultListener = null;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Lets the user take a photo or pick one from the album, for the page (see ImageForJs). */
    public void chooseImage() {
        ImageForJs.getInstance(this).chooseImage();
    }

    /** Hides this screen's loading dialog: screens that show one override it. */
    public void dismissLoadingDialog() {
    }

    /**
     * Hands a data protocol and its value to the page this screen shows. A native screen shows no
     * page: nothing to do.
     */
    public void requestTOJs(String protocol, Object value) {
    }

    /** A server call of this screen: any reply or failure hides the loading dialog. */
    public abstract class MyBaseHttpHandler extends BaseHttpHandler {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            super.handleMessage(msg);
        }
    }
}
