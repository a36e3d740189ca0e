/*
 * Exercises the upgrade check. Opening CheckUpgradeActivity queries the server's APP_UPGRADE_NEW
 * endpoint. It then either reports the current version or shows an UpdateDialog, whose accept
 * button leads to an APK download and an install intent. With the default server data the update
 * is optional and downloads in DownloadService. release adds a mandatory one, which shows a
 * progress dialog in place and finishes the activity whether accepted or refused. Setup clears
 * FileProvider's static path cache and registers free space for the update folder. dialog and
 * installIntent poll because the server answers asynchronously.
 */
package com.android.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.app.global.Protocol;
import com.android.app.manager.updatamanager.DownloadService;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.custom.MyManager;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CheckUpgradeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void roomForTheApk() throws Exception {
        // FileProvider keeps the folders of the first test's sandbox in a static cache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Registers 100000 blocks as total, free and available on the update folder, so a
        // free-space check before the download finds room.
        ShadowStatFs.registerStats(MyManager.getDirData().getDir("update_apk/"), 100000, 100000, 100000);
    }

    private void release(String version, String type) {
        // Serves 20000 zero bytes as an APK file and lists it as a release with the given type.
        String url = server.api().file("umsapp-" + version + ".apk", new byte[20000], "application/vnd.android.package-archive");
        server.api().table("versions").add(ApiServer.map("version", version, "type", type, "releaseNote", "notes", "url", url));
    }

    private static DialogFragment dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        // The dialog is only added after the server reply arrives, so the fragment is polled for
        // by tag.
        ServerRule.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Intent installIntent() {
        ServerRule.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void upgradeScreenShowsVersionAndCheckSaysCurrent() {
        // With no versions on the server, both checks answer that this is already the newest
        // version.
        server.api().table("versions").clear();
        CheckUpgradeActivity activity = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.current_version, "v2.0.9"), ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(Protocol.appId, ((TextView) activity.findViewById(R.id.appId)).getText().toString());
        // The automatic check at startup shows its own toast first. It is awaited and reset so the
        // next toast comes from the button.
        ServerRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        activity.findViewById(R.id.upgrade_check_btn).performClick();
        ServerRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
        // Two requests: one from startup and one from the button.
        assertEquals(2, server.api().requests("APP_UPGRADE_NEW").size());
    }

    @Test
    public void optionalUpdateDownloadsInDownloadServiceAndInstalls() {
        CheckUpgradeActivity activity = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        dialog(activity, "UpdateDialog").getView().findViewById(R.id.btn_update_ok).performClick();
        // The optional path hands the download to DownloadService. The test has to run that
        // service itself, because Robolectric only records started services.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent install = installIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void mandatoryUpdateInstallsWithProgressOrExitsWhenRefused() {
        release("3.0.0", "mandatory");
        CheckUpgradeActivity refused = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        dialog(refused, "UpdateDialog").getView().findViewById(R.id.btn_update_cancel).performClick();
        assertTrue(refused.isFinishing());

        CheckUpgradeActivity accepted = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        dialog(accepted, "UpdateDialog").getView().findViewById(R.id.btn_update_ok).performClick();
        DialogFragment progress = dialog(accepted, "UpdateDownLoadDialog");
        assertEquals("application/vnd.android.package-archive", installIntent().getType());
        // Progress shows downloaded over total in whole kilobytes: 20000 / 1024 rounds down to 19,
        // giving 19/19[kb].
        assertEquals("19/19[kb]", ((TextView) progress.getView().findViewById(R.id.tv_update_process)).getText().toString());
        assertTrue(accepted.isFinishing());
    }

    @Test
    public void versionAndCheckUpdateFromPageGiveVersionAndRunCheck() {
        MyWebViewActivity page = Pages.open("file:///android_asset/theme/html/me.html");
        WebView web = Pages.webView(page);
        // version answers synchronously. Opening the page also runs an update check, so an
        // UpdateDialog is expected on it as well.
        Pages.go(web, "umsapp://action/version");
        assertEquals("umsapp://data/version", Pages.data(web).getString(0));
        assertEquals("2.0.9", Pages.data(web).getJSONObject(1).getString("version"));
        dialog(page, "UpdateDialog");

        server.api().table("versions").clear();
        Pages.go(web, "umsapp://action/check-update");
        ServerRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nineTapsOnDebugEntryOpenDebugActivity() {
        CheckUpgradeActivity activity = Robolectric.buildActivity(CheckUpgradeActivity.class).setup().get();
        // Eight taps must open nothing; the ninth starts DebugActivity.
        for (int i = 0; i < 8; i++) {
            activity.findViewById(R.id.debug_mode).performClick();
        }
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        activity.findViewById(R.id.debug_mode).performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
