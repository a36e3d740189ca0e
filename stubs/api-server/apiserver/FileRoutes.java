package apiserver;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in API server: a document that pages download (file-down), served at
 * {@code <base>/files/notice.txt}. Recordings (upload-sound) go to APP_UPLOAD_FILE (DeviceRoutes).
 */
final class FileRoutes {
    static final String NOTICE = "notice.txt";

    private FileRoutes() {
    }

    static void register(ApiServer s) {
        s.file(NOTICE, "Notice\nThe office moves to the second floor on Monday.\n".getBytes(StandardCharsets.UTF_8),
                "text/plain; charset=utf-8");
    }
}
