package com.android.app.ui.fragment.dialog;

/**
 * The update offer of the upgrade screen: the same dialog as UpdateDialog, argument key the type.
 */
public class ConfirmUpdataDialog extends UpdateDialog {
}
