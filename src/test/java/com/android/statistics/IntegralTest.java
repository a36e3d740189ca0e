/*
 * Checks that Integral.start posts a login-points event. The event's spId, orgId and userId come
 * from the stored user's spId, corpId and conditionId.
 */
package com.android.statistics;

import static org.junit.Assert.assertEquals;

import com.android.app.manager.UserInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void loginPoints_postsEventWithUsersSpIdCorpIdConditionId() {
        server.storeToken("m-1");
        Map<String, String> user = new HashMap<>();
        user.put("spId", "sp-1");
        user.put("corpId", "corp-1");
        user.put("conditionId", "cond-1");
        // Only these three keys are stored; the event's userId is taken from conditionId, and
        // orgId from corpId.
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), user);

        Integral.start(RuntimeEnvironment.getApplication());

        // The post is asynchronous; wait until exactly one row has been recorded.
        ServerRule.until(() -> server.api().table("integral").size() == 1);
        Map<String, Object> row = server.api().table("integral").get(0);
        assertEquals("2211011033190008", row.get("eventCode"));
        assertEquals("sp-1", row.get("spId"));
        assertEquals("corp-1", row.get("orgId"));
        assertEquals("cond-1", row.get("userId"));
    }
}
