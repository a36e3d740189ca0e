package apiserver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: reminders. Table alerts: {alertId, title, content, dateAlert, dateCreated,
 * senderId, senderName, senderIcon, revoked, recipients: memberId -> {received, confirmed, dateRead}}.
 */
final class AlertRoutes {

    private AlertRoutes() {
    }

    static void register(ApiServer s) {
        // form {receivers: JSON array of memberId, dateAlert: ms, title, content}; the sender is the caller's member.
        s.authRoute("ALERT_SEND", req -> {
            Map<String, Object> sender = s.find("members", "memberId", req.user.get("memberId"));
            List<String> receivers = req.param("receivers") == null ? null : JSON.parseArray(req.param("receivers"), String.class);
            if (sender == null || receivers == null || receivers.isEmpty()) {
                return fail("1", "no receivers");
            }
            if (req.param("title") == null || req.param("title").isEmpty()) {
                return fail("2", "no title");
            }
            Map<String, Object> recipients = new LinkedHashMap<>();
            for (String memberId : receivers) {
                recipients.put(memberId, map("received", false, "confirmed", false, "dateRead", 0L));
            }
            String alertId = "a-" + (s.table("alerts").size() + 1);
            s.table("alerts").add(map("alertId", alertId, "title", req.param("title"), "content", req.param("content"),
                    "dateAlert", Long.parseLong(req.param("dateAlert")), "dateCreated", System.currentTimeMillis(),
                    "senderId", sender.get("memberId"), "senderName", sender.get("name"), "senderIcon", sender.get("avatar"),
                    "revoked", false, "recipients", recipients));
            return ok("0", map("alertId", alertId));
        });

        // form {alertId}: the reminder with the names of who has not received, not confirmed and
        // confirmed it; a recipient asking has received it.
        s.authRoute("ALERT_GET", req -> {
            Map<String, Object> a = s.find("alerts", "alertId", req.param("alertId"));
            if (a == null) {
                return fail("1", "no such reminder");
            }
            Map<String, Object> mine = recipients(a).get(String.valueOf(req.user.get("memberId")));
            if (mine != null && !(Boolean) mine.get("received")) {
                mine.put("received", true);
                mine.put("dateRead", System.currentTimeMillis());
            }
            List<String> unreceived = new ArrayList<>(), unconfirmed = new ArrayList<>(), confirmed = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> r : recipients(a).entrySet()) {
                Map<String, Object> m = s.find("members", "memberId", r.getKey());
                String name = m == null ? r.getKey() : String.valueOf(m.get("name"));
                (Boolean.TRUE.equals(r.getValue().get("confirmed")) ? confirmed
                        : Boolean.TRUE.equals(r.getValue().get("received")) ? unconfirmed : unreceived).add(name);
            }
            Map<String, Object> out = map("errcode", "0", "errmsg", "ok");
            for (String k : new String[]{"alertId", "title", "content", "dateAlert", "senderId", "senderName", "senderIcon"}) {
                out.put(k, a.get(k));
            }
            out.put("unreceivedMembers", String.join(",", unreceived));
            out.put("unconfirmedMembers", String.join(",", unconfirmed));
            out.put("confirmedMembers", String.join(",", confirmed));
            return out;
        });

        // The reminders the caller's member sent or received, one row each.
        s.authRoute("ALERT_LIST", req -> {
            String me = String.valueOf(req.user.get("memberId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.table("alerts")) {
                for (Map<String, Object> a : s.table("alerts")) {
                    Map<String, Map<String, Object>> rs = recipients(a);
                    if (!me.equals(a.get("senderId")) && !rs.containsKey(me)) continue;
                    int received = 0, confirmed = 0;
                    for (Map<String, Object> r : rs.values()) {
                        if (Boolean.TRUE.equals(r.get("received"))) received++;
                        if (Boolean.TRUE.equals(r.get("confirmed"))) confirmed++;
                    }
                    Map<String, Object> mine = rs.getOrDefault(me, map("confirmed", false, "dateRead", 0L));
                    Map<String, Object> row = map("memberId", me, "dateRead", mine.get("dateRead"), "confirmed", mine.get("confirmed"),
                            "countReceived", received, "countUnreceived", rs.size() - received,
                            "countConfirmed", confirmed, "countUnconfirmed", rs.size() - confirmed);
                    for (String k : new String[]{"alertId", "title", "content", "dateCreated", "dateAlert", "senderId", "senderName", "senderIcon", "revoked"}) {
                        row.put(k, a.get(k));
                    }
                    rows.add(row);
                }
            }
            return ok("0", rows);
        });

        // form {alertId}: the caller's member, a recipient, confirms the reminder (and so has received it).
        s.authRoute("ALERT_CONFIRM", req -> {
            Map<String, Object> a = s.find("alerts", "alertId", req.param("alertId"));
            Map<String, Object> mine = a == null ? null : recipients(a).get(String.valueOf(req.user.get("memberId")));
            if (mine == null) {
                return fail("1", "no such reminder");
            }
            if (!(Boolean) mine.get("received")) {
                mine.put("received", true);
                mine.put("dateRead", System.currentTimeMillis());
            }
            mine.put("confirmed", true);
            return ok("0", map("alertId", a.get("alertId")));
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> recipients(Map<String, Object> alert) {
        return (Map<String, Map<String, Object>>) alert.get("recipients");
    }
}
