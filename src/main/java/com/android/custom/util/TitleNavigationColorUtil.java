package com.android.custom.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling of a screen.
 */
public class TitleNavigationColorUtil {

    /** Lets the screen's content show through a translucent status bar. */
    public static void Translucent(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** A translucent status bar over the window background drawableRes. */
    public static void initWindow(Context context, int drawableRes) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawableResource(drawableRes);
        }
    }
}
