/*
 * Checks the page HTTP actions (http-post, http-post-json and http-get), plus get-auth-code and
 * share-app, against a local API server run by ServerRule. setUp stores a user with memberId and
 * spId before opening the page, because the actions add these as public parameters. call sends an
 * action aimed at the server's BUSINESS_LIST endpoint and waits until the server has seen more
 * requests than before and a reply exists. It then waits 300 ms more so a later reply can
 * overwrite the first. Tests pass in the running request count, so each wait is for a new request.
 */
package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.enc;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.until;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.custom.MyManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PageHttpActionsTest {
    private static final String PAGE = "file:///android_asset/theme/html/workbench.html";
    /**
     * Gives each test a fresh fake server whose tables feed the responses. The tests expect the
     * business list to start with two umsapp rows.
     */
    @Rule
    public ServerRule server = new ServerRule();
    private MyWebViewActivity page;
    private WebView web;

    @Before
    public void setUp() {
        Map<String, String> user = new HashMap<>();
        user.put("memberId", "m1");
        user.put("spId", "sp1");
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), user);
        page = Pages.open(PAGE);
        web = webView(page);
    }

    /** The page asks target; returns the value of the data event target once it has come. */
    private JSONObject call(String target, String params, int requestsBefore) {
        // The target url is percent-encoded with enc so its own query characters stay inside the
        // url parameter. params must begin with "&".
        go(web, "umsapp://action/" + target + "?url=" + enc(server.api().url("BUSINESS_LIST")) + params);
        until(() -> server.api().requests("BUSINESS_LIST").size() > requestsBefore && data(web) != null);
        // The extra 300 ms lets a second delivery for the same request, such as a network result
        // after a cached one, land before the reply is read.
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
        return data(web).getJSONObject(1);
    }

    private static int total(JSONObject reply) {
        // The payload is shaped {"data":{"total":n}}. fastjson's getIntValue gives 0 when total is
        // absent.
        return reply.getJSONObject("data").getIntValue("total");
    }

    @Test
    public void httpPostWithNumbersAddsPublicParamsAndAnswersFromCacheFirst() {
        String params = "&postData=" + enc("{\"page\":1}");
        JSONObject reply = call("http-post", params, 0);
        assertEquals("umsapp://data/http-post", data(web).getString(0));
        assertEquals(server.api().url("BUSINESS_LIST"), reply.getString("url"));
        assertEquals(2, total(reply));
        ApiServer.Req req = server.api().requests("BUSINESS_LIST").get(0);
        // page comes from postData. memberId, spId and businessType are added by the action on top
        // of it.
        assertEquals("1", req.param("page"));
        assertEquals("m1", req.param("memberId"));
        assertEquals("sp1", req.param("spId"));
        assertEquals("umsapp", req.param("businessType"));

        server.api().table("businessApps").add(ApiServer.map("appId", "new", "businessType", "umsapp"));
        // A third row now exists, but the repeated request is answered from the cache first, so
        // total is still 2 when call returns.
        assertEquals(2, total(call("http-post", params, 1)));
        // isCache=false skips the cache, so the network result with three rows has to arrive.
        call("http-post", params + "&isCache=false", 2);
        until(() -> total(data(web).getJSONObject(1)) == 3);
        server.api().table("businessApps").add(ApiServer.map("appId", "new2", "businessType", "umsapp"));
        // Different postData makes a different request, so the fresh total of 4 is expected once
        // the fourth row exists.
        call("http-post", "&postData=" + enc("{\"page\":2}"), 3);
        until(() -> total(data(web).getJSONObject(1)) == 4);
    }

    @Test
    public void httpPostJsonKeepsPageParamsAndJoinsHeadersToQuery() {
        // isDelPublicParam keeps the page's own memberId and spId instead of the stored user's.
        // With isJoinQuery, the headers and businessType are expected in the query string, while
        // postData goes as the JSON body.
        String params = "&isDelPublicParam=true&isJoinQuery=true&headers=" + enc("{\"channel\":\"c1\"}")
                + "&postData=" + enc("{\"memberId\":\"own\",\"spId\":\"sp9\",\"businessType\":\"umsapp\"}");
        JSONObject reply = call("http-post-json", params, 0);
        assertEquals("umsapp://data/http-post-json", data(web).getString(0));
        assertEquals(2, total(reply));
        ApiServer.Req req = server.api().requests("BUSINESS_LIST").get(0);
        assertEquals("own", req.json.getString("memberId"));
        assertEquals("c1", req.query.get("channel"));
        assertEquals("umsapp", req.query.get("businessType"));

        server.api().table("businessApps").add(ApiServer.map("appId", "new", "businessType", "umsapp"));
        // Same params again: the reply still shows 2 although a third row exists, so it comes from
        // the cache.
        call("http-post-json", params, 1);
        assertEquals("umsapp://data/http-post-json", data(web).getString(0));
        assertEquals(2, total(data(web).getJSONObject(1)));
        // Replacing "umsapp" with "other" asks for a business type with no rows, so total settles
        // at 0.
        call("http-post-json", params.replace("umsapp", "other"), 2);
        until(() -> total(data(web).getJSONObject(1)) == 0);
    }

    @Test
    public void httpGetSendsQueryWithPublicParams() {
        // isCache=false makes the first GET reach the server.
        JSONObject reply = call("http-get", "&isCache=false", 0);
        assertEquals("umsapp://data/http-get", data(web).getString(0));
        assertEquals(2, total(reply));
        ApiServer.Req req = server.api().requests("BUSINESS_LIST").get(0);
        assertEquals("GET", req.method);
        assertEquals("m1", req.query.get("memberId"));
        assertEquals("umsapp", req.query.get("businessType"));
        call("http-get", "", 1);
        server.api().table("businessApps").add(ApiServer.map("appId", "new", "businessType", "umsapp"));
        // A plain repeat is followed by a changed page parameter. The latter must reach the server
        // and report the new row count of 3.
        call("http-get", "&postData=" + enc("{\"page\":2}"), 2);
        until(() -> total(data(web).getJSONObject(1)) == 3);
    }

    @Test
    public void getAuthCodeGivesPageTheServersCode() {
        // get-auth-code needs an access token issued by the server for m1, stored under
        // Access-Token in the app preferences.
        MyManager.getMyPreference().write("Access-Token", server.api().issueToken(ApiServer.map("memberId", "m1")));
        go(web, "umsapp://action/get-auth-code?appId=notice");
        until(() -> data(web) != null);
        assertEquals("umsapp://data/get-auth-code", data(web).getString(0));
        Map<String, Object> issued = server.api().table("authCodes").get(0);
        // The code in the reply must be the one the server recorded in its authCodes table.
        assertEquals(issued.get("code"), data(web).getJSONObject(1).getString("code"));
    }

    @Test
    public void shareAppSharesInstallLink() {
        go(web, "umsapp://action/share-app");
        until(() -> data(web) != null);
        assertEquals("umsapp://data/share-app", data(web).getString(0));
        String link = data(web).getJSONObject(1).getString("url");
        // The shared link is built on the server's base url.
        assertTrue(link.startsWith(server.api().baseUrl()));
        // share-app starts a chooser that wraps an ACTION_SEND intent whose text is the link.
        // Exactly one activity start is expected.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
