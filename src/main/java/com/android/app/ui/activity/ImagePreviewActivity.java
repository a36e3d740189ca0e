/*
 * Shows a set of image URLs as a horizontal, one-page-at-a-time pager with a page counter and a
 * save action. initData parses the "ImagePreviewData" intent extra, clamps the start index and
 * wires the RecyclerView to a horizontal LinearLayoutManager with PagerSnapHelper. A scroll
 * listener refreshes the "current of total" label whenever scrolling settles. Saving works out
 * which page is showing, checks both storage permissions and downloads that URL with OkHttpUtils
 * into the public DCIM folder, then asks the media scanner to index the file. If a permission is
 * missing, the request is shown and nothing is saved, so the user has to tap save again.
 */
package com.android.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.app.ui.adapter.ImagePreviewAdapter;
import com.android.custom.util.FileUtil;
import com.android.util.LogUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePreviewActivity extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "ImagePreviewActivity";
    /**
     * Filled from the "urls" array of the intent JSON. Positions in this list match adapter
     * positions.
     */
    private ArrayList<String> urls;
    /**
     * Zero-based page to open on, taken from the JSON "index" and forced into range.
     */
    private int index;
    private RecyclerView recyclerView;
    private TextView pageTxtView;
    private TextView saveTxtView;
    private ImageView backImgView;
    private LinearLayoutManager layoutManager;
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * Both entries are always requested together, whichever single check failed.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Absolute path of the public DCIM directory, set at the start of initData. Downloads are
     * written here.
     */
    private String destDir;
    /**
     * Ignores the grant result, so a save that triggered a permission request is not resumed
     * afterwards.
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {
        @Override
        public void permission(boolean ok) {
        }
    };

    @Override
    public int getRootViewId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_images_preview);
        backImgView = (ImageView) findViewById(R.id.iv_preview_back);
        pageTxtView = (TextView) findViewById(R.id.tv_images_page);
        saveTxtView = (TextView) findViewById(R.id.tv_image_save);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Computed before the intent check, so the download target is set even when initData
        // returns early.
        destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String jsonData = intent.getStringExtra("ImagePreviewData");
        try {
            // Expects a shape like {"urls":["a.jpg","b.jpg"],"index":1}.
            JSONObject jsonObject = new JSONObject(jsonData);
            // The urls value is turned back into JSON text and re-parsed by fastjson into a list
            // of strings.
            String urlString = String.valueOf(jsonObject.get("urls"));
            urls = (ArrayList<String>)JSON.parseArray(urlString, String.class);
            // The cast only works when "index" is stored as a JSON integer. A decimal value such
            // as 1.0 would throw ClassCastException, which the JSONException handler does not
            // catch.
            index = (int) jsonObject.get("index");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: index 5 with three URLs becomes 0, as does any negative index.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping settles exactly one page in full view, which the page label and, once the
        // pager is idle, the save position rely on.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(urls);
        recyclerView.setAdapter(adapter);
        // Opens directly on the chosen page without animating through the earlier ones.
        recyclerView.scrollToPosition(index);
        backImgView.setOnClickListener(this);
        saveTxtView.setOnClickListener(this);
        // The label is one-based. Index 0 of four images is formatted with 1 and 4 through the
        // cur_page_count pattern.
        pageTxtView.setText(String.format(getResources().getString(R.string.cur_page_count), index + 1, urls.size()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacting only when the pager goes idle updates the label once per settled swipe,
                // not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int curPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    pageTxtView.setText(String.format(getResources().getString(R.string.cur_page_count), curPosition + 1, urls.size()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_preview_back:
                finish();
                break;
            case R.id.tv_image_save:
                // After snapping, the single fully visible item is the page on screen.
                int curPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // While the pager is still scrolling no page is completely visible.
                if (curPosition == RecyclerView.NO_POSITION) curPosition = layoutManager.findFirstVisibleItemPosition();
                String imageUrl = urls.get(curPosition);
                //先检查app是否有存储权限，没有则先申请权限，已有权限时下载保存图片到sdcard
                if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) && checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
                    saveImageToSdcard(imageUrl);
                }
                break;
        }
    }

    /**
     * 检查app是否有存储权限，没有则先申请权限
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only when the given permission is already granted. Otherwise it registers
        // the listener, requests the full REQUESTED_PERMISSIONS array with the given request code
        // and returns false.
        if (ContextCompat.checkSelfPermission(this.mContext, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity)this.mContext).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions((MyBaseActivity)this.mContext, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 下载图片并保存到sdcard
     */
    private void saveImageToSdcard(String imageUrl) {
        // The saved file is named from the URL through FileUtil.getFileName and placed in destDir.
        String fileName = FileUtil.getFileName(imageUrl);
        // The download runs asynchronously. FileCallBack writes the body to destDir/fileName and
        // reports the outcome through the overrides below.
        OkHttpUtils
                .get()
                .url(imageUrl)
                .build()
                .execute(new FileCallBack(destDir, fileName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network or write failure only shows the failure toast. Nothing is
                        // retried.
                        UIUtils.showToast(ImagePreviewActivity.this.mContext, R.string.download_file_failed);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is only logged. No progress UI is updated.
                        LogUtil.d(TAG, "inProgress:" + progress);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        LogUtil.d(TAG, "onResponse:" + file.getAbsolutePath());
                        UIUtils.showToast(ImagePreviewActivity.this.mContext, R.string.download_file_succeed);
                        Uri uri = Uri.fromFile(file);
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index the new file, so
                        // it shows up in gallery apps.
                        ImagePreviewActivity.this.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });
    }
}
