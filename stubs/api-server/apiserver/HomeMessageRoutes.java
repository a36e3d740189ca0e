package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home pop-ups (quiz, questionnaire, news): table "msgPop" holds {id, type, url}; a member sees
 * each pop-up until "operate" records that member's answer to it in "msgPopRead".
 */
final class HomeMessageRoutes {

    private HomeMessageRoutes() {
    }

    static void register(ApiServer s) {
        s.route("queryList", req -> {
            Object memberId = req.user == null ? null : req.user.get("memberId");
            List<Map<String, Object>> pending = new ArrayList<>();
            synchronized (s.table("msgPop")) {
                for (Map<String, Object> pop : s.table("msgPop")) {
                    if (readBy(s, memberId, pop.get("id")) == null) pending.add(pop);
                }
            }
            return ApiServer.ok(200, pending);
        });
        s.route("operate", req -> {
            s.table("msgPopRead").add(ApiServer.map("memberId", req.param("memberId"), "msgPopId", req.param("msgPopId")));
            return ApiServer.ok(200, null);
        });
    }

    private static Map<String, Object> readBy(ApiServer s, Object memberId, Object popId) {
        synchronized (s.table("msgPopRead")) {
            for (Map<String, Object> read : s.table("msgPopRead")) {
                if (String.valueOf(popId).equals(read.get("msgPopId"))
                        && (memberId == null || String.valueOf(memberId).equals(read.get("memberId")))) return read;
            }
        }
        return null;
    }
}
