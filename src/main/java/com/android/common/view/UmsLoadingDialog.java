/*
 * Builds a dialog with a spinner and a message over an Activity; the user cannot close it, so the
 * code must call dismiss.
 */
package com.android.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal "please wait" dialog: a spinner and a message.
 */
public class UmsLoadingDialog {
    private final String msg;
    private Dialog dialog;

    private UmsLoadingDialog(String msg) {
        this.msg = msg;
    }

    public static UmsLoadingDialog newInstance(String msg) {
        return new UmsLoadingDialog(msg);
    }

    public void show(Activity activity) {
        // A finishing activity gets no dialog, and a later dismiss then does nothing.
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not dp.
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(30, 0, 0, 0);
        content.addView(text);
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        // The back key and taps outside do not close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
