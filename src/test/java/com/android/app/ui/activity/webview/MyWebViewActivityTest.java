package com.android.app.ui.activity.webview;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.enc;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.loadedUrl;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.HomeActivityTest;
import com.android.framework.util.IntentUtil;
import com.android.meeting.activity.MeetingMainActivity;
import com.android.util.MapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    /**
     * The bundled asset page that each test opens.
     */
    private static final String PAGE = "file:///android_asset/theme/html/news.html";

    @Test
    public void pageRunsActionMsessionAndReceivesSession() {
        // A session holding only memberId is enough for msession to echo that id back.
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), Collections.singletonMap("memberId", "m7"));
        WebView web = webView(Pages.open(PAGE));
        assertEquals(PAGE, loadedUrl(web));

        // go is true when the container claims the URL.
        assertTrue(go(web, "umsapp://action/msession"));
        JSONArray got = data(web);
        assertEquals("umsapp://data/msession", got.getString(0));
        assertEquals("m7", got.getJSONObject(1).getString("memberId"));
    }

    @Test
    public void viewWebviewOpensPageActivityOrHomeFragmentOrMeeting() {
        MyWebViewActivity page = Pages.open(PAGE);
        // The inner URL is encoded so its own reserved characters stay inside the outer url
        // parameter.
        go(webView(page), "umsapp://view/webview?url=" + enc("file:///android_asset/theme/html/other.html"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("file:///android_asset/theme/html/other.html", loadedUrl(webView(Pages.start(next))));

        go(webView(page), "umsapp://view/webview?url=" + enc("umsapp://view/meeting?id=1"));
        assertEquals(MeetingMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The event goes straight to the home activity. Idling lets the fragment switch happen
        // before the shown fragment is read.
        EventProcessor.getInstance().addAction("umsapp://view/webview?from=home&url=" + enc(PAGE), home);
        Pages.idle();
        Fragment shown = HomeActivityTest.shown(home);
        // The shown fragment's root view is the WebView itself.
        assertEquals(PAGE, loadedUrl((WebView) shown.getView()));
    }

    @Test
    public void navigateViewsOpenTheirPagesAndUnknownActionDoesNothing() {
        MyWebViewActivity page = Pages.open(PAGE);
        WebView web = webView(page);
        go(web, "umsapp://view/navigateToSearch");
        assertTrue(pageOf(shadowOf(page).getNextStartedActivity()).endsWith("/search.html"));
        go(web, "umsapp://view/navigateToSearchResult");
        assertTrue(pageOf(shadowOf(page).getNextStartedActivity()).endsWith("/search-result.html"));
        go(web, "umsapp://view/guide");
        assertTrue(pageOf(shadowOf(page).getNextStartedActivity()).endsWith("/guide.html"));

        // The URL is taken, yet no activity starts and no data call is made: an unknown action is
        // consumed silently.
        assertTrue(go(web, "umsapp://action/no-such-target"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(data(web));

        go(web, "umsapp://view/navigateToHome");
        // navigateToHome both finishes the page and starts HomeActivity.
        assertTrue(page.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page a started MyWebViewActivity will load. */
    private static String pageOf(Intent intent) {
        // A started page activity carries a protocol string under "url" in its intent data. The
        // page address is that protocol's own url parameter, read back with
        // BasicProtocol.getParam.
        String protocol = MapUtil.getString((Map) IntentUtil.getData(intent), "url");
        return new com.android.app.event.BasicProtocol(protocol).getParam("url");
    }
}
