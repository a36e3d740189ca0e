/*
 * Shows a bottom share sheet inside the web view screen and sends a web page link with title,
 * description and thumbnail to WeChat, either to a chat or to the timeline. render reads the share
 * parameters and builds the popup. A click shows a loading dialog, loads the thumbnail with Glide
 * and compresses it in getThumbData. The chain ends in share, which sends the request. The dialog
 * field is shared across these asynchronous steps, and both share and the load-failure callback
 * dismiss it and clear it.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.popwindow.SharePopupWindow;
import com.android.common.view.UmsLoadingDialog;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalravel.umsapp.aphone.appid213.BuildConfig;
import com.jalravel.umsapp.aphone.appid213.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class ActionShareMessage extends BaseAction implements View.OnClickListener {
    private LayoutInflater inflater;
    private View shareView;
    private LinearLayout wxShare, wexFriendsShare, cancle;
    private IWXAPI wxAPI;
    private UmsLoadingDialog dialog;

    //相关参数
    private SharePopupWindow shareWindow;
    private String title;
    private String descr;
    private String thumImage;
    private String webpageUrl;
    /**
     * Upper bound in bytes for the compressed thumbnail (32768 bytes is 32 KiB). getThumbData
     * lowers JPEG quality until the data fits or the lowest step is reached.
     */
    public static final int IMAGE_SIZE = 32768;
    public ActionShareMessage(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The share parameters are parsed from the raw action string.
        Map param = new BasicProtocol(actionString).getParams();
        title = MapUtil.getString(param, "title");
        descr = MapUtil.getString(param, "descr");
        thumImage = MapUtil.getString(param, "thumImage");
        webpageUrl = MapUtil.getString(param, "webpageUrl");

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.share_view, null);
        wxShare = (LinearLayout) shareView.findViewById(R.id.wxShare);
        wexFriendsShare = (LinearLayout) shareView.findViewById(R.id.wexFriendsShare);
        cancle = (LinearLayout ) shareView.findViewById(R.id.cancle);

        shareWindow = new SharePopupWindow(shareView);
        // When the context is not the web view activity, the popup is built but never shown, and
        // neither click listeners nor the WeChat API are set up.
        if (mContext instanceof MyWebViewActivity) {
            initEvent();
            //设置layout在PopupWindow中显示的位置
            MyWebViewActivity myWebViewActivity = (MyWebViewActivity) mContext;
            shareWindow.showAtLocation((View) myWebViewActivity.findViewById(R.id.relativeLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initEvent() {

        cancle.setOnClickListener(this);
        wxShare.setOnClickListener(this);
        wexFriendsShare.setOnClickListener(this);

        // wxAPI is created only here, and the buttons that lead to share get their listeners only
        // here, so clicks never reach share with it unset.
        wxAPI = WXAPIFactory.createWXAPI(mContext, BuildConfig.SHARE_WX_APPID, true);
        wxAPI.registerApp(BuildConfig.SHARE_WX_APPID);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle) {
            if(shareWindow != null && shareWindow.isShowing()){
                shareWindow.dismiss();
            }
        } else if (id == R.id.wxShare) {
            // A new dialog is created on every click. If the context is not an Activity, the
            // dialog is created but never shown.
            dialog = UmsLoadingDialog.newInstance("");
            if(mContext instanceof Activity) {
                dialog.show((Activity) mContext);
            }
            getShareImageBitmap(false);
        } else if (id == R.id.wexFriendsShare) {
            dialog = UmsLoadingDialog.newInstance("");
            if(mContext instanceof Activity) {
                dialog.show((Activity) mContext);
            }
            getShareImageBitmap(true);
        }
    }

    /**
     * scene 对应的整型值如下
     * #define UDT_WXSceneSession  0
     * #define UDT_WXSceneTimeline 1
     * #define UDT_WXSceneFavorite 2
     * #define UDT_WXSceneSpecifiedSession 3
     */
    public void share(boolean friendsShare, byte[] arrays) {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        //若微信客户端没有安装
        if (!wxAPI.isWXAppInstalled()) {
            UIUtils.showToast(mContext, "未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        // Descriptions longer than 100 characters are cut to their first 100, so a 150-character
        // text keeps characters 0 to 99.
        if (descr.length() > 100) {
            msg.description = descr.substring(0, 100);
        } else {
            msg.description = descr;
        }

        // A null thumbnail leaves thumbData unset, and the message is sent without an image.
        if (arrays != null && !arrays.equals("")) {
            msg.thumbData = arrays;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true sends to the timeline and false to a single chat, matching scene values 1 and 0
        // above.
        req.scene = friendsShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    public void getShareImageBitmap(boolean friendsShare) {
        // Empty values and recognised base64 data URIs both fall back to the bundled link icon.
        // Anything else is handed to Glide as a URL.
        if (TextUtils.isEmpty(thumImage)){
            Glidemap(R.drawable.browser_link_unsel, friendsShare);
        }else {
            if (isBase64Img(thumImage)){
                Glidemap(R.drawable.browser_link_unsel, friendsShare);
            }else {
                Glidemap(thumImage, friendsShare);
            }
        }
    }
    private void getThumbData(Bitmap thumb,boolean friendsShare) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality 100 is tried first. Each pass then re-encodes at the current value and lowers it
        // by 10, so the steps are 100, 100, 90 and so on down to 20. The loop stops once the
        // output is at most IMAGE_SIZE or after the pass at 20, and the last result is shared even
        // if it is still larger.
        while (baos.toByteArray().length > IMAGE_SIZE && options != 10) {
            baos.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        share(friendsShare, baos.toByteArray());
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recognises only the png, jpg and wildcard data URI prefixes, so a "data:image/jpeg;base64,"
     * value is not matched and goes to Glide as it is.
     */
    private boolean isBase64Img(String url){

        if (url.startsWith("data:image/png;base64,")||url.startsWith("data:image/*;base64,")||url.startsWith("data:image/jpg;base64,")){
            return true;
        }else {
            return false;
        }
    }

    private void Glidemap(Object object,boolean friendsShare) {
        try {
            Glide.with(mContext)
                    .asBitmap()
                    .load(object)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.i("TAG", "onLoadFailed: ------>"+e.getMessage());
                            // On failure the dialog is dismissed and no share is sent, so the user
                            // sees only the dialog closing.
                            if(dialog != null){
                                dialog.dismiss();
                                dialog = null;
                            }
                            // Returning false lets Glide continue its normal failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The loaded bitmap goes straight to compression, which ends in share
                            // with the scene flag captured from the click.
                            getThumbData(bitmap,friendsShare);
                        }
                    });
        } catch (Exception e) {
        }
    }

}
