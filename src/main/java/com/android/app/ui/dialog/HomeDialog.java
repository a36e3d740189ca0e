/*
 * Shows a centered, non-cancelable two-button dialog built on MyBaseDialog and forwards the button
 * presses to a caller-supplied OnClickListener. The caller passes the message text, a type that
 * selects the button labels, and the listener through the constructor. setupView wires both
 * buttons to onClick and setupData fills the texts. Each press dismisses the dialog before calling
 * close() or open().
 */
package com.android.app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.app.ui.fragment.dialog.MyBaseDialog;
import com.jalravel.umsapp.aphone.appid213.R;

public class HomeDialog extends MyBaseDialog implements View.OnClickListener {

    private TextView tvDes;
    private TextView tvClose;
    private TextView tvOpen;

    private String des, url;
    private int type;

    @Override
    public int getTheme() {
        return MYTHEME3;
    }

    /**
     * type 1 or 2 sets decline/join labels, 3 sets close/open labels, and 0 or any other value
     * keeps the layout's own labels.
     */
    public HomeDialog(String des, String url,int type, OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        this.des = des;
        this.url = url;
        this.type = type;
    }

    /**
     * Leaves des empty, so setupData shows the fixed password reminder.
     */
    public HomeDialog(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * The system uses this one when it restores the dialog, which then closes in onCreate.
     */
    public HomeDialog() {
        this(null);
    }

    /**
     * Null only through the no-argument constructor; onCreate dismisses the dialog in that case.
     */
    private final OnClickListener mOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, the dialog has lost the caller's texts and listener; the caller
        // shows a new one.
        if (mOnClickListener == null) dismiss();
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        return false;
    }


    @Override
    public int getConvertViewId() {
        return R.layout.dialog_home;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        tvDes = view.findViewById(R.id.tv_des);
        tvClose = view.findViewById(R.id.tv_close);
        tvOpen = view.findViewById(R.id.tv_open);
        Log.i("TAG", "setupView: ----"+tvClose);
        tvClose.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        // An empty or null des selects the fixed reminder text; tvClose is hidden, so only tvOpen
        // can be pressed, and tvClose still gets a label while hidden.
        if (TextUtils.isEmpty(des)){
            tvDes.setText("您已经超过3个月未变更密码了");
            tvClose.setVisibility(View.GONE);
            tvClose.setText("暂不修改");
            tvOpen.setText("立即修改");
        }else {
            tvDes.setText(des);
            switch (type){
                case 0:
                    break;
                case 1:
                case 2:
                    tvClose.setText("不参加");
                    tvOpen.setText("参加");
                    break;
                case 3:
                    tvClose.setText("关闭");
                    tvOpen.setText("打开");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The dialog is dismissed before the listener runs. mOnClickListener is final and
                // set by the constructors that callers use.
                dismiss();
                mOnClickListener.close();
                break;
            // Same order as the close case: dismiss first, then open().
            case R.id.tv_open:
                dismiss();
                mOnClickListener.open();
                break;
        }
    }

    /**
     * The caller implements this; close() answers tvClose and open() answers tvOpen.
     */
    public interface OnClickListener {
        void close();
        void open();
    }


}
