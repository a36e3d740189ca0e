package com.android.app.ui.fragment.dialog;

/**
 * The download progress of the upgrade screen: the same dialog as UpdateDownLoadDialog.
 */
public class SoftUpdateDialog extends UpdateDownLoadDialog {
}
