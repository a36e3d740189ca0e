/*
 * Robolectric tests of the home screen against the fake API server of ServerRule, one rule per
 * test. They cover tab switching, start by menu index, queued popups, the privacy dialog after
 * rotation, delivery of a search value, and the optional-update dialog. The helper shown finds the
 * one visible fragment in the center container. The helpers dialog and text read the current
 * popup.
 */
package com.android.app.ui.activity;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.idle;
import static com.android.app.ui.activity.webview.Pages.loadedUrl;
import static com.android.app.ui.activity.webview.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.app.global.Protocol;
import com.android.app.ui.dialog.HomeDialog;
import com.android.app.ui.dialog.PrivacyAgreementDialog;
import com.android.app.ui.fragment.ContactsFragment;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.android.custom.MyManager;
import com.android.framework.util.IntentUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The one fragment shown in the home screen's f_center_content. */
    public static Fragment shown(HomeActivity home) {
        // Only visible fragments in the center container are counted, so a tab switch that left
        // two fragments shown, or none, fails the size check.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.f_center_content) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void tabViewsHomepageMeWorkbenchShowTheirPagesAndTabPageGetsData() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        Fragment homepage = shown(home);
        assertTrue(homepage instanceof MyWebViewFragment);
        assertTrue(loadedUrl((WebView) homepage.getView()).endsWith("/home.html"));

        ViewGroup menu = home.findViewById(R.id.home_bottom_menu);
        // Menu child 4 opens me.html and child 3 opens workbench.html.
        menu.getChildAt(4).performClick();
        idle();
        Fragment me = shown(home);
        assertTrue(loadedUrl((WebView) me.getView()).endsWith("/me.html"));
        // Switching tabs hides the previous fragment rather than removing it, so the homepage
        // instance survives.
        assertTrue(homepage.isHidden());
        menu.getChildAt(3).performClick();
        idle();
        WebView workbench = (WebView) shown(home).getView();
        assertTrue(loadedUrl(workbench).endsWith("/workbench.html"));
        assertTrue(me.isHidden());

        go(workbench, "umsapp://action/msession");
        // The action URL sent to the workbench page gets its reply pushed back as the first data
        // entry.
        assertEquals("umsapp://data/msession", data(workbench).getString(0));
    }

    @Test
    public void tabViewContactByMenuIndexTwo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // A menu_index of "2" in the start data opens the contacts tab and sets
        // Protocol.currentTarget to "contact".
        IntentUtil.setData(intent, Collections.singletonMap("menu_index", "2"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        assertTrue(shown(home) instanceof ContactsFragment);
        assertEquals("contact", Protocol.currentTarget);
    }

    @Test
    public void homePopupsShowInTurnAndReportOperate() {
        // Two popups are queued: p1 of type 1 over quiz.html and p2 of type 3 over news.html.
        server.api().table("msgPop").add(ApiServer.map("id", "p1", "type", 1, "url", "file:///android_asset/quiz.html"));
        server.api().table("msgPop").add(ApiServer.map("id", "p2", "type", 3, "url", "file:///android_asset/news.html"));
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> dialog(rotated.get()) != null);
        // The first popup has appeared, and the activity is then recreated as on rotation; the new
        // instance must show a popup as well.
        HomeActivity home = rotated.recreate().get();
        until(() -> dialog(home) != null);
        assertTrue(text(dialog(home), R.id.tv_des).contains("知识竞答"));

        // Closing p1 must report one operate request for p1 and then bring up p2.
        dialog(home).getDialog().findViewById(R.id.tv_close).performClick();
        idle();
        // The report and the next dialog arrive asynchronously, so both are polled together.
        until(() -> server.api().requests("operate").size() == 1 && dialog(home) != null);
        assertEquals("p1", server.api().requests("operate").get(0).param("msgPopId"));
        assertTrue(text(dialog(home), R.id.tv_des).contains("新闻"));
    }

    @Test
    public void privacyAgreementAfterRotationIsOneDialogThatAccepts() {
        // It is recreated before checking, so a rotation must leave exactly one privacy dialog,
        // not a second copy.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, init.getSupportFragmentManager().getFragments().size());
        View privacy = ((PrivacyAgreementDialog) init.getSupportFragmentManager().getFragments().get(0)).getView();
        privacy.findViewById(R.id.agree_check).performClick();
        privacy.findViewById(R.id.agreement_positive).performClick();
        // Acceptance is stored as the PrivacyAgreement preference.
        assertTrue(MyManager.getMyPreference().read("PrivacyAgreement", false));
    }

    @Test
    public void navigateToHomeFromSearchResultGivesShownHomePageTheSearchValue() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        Fragment homepage = shown(home.get());
        MyWebViewActivity result = Pages.open("file:///android_asset/theme/html/search-result.html");
        go(Pages.webView(result), "umsapp://view/navigateToHome?isRefresh=true&searchValue=tea");
        // The intent that the navigateToHome link started is delivered to the existing home
        // through onNewIntent, not a fresh activity.
        home.newIntent(shadowOf(result).getNextStartedActivity());
        idle();
        assertSame(homepage, shown(home.get()));
        assertEquals("tea", Pages.dataOf((WebView) homepage.getView(), "umsapp://data/home").getString("searchValue"));
    }

    @Test
    public void homeOpeningAfterLoginOffersOptionalUpdateWithNoteOnceUntilLogout() {
        server.login("m-1");
        com.android.app.manager.SoftUpgradeManager.getInstance().setDownLoadingApk(false); // an upgrade test's download may outlive it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The update dialog appears after an APP_UPGRADE_NEW reply, so it is polled by tag.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        DialogFragment update = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals("Faster start", ((TextView) update.getView().findViewById(R.id.tv_update_note)).getText().toString());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The second home still asks APP_UPGRADE_NEW, a second request, but shows no dialog, since
        // the offer is made once per login.
        until(() -> server.api().requests("APP_UPGRADE_NEW").size() == 2);
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
    }

    private static HomeDialog dialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Dialogs already being removed are skipped, so after a close the old popup is not
            // returned while the next one is awaited.
            if (f instanceof HomeDialog && f.isAdded() && !f.isRemoving()) {
                return (HomeDialog) f;
            }
        }
        return null;
    }

    private static String text(HomeDialog dialog, int id) {
        // Views are read from the dialog's window, found through getDialog.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
