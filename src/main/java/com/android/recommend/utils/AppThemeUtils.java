package com.android.recommend.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;

/**
 * The app theme: its colour on views, and its images from the downloaded theme package.
 */
public class AppThemeUtils {

    public static void setViewBackGroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.theme_color));
        }
    }

    public static void setMyTextColor(TextView textView) {
        if (textView != null) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.theme_color));
        }
    }

    /** The image fileName of the downloaded theme (files/theme/app/images/), or null when the theme lacks it. */
    public static Drawable getThemeBitmap(String fileName, Context context) {
        File file = new File(context.getFilesDir(), "theme/app/images/" + fileName);
        return file.isFile() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
    }
}
