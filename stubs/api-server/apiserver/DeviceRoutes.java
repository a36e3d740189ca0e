package apiserver;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in API server routes of the device jobs: file and avatar uploads (multipart, the file in
 * part "file"), served back at the URL the reply gives, and the positions members report.
 */
final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(ApiServer s) {
        s.authRoute("APP_UPLOAD_FILE", req -> {
            Map<String, Object> file = filePart(req);
            if (file == null) return fail("1", "no file");
            String id = UUID.randomUUID().toString().replace("-", "");
            byte[] bytes = (byte[]) file.remove("bytes");
            file.put("fileId", id);
            file.put("size", bytes.length);
            file.put("url", s.file(id, bytes, "application/octet-stream"));
            s.table("files").add(map("memberId", req.user.get("memberId"), "file", file));
            return ok("0", file);
        });
        s.authRoute("MEMBER_UPLOAD_AVATAR", req -> {
            Map<String, Object> file = filePart(req);
            if (file == null) return fail("1", "no file");
            String url = s.file("avatar-" + UUID.randomUUID(), (byte[]) file.get("bytes"), "image/jpeg");
            Map<String, Object> member = s.find("members", "memberId", req.user.get("memberId"));
            if (member != null) member.put("avatar", url);
            return ok("0", map("avatar", url));
        });
        s.authRoute("APP_PICK_LOCATION", req -> {
            Object memberId = req.user.get("memberId");
            s.table("locations").add(map("memberId", memberId, "x", req.param("x"), "y", req.param("y"),
                    "time", req.param("time")));
            return ok("0", map("count", s.rows("locations", "memberId", memberId).size()));
        });
    }

    /** The multipart part "file" of the request as {name, bytes}, or null. */
    private static Map<String, Object> filePart(ApiServer.Req req) {
        String type = String.valueOf(req.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so the parts can be cut as text.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) continue;
            String headers = part.substring(0, end);
            int name = headers.indexOf("filename=\"");
            String fileName = name < 0 ? "file" : headers.substring(name + 10, headers.indexOf('"', name + 10));
            String content = part.substring(end + 4, part.length() - 2);
            return map("name", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    "bytes", content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }
}
