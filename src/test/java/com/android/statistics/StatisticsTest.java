/*
 * Calls Statistics.upStatisticsInfo with no token and then with one. Only the second call reaches
 * active-collect, carrying that token, and it stores one activity row for m-1's user.
 */
package com.android.statistics;

import static org.junit.Assert.assertEquals;

import com.android.custom.MyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void usageReport_reachesActiveCollectOnlyWithStoredToken() {
        // With no stored token yet, this call must not reach the server; the request count of 1
        // below checks that.
        Statistics.upStatisticsInfo(RuntimeEnvironment.getApplication());
        String token = server.storeToken("m-1");
        Statistics.upStatisticsInfo(RuntimeEnvironment.getApplication());

        ApiServer.Req req = server.await("active-collect");
        assertEquals(token, req.header("Access-Token"));
        ServerRule.until(() -> server.api().table("activity").size() == 1);
        assertEquals(1, server.api().requests("active-collect").size());
        // u-1001 is the userId the server seeds for member m-1.
        assertEquals("u-1001", server.api().table("activity").get(0).get("userId"));
    }
}
