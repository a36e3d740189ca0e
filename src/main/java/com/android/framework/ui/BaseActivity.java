package com.android.framework.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the app: holds the helper that shows its fragments and dialogs.
 */
public class BaseActivity extends FragmentActivity {
    protected FragmentHelper mFragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentHelper = new FragmentHelper(getSupportFragmentManager());
    }

    public FragmentHelper getmFragmentHelper() {
        return mFragmentHelper;
    }
}
