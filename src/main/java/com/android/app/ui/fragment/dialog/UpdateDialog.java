/*
 * Update offer dialog built on MyBaseDialog. The arguments give the version and release note text,
 * and a key equal to UPDATE_FORCE makes the update mandatory. A mandatory update turns off
 * cancelling and labels the second button as exit instead of later. Both buttons dismiss the
 * dialog first and then tell the listener set through onCallBackListener, if there is one.
 */
package com.android.app.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.app.manager.SoftUpgradeManager;
import com.jalravel.umsapp.aphone.appid213.R;

/**
 * Offers an update. Arguments: key (the update type, "2" mandatory), version, releaseNote.
 * The listener hears which button was pressed.
 */
public class UpdateDialog extends MyBaseDialog {

    public interface OnButtonClickListener {
        void onPositive();

        void onNegative();
    }

    private OnButtonClickListener listener;

    /**
     * Set this before showing; without a listener the buttons only dismiss.
     */
    public void onCallBackListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    private boolean isMandatory() {
        // Missing arguments count as not mandatory.
        return getArguments() != null && SoftUpgradeManager.UPDATE_FORCE.equals(getArguments().getString("key"));
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        return !isMandatory();
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_update;
    }

    @Override
    public void setupView(View convertView, Bundle savedInstanceState) {
        // Missing arguments are read as an empty Bundle so the lookups below still work; version
        // then defaults to empty text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) convertView.findViewById(R.id.tv_update_version)).setText(getString(R.string.update_version, args.getString("version", "")));
        String note = args.getString("releaseNote");
        ((TextView) convertView.findViewById(R.id.tv_update_note)).setText(TextUtils.isEmpty(note) ? "" : note);
        ((TextView) convertView.findViewById(R.id.btn_update_cancel)).setText(isMandatory() ? R.string.update_exit : R.string.update_later);
        convertView.findViewById(R.id.btn_update_ok).setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the click close the dialog even after the host's state
            // has been saved.
            dismissAllowingStateLoss();
            if (listener != null) listener.onPositive();
        });
        convertView.findViewById(R.id.btn_update_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) listener.onNegative();
        });
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
    }
}
