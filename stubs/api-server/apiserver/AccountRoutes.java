package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.json;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: accounts (tables accounts, corps, members, conditions, smsCodes,
 * pushStatus), login, SMS codes, passwords, entering a corporation. Seeded with two accounts,
 * 13800000001 and 13800000002 (password pass1234), members m-1 and m-2 of corp-1.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.table("accounts").add(map("userId", "u-1001", "mobile", "13800000001", "password", "pass1234", "passwordNeedUpdate", false));
        s.table("accounts").add(map("userId", "u-1002", "mobile", "13800000002", "password", "pass1234", "passwordNeedUpdate", false));
        s.table("corps").add(map("corpId", "corp-1", "spId", "sp-1", "name", "Demo Corp"));
        s.table("members").add(map("memberId", "m-1", "contactId", "c-1", "userId", "u-1001", "corpId", "corp-1", "spId", "sp-1",
                "name", "Li Lei", "mobile", "13800000001", "email", "lilei@corp.test", "sex", "男", "position", "Engineer", "avatar", "", "imStatus", "0"));
        s.table("members").add(map("memberId", "m-2", "contactId", "c-2", "userId", "u-1002", "corpId", "corp-1", "spId", "sp-1",
                "name", "Han Meimei", "mobile", "13800000002", "email", "hanmm@corp.test", "sex", "女", "position", "Manager", "avatar", "", "imStatus", "0"));
        s.table("conditions").add(map("id", "cond-1", "spId", "sp-1", "name", "Office hours 9:00-18:00"));

        // {loginId, password}: the corp list of the account, and a token in the Access-Token header.
        s.route("USER_LOGIN", req -> {
            Map<String, Object> account = s.find("accounts", "mobile", req.param("loginId"));
            if (account == null || !account.get("password").equals(req.param("password"))) {
                return fail("1", "wrong mobile or password");
            }
            List<Map<String, Object>> corpList = new ArrayList<>();
            for (Map<String, Object> m : s.rows("members", "userId", account.get("userId"))) {
                Map<String, Object> corp = s.find("corps", "corpId", m.get("corpId"));
                corpList.add(map("corpId", corp.get("corpId"), "spId", corp.get("spId"), "name", corp.get("name"),
                        "memberId", m.get("memberId"), "unread", 0));
            }
            String token = s.issueToken(map("userId", account.get("userId")));
            return json(ok("0", map("userId", account.get("userId"), "corpList", corpList))).header("Access-Token", token);
        });

        // {mobile}: "sends" a new code (printed, and kept in smsCodes).
        s.route("USER_SMS_VCODE", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("1", "invalid mobile");
            }
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            s.table("smsCodes").removeIf(c -> mobile.equals(c.get("mobile")));
            s.table("smsCodes").add(map("mobile", mobile, "code", code));
            System.out.println("api-server: SMS code for " + mobile + ": " + code);
            return ok("0", map("mobile", mobile));
        });

        // {mobile, vcode}
        s.route("USER_VALIDATE_VCODE", req -> codeMatches(s, req)
                ? ok("0", map("mobile", req.param("mobile"))) : fail("1", "wrong verification code"));

        // {mobile, password, vcode}: sets the password of that mobile's account, or registers it.
        s.route("USER_RESET_PASSWORD", req -> {
            if (!codeMatches(s, req)) {
                return fail("1", "wrong verification code");
            }
            String password = req.param("password");
            if (password == null || password.length() < 6 || password.length() > 16) {
                return fail("2", "password must be 6 to 16 characters");
            }
            Map<String, Object> account = s.find("accounts", "mobile", req.param("mobile"));
            if (account == null) {
                account = map("userId", "u-" + (1001 + s.table("accounts").size()), "mobile", req.param("mobile"));
                s.table("accounts").add(account);
            }
            account.put("password", password);
            account.put("passwordNeedUpdate", false);
            s.table("smsCodes").removeIf(c -> req.param("mobile").equals(c.get("mobile")));
            return ok("0", map("userId", account.get("userId")));
        });

        // {memberId, oldPassword, newPassword}
        s.authRoute("USER_UPDATE_PASSWORD", req -> {
            Map<String, Object> account = s.find("accounts", "userId", req.user.get("userId"));
            if (!account.get("password").equals(req.param("oldPassword"))) {
                return fail("1", "wrong password");
            }
            String password = req.param("newPassword");
            if (password == null || password.length() < 6 || password.length() > 16) {
                return fail("2", "password must be 6 to 16 characters");
            }
            account.put("password", password);
            account.put("passwordNeedUpdate", false);
            return ok("0", map());
        });

        // {memberId, spId, isolationId}: name, avatar and attributes of the member.
        s.authRoute("USER_INFO", req -> {
            Map<String, Object> m = s.find("members", "memberId", req.param("memberId"));
            if (m == null) {
                return fail("1", "no such member");
            }
            return ok("0", map("memberId", m.get("memberId"), "name", m.get("name"), "avatar", m.get("avatar"),
                    "list", MemberRoutes.attributes(m)));
        });

        // {memberId}: ends the session of the token sent.
        s.authRoute("USER_LOGOUT", req -> {
            s.revokeToken(req.header("Access-Token"));
            return ok("0", map("memberId", req.param("memberId")));
        });

        // {status Y/N, productId, userId}: whether pushes reach that user.
        s.route("CHAT_MESSAGE_JPUSH_STATUS", req -> {
            s.table("pushStatus").removeIf(p -> String.valueOf(p.get("userId")).equals(req.param("userId")));
            s.table("pushStatus").add(map("userId", req.param("userId"), "status", req.param("status"), "productId", req.param("productId")));
            return ok("0", map("userId", req.param("userId"), "status", req.param("status")));
        });

        // {corpId, spId, businessType}: the caller's member there, the URL table, and a corp token.
        s.authRoute("CORP_ENTER_NEW", req -> {
            Map<String, Object> member = null;
            for (Map<String, Object> m : s.rows("members", "userId", req.user.get("userId"))) {
                if (m.get("corpId").equals(req.param("corpId"))) member = m;
            }
            if (member == null) {
                return fail("1", "not a member of this corporation");
            }
            String token = s.issueToken(map("userId", member.get("userId"), "memberId", member.get("memberId"),
                    "corpId", member.get("corpId"), "spId", member.get("spId")));
            return json(ok("0", map("memberId", member.get("memberId"), "userId", member.get("userId"),
                    "config", s.config(req.base)))).header("Access-Token", token);
        });

        // GET ?token=: whether the account must change its password first.
        s.authRoute("check-user-info", req -> {
            Map<String, Object> account = s.find("accounts", "userId", req.user.get("userId"));
            return ok("200", map("userId", account.get("userId"), "passwordNeedUpdate", account.get("passwordNeedUpdate")));
        });

        // {memberId, spId, imStatus}
        s.authRoute("CHANGE_IM_STATE", req -> {
            Map<String, Object> m = s.find("members", "memberId", req.param("memberId"));
            if (m == null) {
                return fail("1", "no such member");
            }
            m.put("imStatus", req.param("imStatus"));
            return ok("0", map("memberId", m.get("memberId"), "imStatus", m.get("imStatus")));
        });

        // {memberIdList, spId, businessType}: the attendance rules of that corporation.
        s.authRoute("conditionUrl", req -> {
            return ok("200", s.rows("conditions", "spId", req.param("spId")));
        });
    }

    private static boolean codeMatches(ApiServer s, ApiServer.Req req) {
        Map<String, Object> sent = s.find("smsCodes", "mobile", req.param("mobile"));
        return sent != null && sent.get("code").equals(req.param("vcode"));
    }
}
