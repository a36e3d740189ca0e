package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.custom.MyManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Test helper: {@code @Rule public ServerRule server = new ServerRule();} starts the stand-in API
 * server (stubs/api-server) in-process on a free port for each test, points the apiHost preference
 * at it and hands the app its URL table as the config reply does at start. {@code api()} is the
 * server (its tables, {@code requests(key)}); {@code storeToken(memberId)} stores an Access-Token
 * it issued for a seeded member (m-1, m-2), as login and enter-corp do; {@code login(memberId)} also
 * stores that member's user record (userId, memberId, corpId, spId) and empties the contacts cache; {@code await(key)} runs the
 * main looper until the app's request for that key has arrived and returns it.
 */
public class ServerRule extends ExternalResource {
    private ApiServer api;

    @Override
    protected void before() {
        api = ApiServer.start();
        MyManager.getMyPreference().write(UrlData.API_HOST_PREF, api.baseUrl());
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), api.urlTable());
    }

    @Override
    protected void after() {
        api.stop();
    }

    public ApiServer api() {
        return api;
    }

    public String storeToken(String memberId) {
        Map<String, Object> m = api.find("members", "memberId", memberId);
        String token = api.issueToken(ApiServer.map("userId", m.get("userId"), "memberId", memberId,
                "corpId", m.get("corpId"), "spId", m.get("spId")));
        MyManager.getMyPreference().write("Access-Token", token);
        return token;
    }

    public void login(String memberId) {
        storeToken(memberId);
        com.android.app.db.ContactsDB.getInstance(RuntimeEnvironment.getApplication()).clearContactDb(); // as enter-corp does
        Map<String, Object> m = api.find("members", "memberId", memberId);
        Map<String, String> user = new java.util.HashMap<>();
        for (String key : new String[]{"userId", "memberId", "corpId", "spId"}) {
            user.put(key, String.valueOf(m.get(key)));
        }
        com.android.app.manager.UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    public ApiServer.Req await(String key) {
        until(() -> !api.requests(key).isEmpty());
        return api.requests(key).get(0);
    }

    /** Runs the main looper until cond holds (replies come on other threads); 30 s at most. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
