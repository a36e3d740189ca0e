package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

/**
 * Stand-in API server: search. CONTACT_SEARCH matches the members of the caller's corp by name or
 * mobile; NEWS_SEARCH matches the work updates (table news) of that corp by title or content.
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(ApiServer s) {
        s.table("news").add(map("id", "n-1", "corpId", "corp-1", "title", "Quarterly report published", "content", "The report of the quarter is online."));
        s.table("news").add(map("id", "n-2", "corpId", "corp-1", "title", "Office move", "content", "The office moves to the second floor."));

        s.authRoute("CONTACT_SEARCH", req -> ok("0", matches(s, "members", req, "name", "mobile")));
        s.authRoute("NEWS_SEARCH", req -> ok("0", matches(s, "news", req, "title", "content")));
    }

    /** Rows of the table in the caller's corp whose fields contain searchKey (case ignored). */
    private static List<Map<String, Object>> matches(ApiServer s, String table, ApiServer.Req req, String... fields) {
        String key = req.param("searchKey") == null ? "" : req.param("searchKey").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        if (key.isEmpty()) {
            return found;
        }
        synchronized (s.table(table)) {
            for (Map<String, Object> row : s.table(table)) {
                if (!String.valueOf(row.get("corpId")).equals(req.param("corpId"))) {
                    continue;
                }
                for (String f : fields) {
                    if (String.valueOf(row.get(f)).toLowerCase().contains(key)) {
                        found.add(row);
                        break;
                    }
                }
            }
        }
        return found;
    }
}
