/*
 * A dialog whose whole content is a ProgressBar built in code, with no layout, text or buttons;
 * the platform's default ProgressBar style is an indeterminate spinner.
 */
package com.android.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A "please wait" spinner shown as a dialog.
 */
public class MyProgressDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cancelable is left at the DialogFragment default.
        return new ProgressBar(inflater.getContext());
    }
}
