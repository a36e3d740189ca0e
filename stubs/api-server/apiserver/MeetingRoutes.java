package apiserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: meetings. Table meetings {id, corpId, hostId, memberIds, name, startTime,
 * stopTime ("yyyy-MM-dd HH:mm"), attendees (memberIds who joined)}; a caller sees those it hosts or
 * is a member of. goingtype is worked out from the times at each reply: 0 not started, 1 running,
 * 2 ended. Seeded: three meetings of m-1 with m-2, one of each state.
 */
final class MeetingRoutes {
    private static final String TIME = "yyyy-MM-dd HH:mm";

    private MeetingRoutes() {
    }

    static void register(ApiServer s) {
        long now = System.currentTimeMillis();
        long hour = 3600000;
        seed(s, "mt-1", "Kickoff", now - 24 * hour, now - 23 * hour);
        seed(s, "mt-2", "Design review", now - hour / 2, now + hour);
        seed(s, "mt-3", "Weekly sync", now + 24 * hour, now + 25 * hour);

        // The caller's meetings {id, name, startTime, stopTime, goingtype}.
        s.authRoute("meeting_list_url", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s.table("meetings")) {
                for (Map<String, Object> m : s.table("meetings")) {
                    if (sees(m, req.user)) {
                        list.add(map("id", m.get("id"), "name", m.get("name"), "startTime", m.get("startTime"),
                                "stopTime", m.get("stopTime"), "goingtype", goingtype(m)));
                    }
                }
            }
            return ok("0", map("list", list));
        });

        // {meetingId}: the host cancels a meeting that has not started.
        s.authRoute("delete_meeting_url", req -> {
            Map<String, Object> m = s.find("meetings", "id", req.param("meetingId"));
            if (m == null || !sees(m, req.user)) {
                return fail("1", "no such meeting");
            }
            if (!m.get("hostId").equals(req.user.get("memberId"))) {
                return fail("2", "only the host can cancel the meeting");
            }
            if (goingtype(m) != 0) {
                return fail("3", "the meeting has begun");
            }
            s.table("meetings").remove(m);
            return ok("0", map("id", m.get("id")));
        });

        // {meetingId}: joins a running meeting: a meeting session and the address of its room.
        s.authRoute("login_meeting", req -> {
            Map<String, Object> m = s.find("meetings", "id", req.param("meetingId"));
            if (m == null || !sees(m, req.user)) {
                return fail("1", "no such meeting");
            }
            if (goingtype(m) != 1) {
                return fail("2", "the meeting is not running");
            }
            List<Object> attendees = attendees(m);
            if (!attendees.contains(req.user.get("memberId"))) {
                attendees.add(req.user.get("memberId"));
            }
            String token = s.issueToken(map("userId", req.user.get("userId"), "memberId", req.user.get("memberId"),
                    "corpId", req.user.get("corpId"), "meetingId", m.get("id")));
            return ok("0", map("token", token, "uid", req.user.get("userId"), "meetingUserNid", req.user.get("memberId"),
                    "url", req.base + "/api/meeting?meetingId=" + m.get("id")));
        });

        // The room {meetingId}: the meeting and those who joined it {nickname, mobile, zx_avatar}.
        s.route("meeting", req -> {
            Map<String, Object> m = s.find("meetings", "id", req.param("meetingId"));
            if (m == null) {
                return fail("1", "no such meeting");
            }
            List<Map<String, Object>> zxlist = new ArrayList<>();
            for (Object memberId : attendees(m)) {
                Map<String, Object> p = s.find("members", "memberId", memberId);
                zxlist.add(map("nickname", p.get("name"), "mobile", p.get("mobile"), "zx_avatar", p.get("avatar")));
            }
            return ok("0", map("name", m.get("name"), "startTime", m.get("startTime"), "stopTime", m.get("stopTime"),
                    "goingtype", goingtype(m), "zxlist", zxlist));
        });
    }

    private static void seed(ApiServer s, String id, String name, long start, long stop) {
        SimpleDateFormat f = new SimpleDateFormat(TIME);
        s.table("meetings").add(map("id", id, "corpId", "corp-1", "hostId", "m-1", "memberIds", new ArrayList<>(Arrays.asList("m-1", "m-2")),
                "name", name, "startTime", f.format(new Date(start)), "stopTime", f.format(new Date(stop)), "attendees", new ArrayList<>()));
    }

    private static boolean sees(Map<String, Object> m, Map<String, Object> user) {
        return m.get("corpId").equals(user.get("corpId"))
                && (m.get("hostId").equals(user.get("memberId")) || ((List<?>) m.get("memberIds")).contains(user.get("memberId")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> attendees(Map<String, Object> m) {
        return (List<Object>) m.get("attendees");
    }

    private static int goingtype(Map<String, Object> m) {
        long now = System.currentTimeMillis();
        return now < time(m, "startTime") ? 0 : now < time(m, "stopTime") ? 1 : 2;
    }

    /** The meeting's time field in ms, -1 when it does not parse. */
    private static long time(Map<String, Object> m, String field) {
        try {
            return new SimpleDateFormat(TIME).parse(String.valueOf(m.get(field))).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
