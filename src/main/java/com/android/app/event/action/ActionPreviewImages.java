/*
 * Opens ImagePreviewActivity with the constructor's data passed as the "ImagePreviewData" extra.
 * This happens only when the data is a String. string2map is a separate static helper that parses
 * a JSON object into a map with Gson.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import com.android.app.ui.activity.ImagePreviewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class ActionPreviewImages extends BaseAction {
    /**
     * 预览图片
     *
     * @param actionString - 协议地址
     * @param context      - 上下文
     * @param data         - 图片预览参数
     */
    public ActionPreviewImages(String actionString, Context context, Object data) {
        super(actionString, context);
        this.data = data;
    }

    private final Object data;

    @Override
    public void render() {
        // The base render runs before the preview opens.
        super.render();
        // Data of any other type, including null, opens nothing.
        if (data instanceof String) {
            String dataString = String.valueOf(data);
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            intent.putExtra("ImagePreviewData", dataString);
            mContext.startActivity(intent);
        }
    }

    public static Map<String, Object> string2map(String json) {
        // Malformed JSON is caught and returns null, so callers must handle a null map.
        Map<String, Object> retMap = null;
        try {
            retMap = new Gson().fromJson(json,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {

        }
        return retMap;
    }
}
