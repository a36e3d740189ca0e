package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: the contact lists of the caller's corporation. Tables departments {deptId,
 * corpId, parentId ("" at the top), deptName, permission}, contactTags {id, corpId, name} and
 * memberCards {memberId, deptId, labelIdList}: the department and tags of a member of the members
 * table (AccountRoutes). The details of one contact: MemberRoutes.
 */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(ApiServer s) {
        s.table("departments").add(map("deptId", "d-1", "corpId", "corp-1", "parentId", "", "deptName", "Engineering", "permission", "true"));
        s.table("departments").add(map("deptId", "d-2", "corpId", "corp-1", "parentId", "", "deptName", "Sales", "permission", "true"));
        s.table("departments").add(map("deptId", "d-3", "corpId", "corp-1", "parentId", "d-1", "deptName", "Backend", "permission", "true"));
        s.table("contactTags").add(map("id", 1, "corpId", "corp-1", "name", "Lead"));
        s.table("contactTags").add(map("id", 2, "corpId", "corp-1", "name", "Mentor"));
        s.table("memberCards").add(map("memberId", "m-1", "deptId", "d-3", "labelIdList", Arrays.asList(1)));
        s.table("memberCards").add(map("memberId", "m-2", "deptId", "d-2", "labelIdList", Arrays.asList(1, 2)));

        // {deptId}: the departments right under deptId ("" or none: the top ones).
        s.authRoute("SUB_DEPARTMENT", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (s.table("departments")) {
                for (Map<String, Object> d : s.table("departments")) {
                    if (d.get("corpId").equals(req.user.get("corpId")) && d.get("parentId").equals(nz(req.param("deptId")))) {
                        out.add(d);
                    }
                }
            }
            return ok("0", out);
        });

        // {deptId}: the members of deptId and of the departments under it ("" or none: all of them).
        s.authRoute("SUB_MEMBER", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.rows("members", "corpId", req.user.get("corpId"))) {
                Map<String, Object> card = s.find("memberCards", "memberId", m.get("memberId"));
                if (under(s, card == null ? null : card.get("deptId"), nz(req.param("deptId")))) {
                    String im = "1".equals(m.get("imStatus")) ? "1" : "0";
                    out.add(map("contactId", m.get("contactId"), "memberId", m.get("memberId"), "name", m.get("name"),
                            "mobile", m.get("mobile"), "email", m.get("email"), "avatar", m.get("avatar"), "isIm", im,
                            "installed", im, "labelIdList", card == null ? new ArrayList<>() : card.get("labelIdList")));
                }
            }
            return ok("0", out);
        });

        // {memberId}: the corporation's name and the member's department.
        s.authRoute("DEPART_MENBER", req -> {
            Map<String, Object> m = s.find("members", "memberId", req.param("memberId"));
            if (m == null || !m.get("corpId").equals(req.user.get("corpId"))) {
                return fail("1", "no such member");
            }
            Map<String, Object> card = s.find("memberCards", "memberId", m.get("memberId"));
            Map<String, Object> dept = card == null ? null : s.find("departments", "deptId", card.get("deptId"));
            return ok("0", map("fullName", s.find("corps", "corpId", m.get("corpId")).get("name"),
                    "deptId", dept == null ? "" : dept.get("deptId"), "name", dept == null ? "" : dept.get("deptName")));
        });

        // The corporation's contact tags {id, name}.
        s.authRoute("CONTACT_TAG_CONFIG", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (s.table("contactTags")) {
                for (Map<String, Object> t : s.table("contactTags")) {
                    if (t.get("corpId").equals(req.user.get("corpId"))) {
                        out.add(map("id", t.get("id"), "name", t.get("name")));
                    }
                }
            }
            return ok("0", out);
        });
    }

    /** Whether department deptId is root or lies under it ("" is above all). */
    private static boolean under(ApiServer s, Object deptId, String root) {
        if (root.isEmpty()) {
            return true;
        }
        while (deptId != null && !"".equals(deptId)) {
            if (root.equals(deptId)) {
                return true;
            }
            Map<String, Object> d = s.find("departments", "deptId", deptId);
            deptId = d == null ? null : d.get("parentId");
        }
        return false;
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
