package com.android.framework.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Creates fragments and shows dialogs on one FragmentManager.
 */
public class FragmentHelper {
    private final FragmentManager fragmentManager;

    public FragmentHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** A fresh, unattached instance: callers set its arguments and show it themselves. */
    public <T extends Fragment> T findFragment(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public void showDialog(Bundle args, DialogFragment dialog) {
        if (args != null) {
            dialog.setArguments(args);
        }
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }
}
