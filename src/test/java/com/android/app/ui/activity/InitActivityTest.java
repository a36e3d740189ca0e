/*
 * Tests the startup flow of InitActivity against ServerRule's fake server. On a first start the
 * privacy dialog appears. Declining finishes with no request. Accepting loads the URL config,
 * marks jpush as initialised and opens the login page. Later starts open home or login according
 * to the stored user's check flag, even when the theme patch request fails. A theme patch is
 * unpacked, and its id stored, only when its md5 matches. nextScreen steps the looper until the
 * app starts an activity.
 */
package com.android.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.LocationService;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.dialog.PrivacyAgreementDialog;
import com.android.custom.MyManager;
import com.android.framework.util.IntentUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static InitActivity start() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Idling attaches the privacy dialog fragment before the test looks it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PrivacyAgreementDialog privacy(InitActivity activity) {
        // This returns null when no dialog was shown, which the second test relies on.
        return (PrivacyAgreementDialog) activity.getSupportFragmentManager().findFragmentByTag("PrivacyAgreementDialog");
    }

    /** Runs the app (replies come on other threads, the splash waits 1 s) until it starts a screen. */
    private Intent nextScreen() {
        // Each poll advances the main looper 100 ms. Peeking leaves the intent queued, and the get
        // below consumes it, so a later call sees the next start.
        ServerRule.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    private static Map<String, String> user(String check) {
        Map<String, String> user = new HashMap<>();
        user.put("memberId", "m-1");
        // A check of "true" leads to home, and "false" leads to the login page.
        user.put("check", check);
        return user;
    }

    @Test
    public void firstStartPrivacyDeclineExitsAcceptStartsSdksLoadsConfigAndOpensLogin() {
        // The URL info is emptied so the config must come from the server after acceptance.
        UrlDataManager.getInstance().resetUrlInfo(app, new HashMap<>());
        InitActivity declined = start();
        View negative = privacy(declined).getView().findViewById(R.id.agreement_negative);
        // Decline is disabled until the agreement box is ticked.
        assertFalse(negative.isEnabled());
        privacy(declined).getView().findViewById(R.id.agree_check).performClick();
        negative.performClick();
        assertTrue(declined.isFinishing());
        // Declining sends no request at all.
        assertTrue(server.api().requests().isEmpty());

        InitActivity accepted = start();
        privacy(accepted).getView().findViewById(R.id.agree_check).performClick();
        privacy(accepted).getView().findViewById(R.id.agreement_positive).performClick();
        // THEME_PATCH appears in UrlData once the config fetched after acceptance arrives.
        ServerRule.until(() -> UrlData.getUrlData().containsKey("THEME_PATCH"));
        assertEquals(server.api().url("THEME_PATCH"), UrlData.getUrlData().get("THEME_PATCH"));
        Intent login = nextScreen();
        assertEquals(MyWebViewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(((Map<?, ?>) IntentUtil.getData(login)).get("url").toString().contains("login.html"));
        assertTrue(MyManager.getMyPreference().read("PrivacyAgreement", false));
        assertTrue(app.getSharedPreferences("jpush", 0).getBoolean("initialised", false));
    }

    @Test
    public void laterStartWithCheckedUserOpensHomeAndStartsLocateElseLoginAlsoWhenPatchFails() {
        MyManager.getMyPreference().write("PrivacyAgreement", true);
        UserInfoManager.getInstance().resetUserInfo(app, user("true"));
        assertNull(privacy(start()));
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Started services are drained one by one until LocationService shows up, since others may
        // be started first.
        ServerRule.until(() -> {
            Intent service = shadowOf(app).getNextStartedService();
            return service != null && LocationService.class.getName().equals(service.getComponent().getClassName());
        });

        UserInfoManager.getInstance().resetUserInfo(app, user("false"));
        start();
        assertEquals(MyWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A failing THEME_PATCH reply still lets startup reach the login page.
        server.api().route("THEME_PATCH", req -> apiserver.ApiServer.fail("1", "busy"));
        start();
        assertEquals(MyWebViewActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void themePatchFetchedUnpackedAndIdStoredButNotKeptWhenMd5Differs() {
        MyManager.getMyPreference().write("PrivacyAgreement", true);
        Map<String, Object> patch = server.api().table("themePatches").get(0);
        // The old md5 is kept so that it can be restored for the second start.
        Object md5 = patch.put("md5Str", "00000000000000000000000000000000");
        File unpacked = new File(app.getFilesDir(), "theme/app/patch.json");
        start();
        nextScreen();
        assertFalse(unpacked.exists());
        // With a mismatched md5 nothing is unpacked, and the version-keyed patchId keeps its
        // default of -1.
        assertEquals(-1, (int) MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1));

        patch.put("md5Str", md5);
        start();
        nextScreen();
        assertTrue(unpacked.exists());
        assertEquals(patch.get("id"), MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1));
    }
}
