package com.android.jmessage.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * An iOS-style alert dialog. ActionLaunchApp only declares a field of this type.
 */
public class IosAlertDialog extends Dialog {

    public IosAlertDialog(Context context) {
        super(context);
    }
}
