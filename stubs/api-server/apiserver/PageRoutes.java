package apiserver;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The pages' services: the business apps of an app (BUSINESS_LIST, what a page reaches through
 * http-post, http-post-json and http-get), the app's install link (INSTALL_QR: the newest APK of
 * table "versions") and authorization codes (APP_AUTH_CODE, issued to the signed-in user; kept in
 * table "authCodes").
 */
final class PageRoutes {

    private PageRoutes() {
    }

    static void register(ApiServer s) {
        s.table("businessApps").add(ApiServer.map("appId", "notice", "appName", "通知公告", "businessType", "umsapp"));
        s.table("businessApps").add(ApiServer.map("appId", "approval", "appName", "审批", "businessType", "umsapp"));

        s.route("BUSINESS_LIST", req -> {
            if (req.param("memberId") == null || req.param("spId") == null) {
                return ApiServer.fail("1", "memberId and spId required");
            }
            List<Map<String, Object>> list = s.rows("businessApps", "businessType", req.param("businessType"));
            return ApiServer.ok("0", ApiServer.map("list", list, "total", list.size()));
        });

        // the install link: the newest version's APK, naming the member who shares it
        s.route("INSTALL_QR", req -> {
            List<Map<String, Object>> versions = s.table("versions");
            if (versions.isEmpty()) return ApiServer.fail("1", "no version released");
            String apk = String.valueOf(versions.get(versions.size() - 1).get("url"));
            return ApiServer.ok("0", ApiServer.map("url", apk + "?inviter=" + req.param("memberId")));
        });

        s.authRoute("APP_AUTH_CODE", req -> {
            String appId = req.param("appId");
            if (appId == null || appId.isEmpty()) return ApiServer.fail("1", "appId required");
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            s.table("authCodes").add(ApiServer.map("code", code, "appId", appId, "user", req.user));
            return ApiServer.ok("0", ApiServer.map("code", code, "appId", appId));
        });
    }
}
