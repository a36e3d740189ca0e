package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;

/**
 * Stand-in API server: contact and member details, from the members table (see AccountRoutes).
 */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register(ApiServer s) {
        // JSON {spId, businessType, id}: id is the contactId.
        s.authRoute("CONTACT_DETAIL", req -> {
            Map<String, Object> m = s.find("members", "contactId", req.param("id"));
            if (m == null || !m.get("spId").equals(req.param("spId"))) {
                return fail("404", "no such contact");
            }
            return detail(m, "200");
        });

        // form {memberId}
        s.authRoute("MEMBER_DETAIL", req -> {
            Map<String, Object> m = s.find("members", "memberId", req.param("memberId"));
            return m == null ? fail("1", "no such member") : detail(m, "0");
        });
    }

    /** The member's attributes as the app shows them: {enName, name, defaultValue}. */
    static List<Map<String, Object>> attributes(Map<String, Object> m) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("enName", "UD_18073010160420019360", "name", "Nickname", "defaultValue", m.get("name")));
        list.add(map("enName", "UD_18073010164620019366", "name", "Mobile", "defaultValue", m.get("mobile")));
        list.add(map("enName", "UD_18111315595120778201", "name", "Email", "defaultValue", m.get("email")));
        list.add(map("enName", "UD_18073010162320019364", "name", "Sex", "defaultValue", m.get("sex")));
        list.add(map("enName", "position", "name", "Position", "defaultValue", m.get("position")));
        return list;
    }

    private static Map<String, Object> detail(Map<String, Object> m, String errcode) {
        return map("errcode", errcode, "errmsg", "ok", "memberId", m.get("memberId"), "contactId", m.get("contactId"),
                "name", m.get("name"), "mobile", m.get("mobile"), "email", m.get("email"), "avatar", m.get("avatar"),
                "ext", "", "data", map("attributeVOList", attributes(m)));
    }
}
