package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.List;
import java.util.Map;

public class ActionFileList extends BaseAction {
    private static final String TAG = "ActionFileList";

    /**
     * The same request code, 22, is used by the other permission-checking actions.
     */
    private static final int PERMISSION_REQ_ID = 22;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds fileList under the key file-list, which is the payload sent to the page.
     */
    Map<String, Object> fileListData;
    private String folderPath;
    List<String> fileList;


    public ActionFileList(String actionString, Context mContext, Object value) {
        super(actionString, mContext);
        fileListData = ObjectFactory.newHashMap();
        fileList = ObjectFactory.newArrayList();

        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String userId = MapUtil.getString(userInfo, "userId");
        String appId = AssetsConfigHelper.getInstance(mContext).getAppId();
        String memberId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId");
        // With app id A, user id U and member id M the path is CURRENT_PATH + "/Umsapp/A/U/M/",
        // ending in a slash.
        folderPath = FileUtil.CURRENT_PATH + "/Umsapp/" + appId + "/" + userId + "/" + memberId + "/";
        LogUtil.d(TAG, "WWW==folderPath:" + folderPath);
    }

    @Override
    public void render() {
        // The && stops at the first missing permission, so that check requests both permissions
        // and the write check does not run.
        if (checkSelfPermission(
                REQUESTED_PERMISSIONS[0],
                PERMISSION_REQ_ID) &&
                checkSelfPermission(
                        REQUESTED_PERMISSIONS[1],
                        PERMISSION_REQ_ID)) {

            // The files are listed only after both permissions pass; a denial sends nothing to the
            // page.
            FileUtil.getFiles(folderPath, fileList);
            fileListData.put("file-list", fileList);
            LogUtil.d(TAG, "WWW==folderPath list:" + fileListData);
            ((MyBaseActivity) mContext).requestTOJs("umsapp://data/file-list", fileListData);
        }
    }

    /**
     * After a grant the list is sent, as the sibling actions render again.
     */
    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean permission) {
            if (permission) {
                render();
            }
        }
    };

    /**
     * Registers the listener before requesting so the grant result reaches render. The request
     * always asks for the whole REQUESTED_PERMISSIONS array, not just the permission being
     * checked.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        //android 6.0权限判断
        if (ContextCompat.checkSelfPermission(mContext,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity) mContext)
                    .setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(
                    (MyBaseActivity) mContext,
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }
}
