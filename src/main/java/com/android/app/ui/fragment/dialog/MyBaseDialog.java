package com.android.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jalravel.umsapp.aphone.appid213.R;

/**
 * Base of the app's dialogs: the layout getConvertViewId(), set up by setupView then setupData,
 * placed at displayWindowLocation() (a Gravity) and cancelable as cancelable() says.
 */
public abstract class MyBaseDialog extends DialogFragment {
    /** A dialog theme without title, for getTheme(). */
    public static final int MYTHEME3 = R.style.MyTheme3;

    public abstract int displayWindowLocation();

    public abstract boolean cancelable();

    public abstract int getConvertViewId();

    public abstract void setupView(View convertView, Bundle savedInstanceState);

    public abstract void setupData(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(getConvertViewId(), container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(displayWindowLocation());
        }
        setupView(convertView, savedInstanceState);
        setupData(savedInstanceState);
        return convertView;
    }
}
