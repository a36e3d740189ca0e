/*
 * Shows the privacy policy in a WebView inside a centered dialog, with a checkbox that enables or
 * disables both buttons. The caller supplies an OnClickListener through setOnClickListener and may
 * set cancelability through setCancelAble, both before the dialog is created, because onCreate
 * dismisses it when no listener is set. setupView wires the checkbox and buttons and sizes the
 * root layout, setupData loads the page, and onResume sets the window size. Each button press
 * dismisses the dialog and then calls negative() or positive().
 */
package com.android.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.android.app.ui.fragment.dialog.MyBaseDialog;
import com.android.custom.util.DensityUtil;
import com.jalravel.umsapp.aphone.appid213.R;

public class PrivacyAgreementDialog extends MyBaseDialog {

    /**
     * Defaults to false and is read through cancelable().
     */
    private boolean cancelAble = false;
    private Activity mActivity = null;

    private OnClickListener mOnClickListener;

    private Button btnAgreementNegative;
    private Button btnAgreementPositive;
    private CheckBox agreeCheck;
    private WebView webView;


    /**
     * The system uses this one when it restores the dialog; onCreate then takes mActivity from
     * getActivity().
     */
    public PrivacyAgreementDialog() {

    }
    public PrivacyAgreementDialog(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's value, so either constructor ends up with the hosting
        // activity, which setupView and onResume use to convert dp to pixels.
        mActivity = getActivity();
        // Restored by the system, the dialog has lost the caller's listener; the caller shows a
        // new one.
        if (mOnClickListener == null) dismiss();
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_privacy_agreement;
    }

    @Override
    public int getTheme() {
        return MYTHEME3;
    }

    @Override
    public boolean cancelable() {
        return cancelAble;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public void setupView(View convertView, Bundle savedInstanceState) {
        btnAgreementNegative = convertView.findViewById(R.id.agreement_negative);
        btnAgreementPositive = convertView.findViewById(R.id.agreement_positive);
        agreeCheck = convertView.findViewById(R.id.agree_check);
        webView = convertView.findViewById(R.id.webView);
        // Both buttons change together: checking enables them with one text color, and unchecking
        // disables them with another. The listener fires only on a change, so the layout's initial
        // button state stays until the box is first toggled.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btnAgreementNegative.setEnabled(true);
                    btnAgreementPositive.setEnabled(true);
                    btnAgreementNegative.setTextColor(0xff007AFF);
                    btnAgreementPositive.setTextColor(0xff007AFF);
                }else {
                    btnAgreementNegative.setEnabled(false);
                    btnAgreementPositive.setEnabled(false);
                    btnAgreementNegative.setTextColor(0xffABABAB);
                    btnAgreementPositive.setTextColor(0xffABABAB);
                }
            }
        });
        btnAgreementNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the callback runs, as with the positive button.
                mOnClickListener.negative();
            }
        });

        btnAgreementPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnClickListener.positive();
            }
        });
        // The root layout gets fixed 200 by 200 dp; onResume separately sizes the window to 300 by
        // 400 dp.
        setDialogSize(convertView , DensityUtil.dp2px(mActivity,200),DensityUtil.dp2px(mActivity,200));
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        // Loads the fixed policy page each time data is set up; the buttons depend only on the
        // checkbox, not on the page having loaded.
        webView.loadUrl("https://app.example/PrivacyPolicy/PrivacyPolicy.html");
    }

    private void setDialogSize(View convertView, int width, int height) {
        RelativeLayout rootView =  convertView.findViewById(R.id.dialog_root);
        // The new RelativeLayout.LayoutParams carry no rules or margins, so anything the layout
        // file set on the root's params is dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        rootView.setLayoutParams(layoutParams);
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    /**
     * Must be called before the dialog is created, or onCreate finds no listener and dismisses it.
     */
    public void setOnClickListener(
            OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {
        void negative();
        void positive();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the window is set back to 300 by 400 dp after returning from the
        // background; getDialog() must be non-null here.
        getDialog().getWindow().setLayout(DensityUtil.dp2px(mActivity,300),DensityUtil.dp2px(mActivity,400));
    }
}
