package com.android.app.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.custom.MyManager;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

/**
 * Shows a person's avatar: the image at "avatar", or head_human when there is none.
 */
public class AvastarManager {

    public void setPersonAvastar(ImageView imageView, Map<String, String> person) {
        String avatar = MapUtil.getString(person, "avatar");
        // An empty URL also stops a load still running for this (recycled) view.
        MyManager.getAsyncImageManager().loadImage(avatar, imageView);
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(R.drawable.head_human);
        }
    }
}
