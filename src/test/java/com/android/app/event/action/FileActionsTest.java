/*
 * Runs the page's download-folder jobs against the in-process server. Files are downloaded into a
 * per-user folder under FileUtil.CURRENT_PATH, then listed, opened through an ACTION_VIEW intent,
 * and deleted by full path or by name. Storage is lined up before each page opens. Storage
 * permissions are granted before the jobs run; otherwise the list job waits for the permission
 * result.
 */
package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.enc;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.until;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.custom.util.FileUtil;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import testsupport.ServerRule;

/** Downloaded files of the page: download, list, open and delete, the server in-process. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    private static final String PAGE = "file:///android_asset/theme/html/me.html";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The expected download folder; its u-1 and m-1 segments match the userId and memberId set in
     * setUp.
     */
    private final File folder = new File(FileUtil.CURRENT_PATH + "/Umsapp/appid305/u-1/m-1/");
    private MyWebViewActivity page;
    private WebView web;

    /**
     * Robolectric gives each test new storage folders, while FileProvider keeps the roots it read
     * first and FileUtil.CURRENT_PATH the first storage root: line them up for this test.
     */
    static void alignStorage() throws Exception {
        // Points external storage back at the root FileUtil.CURRENT_PATH took first, so paths
        // built by FileUtil and by the platform agree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileUtil.CURRENT_PATH));
        // FileProvider's private root cache is looked up by field name and emptied, so the next
        // uri it builds reads the roots set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // Must run before the page opens so the page's file paths and FileProvider's roots agree.
        alignStorage();
        Map<String, String> user = new HashMap<>();
        user.put("userId", "u-1");
        user.put("memberId", "m-1");
        UserInfoManager.getInstance().resetUserInfo(app, user);
        page = Pages.open(PAGE);
        web = webView(page);
    }

    private JSONObject download(String name) {
        // The query parameter is spelled dowloadUrl as the job reads it; the file is served from
        // the server's /files/ path.
        go(web, "umsapp://action/file-down?dowloadUrl=" + enc(server.api().baseUrl() + "/files/" + name));
        // data(web) can still be null before any reply, and other replies may come first, so the
        // wait checks both null and the reply name.
        until(() -> data(web) != null && "umsapp://data/file-down".equals(data(web).getString(0)));
        return data(web).getJSONObject(1);
    }

    private String fileList() {
        // This job replies without a wait, so the reply is read right after go; the array is
        // returned as JSON text so tests can search it for paths.
        go(web, "umsapp://action/file-list");
        assertEquals("umsapp://data/file-list", data(web).getString(0));
        return data(web).getJSONObject(1).getJSONArray("file-list").toJSONString();
    }

    @Test
    public void fileDownListOpenDelete_andDelDownloadFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        JSONObject down = download("notice.txt");
        // The state comes back as the string "true", not as a boolean.
        assertEquals("true", down.getString("fileDowloadState"));
        File file = new File(folder, "notice.txt");
        assertEquals(file.getAbsolutePath(), down.getString("filePath"));
        assertTrue(Files.readString(file.toPath()).startsWith("Notice"));
        assertTrue(fileList().contains(file.getAbsolutePath()));

        go(web, "umsapp://action/file-open?filePath=" + enc(file.getAbsolutePath()));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The type text/plain follows from the .txt file, and the data uri ends with the file
        // name.
        assertEquals("text/plain", open.getType());
        assertTrue(open.getDataString().endsWith("/notice.txt"));

        go(web, "umsapp://action/file-delete?filePath=" + enc(file.getAbsolutePath()));
        // file-delete replies with status "true", removes the file on disk and drops it from the
        // list.
        assertEquals("true", data(web).getJSONObject(1).getString("status"));
        assertFalse(file.exists());
        assertFalse(fileList().contains("notice.txt"));

        // The file is downloaded again to test deleting by name: del-download-file takes only the
        // name and finds it in the user folder.
        download("notice.txt");
        go(web, "umsapp://action/del-download-file?name=notice.txt");
        assertFalse(file.exists());
        assertFalse(fileList().contains("notice.txt"));
    }

    @Test
    public void fileDown_missingUrl_tellsPageItFailed_leavesNoFile() {
        shadowOf(app).grantPermissions(STORAGE);
        // A name the server does not serve gives state "false" and leaves no file behind.
        assertEquals("false", download("missing.txt").getString("fileDowloadState"));
        assertFalse(new File(folder, "missing.txt").exists());
    }

    @Test
    public void fileList_answersOnceStorageIsGranted() {
        go(web, "umsapp://action/file-list");
        // Without storage permission the page gets no reply at all yet.
        assertNull(data(web));
        shadowOf(app).grantPermissions(STORAGE);
        // Granting and delivering the permission result with code 22 lets the waiting list job
        // answer.
        page.onRequestPermissionsResult(22, STORAGE, new int[]{0, 0});
        assertEquals("umsapp://data/file-list", data(web).getString(0));
    }
}
