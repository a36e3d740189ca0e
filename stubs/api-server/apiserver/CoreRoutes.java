package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: app config, theme patch, app upgrade with its APK, usage report and points.
 */
final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(ApiServer s) {
        s.table("myConfig").add(map("text", "Settings", "iconNormal", ""));
        s.table("myConfig").add(map("text", "About", "iconNormal", ""));
        s.table("integralEvents").add(map("eventCode", "2211011033190008", "points", 5));
        addThemePatch(s, 1, "2.0.9");
        addVersion(s, "2.1.0", "optional", "Faster start");

        // spId: the corporation whose menu (myConfig) the app shows
        s.route("app-config", req -> map("errcode", "0", "errmsg", "ok", "data", s.config(req.base), "header", map()));

        // version: the app's; patchId: the patch it has ("" none). data is empty when it has the newest.
        s.route("THEME_PATCH", req -> {
            Map<String, Object> newest = null;
            String patchId = req.param("patchId");
            for (Map<String, Object> p : s.table("themePatches")) {
                if (p.get("version").equals(req.param("version"))) newest = p;
            }
            if (newest == null || String.valueOf(newest.get("id")).equals(patchId)) {
                return ok("0", map());
            }
            Map<String, Object> r = ok("0", map("id", newest.get("id"), "url", newest.get("url"), "md5Str", newest.get("md5Str")));
            r.put("incrementFlag", patchId != null && !patchId.isEmpty());
            return r;
        });

        // version (or the X-APP-VERSION header): the app's. type: none, optional or mandatory.
        s.route("APP_UPGRADE_NEW", req -> {
            String current = req.param("version") != null ? req.param("version") : req.header("X-APP-VERSION");
            Map<String, Object> newest = null;
            boolean mandatory = false;
            for (Map<String, Object> v : s.table("versions")) {
                if (compare((String) v.get("version"), current) > 0) {
                    newest = v;
                    mandatory |= "mandatory".equals(v.get("type"));
                }
            }
            if (newest == null) {
                return ok("0", map("type", "none", "version", current));
            }
            return ok("0", map("type", mandatory ? "mandatory" : newest.get("type"), "version", newest.get("version"),
                    "url", newest.get("url"), "releaseNote", newest.get("releaseNote")));
        });

        // The app reports that it is in use: one row per report.
        s.authRoute("active-collect", req -> {
            s.table("activity").add(map("userId", req.user.get("userId"), "memberId", req.user.get("memberId"),
                    "appVersion", req.header("X-APP-VERSION"), "time", System.currentTimeMillis()));
            return ok("0", map("count", s.rows("activity", "userId", req.user.get("userId")).size()));
        });

        // Points for an event: {eventCode, appId, spId, type, orgId, userId, activity}; replies the user's total.
        s.authRoute("integral", req -> {
            Map<String, Object> event = s.find("integralEvents", "eventCode", req.param("eventCode"));
            if (event == null) {
                return fail("1", "unknown event");
            }
            String userId = req.param("userId");
            s.table("integral").add(map("eventCode", req.param("eventCode"), "spId", req.param("spId"),
                    "orgId", req.param("orgId"), "userId", userId, "points", event.get("points"), "activity", req.param("activity")));
            int total = 0;
            for (Map<String, Object> row : s.rows("integral", "userId", userId)) {
                total += (Integer) row.get("points");
            }
            return ok("0", map("points", total));
        });

    }

    /** Compares dotted versions (null is oldest). */
    static int compare(String a, String b) {
        if (b == null || b.isEmpty()) return a == null ? 0 : 1;
        if (a == null) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A theme patch for an app version: a zip holding patch.json, served as a file. */
    static void addThemePatch(ApiServer s, int id, String appVersion) {
        byte[] zip = zip("patch.json", "{\"id\":" + id + ",\"version\":\"" + appVersion + "\"}");
        String url = s.file("theme-patch-" + id + ".zip", zip, "application/zip");
        s.table("themePatches").add(map("id", id, "version", appVersion, "url", url, "md5Str", md5(zip)));
    }

    /** A released app version with its APK file. */
    static void addVersion(ApiServer s, String version, String type, String releaseNote) {
        byte[] apk = zip("AndroidManifest.xml", "<manifest versionName=\"" + version + "\"/>");
        String url = s.file("umsapp-" + version + ".apk", apk, "application/vnd.android.package-archive");
        s.table("versions").add(map("version", version, "type", type, "releaseNote", releaseNote, "url", url));
    }

    private static byte[] zip(String name, String text) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(buf)) {
                out.putNextEntry(new ZipEntry(name));
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
