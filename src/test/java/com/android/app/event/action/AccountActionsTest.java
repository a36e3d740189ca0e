package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.until;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.app.db.ContactsDB;
import com.android.app.db.MyDataBase;
import com.android.app.manager.CorpManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.app.ui.dialog.HomeDialog;
import com.android.custom.MyManager;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import testsupport.ServerRule;

/**
 * The account jobs, run as the pages run them (the page's bridge) against the stand-in server,
 * whose seeded accounts 13800000001 / 13800000002 (pass1234) are members m-1 / m-2 of corp-1.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActionsTest {
    /**
     * The shared login URL passes the same value as password and encryptedPassword, matching the
     * seeded account.
     */
    private static final String LOGIN = "umsapp://action/login?mobile=13800000001&password=pass1234&encryptedPassword=pass1234";

    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits until the app has sent no request for 300 ms, and runs the replies. */
    @After
    public void settle() {
        // last[0] holds the request count last seen and last[1] the time it changed; -1 forces the
        // first poll to record a time. The wait ends once 300 ms pass with no change, e.g. counts
        // 2, 2, 2 over 350 ms.
        long[] last = {-1, 0};
        until(() -> {
            int n = server.api().requests().size();
            if (n != last[0]) {
                last[0] = n;
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 300;
        });
    }

    private static WebView page(String html) {
        // Opens the asset page and returns its WebView; tests cast that view's context to the
        // hosting MyWebViewActivity.
        return webView(Pages.open("file:///android_asset/theme/html/" + html));
    }

    private static Map<String, String> user() {
        // Fetched on every call, so polling loops read the current record.
        return UserInfoManager.getInstance().getUserInfo();
    }

    /** The url extra (the page protocol) of the next activity started from an activity. */
    private static String nextPage(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one. Tests that only need to wait use peekNextStartedActivity and leave the intent for
        // this method.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The url entry of the intent's data map is the page address the tests check.
        return MapUtil.getString((Map) IntentUtil.getData(next), "url");
    }

    /** Adds corp-2 (sp-2), where account 13800000001 is member m-3. */
    private void secondCorp() {
        // The new member carries the same user id as the account, so login finds two corps.
        server.api().table("corps").add(ApiServer.map("corpId", "corp-2", "spId", "sp-2", "name", "Second Corp"));
        server.api().table("members").add(ApiServer.map("memberId", "m-3", "contactId", "c-3", "userId", "u-1001",
                "corpId", "corp-2", "spId", "sp-2", "name", "Li Lei", "avatar", ""));
    }

    private void loginEntersCorp(WebView login, String memberId) {
        go(login, LOGIN);
        // Entry is complete when check is true and memberId is the expected member; settle then
        // lets trailing requests finish.
        until(() -> "true".equals(user().get("check")) && memberId.equals(user().get("memberId")));
        settle();
    }

    @Test
    public void loginWithOneCorpEntersItAndOpensHome() {
        WebView login = page("login.html");
        // An empty password must be refused without a request: only the bad-password attempt is
        // counted as a USER_LOGIN.
        go(login, "umsapp://action/login?mobile=13800000001&password=&encryptedPassword=");
        go(login, "umsapp://action/login?mobile=13800000001&password=bad&encryptedPassword=bad");
        until(() -> "wrong mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.api().requests("USER_LOGIN").size());

        loginEntersCorp(login, "m-1");
        assertEquals("corp-1", user().get("corpId"));
        assertEquals("sp-1", user().get("spId"));
        until(() -> "Li Lei".equals(user().get("name")));
        // A non-empty Access-Token shows that the login reply's token was stored.
        assertFalse(MyManager.getMyPreference().read("Access-Token", "").isEmpty());
        // The IM client's current user name must equal the member id entered.
        assertEquals("m-1", JMessageClient.getMyInfo().getUserName());
        Intent home = shadowOf((Activity) login.getContext()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginTakesTheEncryptedPasswordGivenToTheActionAndStoresNoPlainOne() {
        Map<String, String> given = new HashMap<>();
        given.put("encryptedPassword", "pass1234");
        // The URL carries only a wrong plain password and no encryptedPassword. Success therefore
        // shows that login used the map's encryptedPassword and stored that value.
        new ActionLogin("umsapp://action/login?mobile=13800000001&password=plain", page("login.html").getContext(), given).render();
        until(() -> "true".equals(user().get("check")) && "m-1".equals(user().get("memberId")));
        assertEquals("pass1234", user().get("password"));
    }

    @Test
    public void enterCorpWhoseImLoginFailsStillStoresTheName() {
        // A new account whose IM user is then registered with a different password, so the IM
        // login during corp entry fails.
        server.api().table("accounts").add(ApiServer.map("userId", "u-9", "mobile", "13800000009", "password", "pass1234", "passwordNeedUpdate", false));
        server.api().table("members").add(ApiServer.map("memberId", "m-9", "userId", "u-9", "corpId", "corp-1", "spId", "sp-1", "name", "Wang Wu", "avatar", ""));
        JMessageClient.logout();
        JMessageClient.register("m-9", "other", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
        go(page("login.html"), "umsapp://action/login?mobile=13800000009&password=pass1234&encryptedPassword=pass1234");
        // Only the name is awaited: the record must get the member's name even though the IM login
        // failed.
        until(() -> "Wang Wu".equals(user().get("name")));
    }

    @Test
    public void loginWithSeveralCorpsAndNoneStoredOpensCorpList() {
        secondCorp();
        WebView login = page("login.html");
        go(login, LOGIN);
        MyWebViewActivity activity = (MyWebViewActivity) login.getContext();
        // peek leaves the intent in place for nextPage to take.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String corpList = nextPage(activity);
        assertTrue(corpList.contains("enterdetail=LoginActivity"));
        assertTrue(corpList.endsWith("/corp-list.html"));
        // Both corps are cached in CorpManager for the list page.
        assertEquals(2, MapUtil.getList(CorpManager.getInstance().getCorpInfo(), "corps").size());
    }

    @Test
    public void changeCorpEntersTheOtherCorp() {
        secondCorp();
        Map<String, String> stored = new HashMap<>();
        stored.put("corpId", "corp-1");
        // With corp-1 stored beforehand, a login that finds two corps enters it directly instead
        // of opening the list.
        UserInfoManager.getInstance().resetUserInfo(app, stored);
        loginEntersCorp(page("login.html"), "m-1");

        go(page("corp-list.html"), "umsapp://action/change-corp?corpId=corp-2&spId=sp-2&spName=Second");
        // The switch is complete when the member becomes m-3 and check is true again.
        until(() -> "m-3".equals(user().get("memberId")) && "true".equals(user().get("check")));
        assertEquals("corp-2", user().get("corpId"));
        assertEquals("sp-2", user().get("spId"));
        assertEquals("Second", user().get("spName"));
    }

    @Test
    public void enterCorpWhosePasswordNeedsUpdateLeadsToChangePassword() {
        // Flags the second account, so entering its corp must stop for a password change.
        server.api().find("accounts", "mobile", "13800000002").put("passwordNeedUpdate", true);
        WebView login = page("login.html");
        MyWebViewActivity activity = (MyWebViewActivity) login.getContext();
        go(login, "umsapp://action/login?mobile=13800000002&password=pass1234&encryptedPassword=pass1234");
        // Waits for a HomeDialog with a view; check is not true while it shows, so the session has
        // not been entered.
        until(() -> dialog(activity) != null);
        assertFalse("true".equals(user().get("check")));

        dialog(activity).getView().findViewById(R.id.tv_open).performClick();
        Pages.idle();
        assertTrue(nextPage(activity).endsWith("/change-password.html"));
    }

    private static HomeDialog dialog(MyWebViewActivity activity) {
        // Only a HomeDialog whose view exists counts, so a dialog that is added but not yet
        // created is skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeDialog && f.getView() != null) {
                return (HomeDialog) f;
            }
        }
        return null;
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        loginEntersCorp(page("login.html"), "m-1");
        // Both caches are filled so the test can see logout empty them.
        MyDataBase.getInstance(app).setHttpCache("u", "m-1", "sp-1", "{}");
        ContactsDB.getInstance(app).saveContactDetail("m-1", "{\"name\":\"Li Lei\"}");

        WebView me = page("me.html");
        go(me, "umsapp://action/logout");
        // The local clearing is asserted right after navigating, while the USER_LOGOUT request is
        // awaited with until.
        assertEquals("false", user().get("check"));
        assertTrue(MyDataBase.getInstance(app).getHttpCache("u", "m-1", "sp-1").isEmpty());
        assertEquals("", ContactsDB.getInstance(app).getContactDetail("m-1").get("contactDetail"));
        assertTrue(app.getSharedPreferences("jpush", 0).getBoolean("stopped", false));
        assertFalse(MyManager.getMyPreference().read("loginFlag", true));
        MyWebViewActivity activity = (MyWebViewActivity) me.getContext();
        assertTrue(activity.isFinishing());
        assertTrue(nextPage(activity).endsWith("/login.html"));
        until(() -> server.api().requests("USER_LOGOUT").size() == 1);
        // The logout request must carry the member id of the session that ended.
        assertEquals("m-1", server.api().requests("USER_LOGOUT").get(0).param("memberId"));
    }

    @Test
    public void msessionGivesThePageTheSession() {
        Map<String, String> stored = new HashMap<>();
        stored.put("memberId", "m-1");
        stored.put("spId", "sp-1");
        stored.put("name", "old name");
        // The stored name differs from the contact detail's name. The test thus shows that
        // msession takes the name from the contact cache and writes it back to the user record.
        UserInfoManager.getInstance().resetUserInfo(app, stored);
        ContactsDB.getInstance(app).saveContactDetail("m-1", "{\"name\":\"Li Lei\",\"avatar\":\"a.png\"}");
        // The token and loginFlag become the session's token and isLogin values.
        MyManager.getMyPreference().write("Access-Token", "t-1");
        MyManager.getMyPreference().write("loginFlag", true);

        WebView home = page("home.html");
        go(home, "umsapp://action/msession");
        // The session object is read at index 1 of the data the page received.
        JSONObject session = data(home).getJSONObject(1);
        assertEquals("Li Lei", session.getString("name"));
        assertEquals("t-1", session.getString("token"));
        assertEquals("m-1", session.getString("memberId"));
        assertEquals("sp-1", session.getString("spId"));
        assertTrue(session.getBooleanValue("isLogin"));
        assertEquals("Li Lei", user().get("name"));
    }

    @Test
    public void requestSmsCodeSendsCodeToValidMobile() {
        WebView forgot = page("forgot-password.html");
        // A too-short mobile is refused with the input_right_phone toast. The later count of one
        // USER_SMS_VCODE request shows it sent nothing.
        go(forgot, "umsapp://action/request-sms-code?mobile=138000");
        assertEquals(app.getString(R.string.input_right_phone), ShadowToast.getTextOfLatestToast());
        go(forgot, "umsapp://action/request-sms-code?mobile=13800000001");
        until(() -> server.api().find("smsCodes", "mobile", "13800000001") != null);
        assertEquals(1, server.api().requests("USER_SMS_VCODE").size());
    }

    @Test
    public void verifySmsCodeThenRegisterSetsPasswordAndOpensLogin() {
        WebView forgot = page("forgot-password.html");
        MyWebViewActivity activity = (MyWebViewActivity) forgot.getContext();
        go(forgot, "umsapp://action/request-sms-code?mobile=13800000002");
        until(() -> server.api().find("smsCodes", "mobile", "13800000002") != null);
        // The code is read from the server's smsCodes table, as the user would receive it.
        String code = String.valueOf(server.api().find("smsCodes", "mobile", "13800000002").get("code"));

        go(forgot, "umsapp://action/verify-sms-code?mobile=13800000002&vcode=" + code);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(nextPage(activity).endsWith("/set-password.html"));

        WebView setPassword = page("set-password.html");
        // A five-character password fails the length check with the error_length_psw toast.
        go(setPassword, "umsapp://action/register?password=12345");
        assertEquals(app.getString(R.string.error_length_psw), ShadowToast.getTextOfLatestToast());
        go(setPassword, "umsapp://action/register?password=newpass1");
        MyWebViewActivity done = (MyWebViewActivity) setPassword.getContext();
        until(() -> shadowOf(done).peekNextStartedActivity() != null);
        assertEquals("newpass1", server.api().find("accounts", "mobile", "13800000002").get("password"));
        // After register, the mobile is kept as user_count and no password is stored.
        assertEquals("13800000002", user().get("user_count"));
        assertFalse(user().containsKey("password"));
        assertTrue(nextPage(done).endsWith("/login.html"));
    }

    @Test
    public void changePasswordSubmitSendsOldAndNew() {
        loginEntersCorp(page("login.html"), "m-1");
        WebView change = page("change-password.html");
        // A wrong old password brings the server's error as a toast.
        go(change, "umsapp://action/change-password-submit?oldPassword=bad&newPassword=newpass1");
        until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));

        go(change, "umsapp://action/change-password-submit?oldPassword=pass1234&newPassword=newpass1");
        until(() -> "newpass1".equals(server.api().find("accounts", "mobile", "13800000001").get("password")));
        // A successful change removes the stored password and opens the login page.
        until(() -> !user().containsKey("password"));
        assertTrue(nextPage((MyWebViewActivity) change.getContext()).endsWith("/login.html"));
    }
}
