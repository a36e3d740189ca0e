/*
 * Non-cancelable dialog showing the update download. setProcessInfo may be called before the view
 * exists: it always keeps the map, and setupData applies it once setupView has found the bar and
 * text.
 */
package com.android.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

/**
 * Shows the download of the update: the percent in a bar and the "done/total[kb]" text.
 */
public class UpdateDownLoadDialog extends MyBaseDialog {
    private ProgressBar progressBar;
    private TextView processText;
    private Map<String, ?> info;

    /** info holds percent and process, as SoftUpgradeManager builds them. */
    public void setProcessInfo(Map<String, ?> info) {
        // Always stored, so the latest info is applied when the view is built.
        this.info = info;
        // The views are null before setupView; until then only the map is kept.
        if (progressBar != null && info != null) {
            progressBar.setProgress(MapUtil.getInt(info, "percent"));
            processText.setText(MapUtil.getString(info, "process"));
        }
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        // Never cancelable, so neither back nor an outside touch closes it.
        return false;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_update_download;
    }

    @Override
    public void setupView(View convertView, Bundle savedInstanceState) {
        progressBar = convertView.findViewById(R.id.pb_update_progress);
        processText = convertView.findViewById(R.id.tv_update_process);
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        // Applies whatever info arrived before the view existed.
        setProcessInfo(info);
    }
}
