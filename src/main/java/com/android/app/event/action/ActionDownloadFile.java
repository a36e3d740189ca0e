/*
 * Downloads a URL the page names into a per-user folder and sends progress and the final outcome
 * back as events. render first checks storage permissions. It then builds the target File from
 * userFolder and the given or derived name, and gives an OkHttp FileCallBack that file's folder
 * and name. The callback's methods post every event through EventProcessor. The result map already
 * holds the url and is shared by onError and onResponse. userFolder is also used by
 * ActionDelDownloadFile, so both work on the same folder.
 */
package com.android.app.event.action;

import android.Manifest;
import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.manager.UserInfoManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 下载文件: fetches param dowloadUrl into this member's folder (where file-list lists), under param
 * name or else the url's file name. The page gets the percentage as umsapp://data/file-progress
 * and then umsapp://data/file-down {dowloadUrl, fileDowloadState "true" with filePath, or
 * "false"}.
 */
public class ActionDownloadFile extends BaseAction {

    public ActionDownloadFile(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // When the permissions are not yet held, ensure returns false and render stops here, so
        // nothing is downloaded or reported for this call.
        if (!DevicePermissions.ensure(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        final String url = MapUtil.getString(protocolParam, Tag.DOWN_LOAD_URL);
        String name = MapUtil.getString(protocolParam, Tag.FILENAME);
        // An empty name falls back to the name FileUtil.getFileName takes from the url; a given
        // name is used as is.
        final File file = new File(userFolder(mContext), "".equals(name) ? FileUtil.getFileName(url) : name);
        final Map<String, Object> result = new HashMap<>();
        result.put(Tag.DOWN_LOAD_URL, url);
        FileCallBack callBack = new FileCallBack(file.getParent(), file.getName()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Removes any partly written file, so a failed download leaves nothing under that
                // name in the user folder.
                file.delete();
                result.put(Tag.FILEDOWNLOADSTATE, Tag.FALSE);
                EventProcessor.getInstance().addAction(Tag.fileDownloadDataSend, result, mContext);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                Map<String, Object> data = new HashMap<>();
                data.put(Tag.DOWN_LOAD_URL, url);
                // progress is a fraction that the int cast truncates, e.g. 0.456 becomes 45.
                data.put(Tag.PROGRESS, (int) (progress * 100));
                EventProcessor.getInstance().addAction(Tag.fileProgressDataSend, data, mContext);
            }

            @Override
            public void onResponse(File response, int id) {
                result.put(Tag.FILEDOWNLOADSTATE, Tag.TRUE);
                // The reported path is the file the callback wrote, which the page can pass on to
                // the open or delete actions.
                result.put(Tag.FILEPATH, response.getAbsolutePath());
                EventProcessor.getInstance().addAction(Tag.fileDownloadDataSend, result, mContext);
            }
        };
        try {
            // build() throws IllegalArgumentException for a url OkHttp can't parse; the catch
            // sends that through onError with a null call, so the page still gets a FALSE state.
            OkHttpUtils.get().url(url).build().execute(callBack);
        } catch (IllegalArgumentException e) {
            // not an http(s) url
            callBack.onError(null, e, 0);
        }
    }

    /** CURRENT_PATH/Umsapp/<appId>/<userId>/<memberId>/, the folder ActionFileList lists. */
    static String userFolder(Context context) {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        // Each segment is read from the config and the stored user info when the method is called,
        // so a change of user sends later downloads to a different folder.
        return FileUtil.CURRENT_PATH + "/Umsapp/" + AssetsConfigHelper.getInstance(context).getAppId() + "/"
                + MapUtil.getString(userInfo, "userId") + "/" + MapUtil.getString(userInfo, "memberId") + "/";
    }
}
