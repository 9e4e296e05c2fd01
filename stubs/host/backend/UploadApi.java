package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/** Upload (multipart field "file"): stores the bytes in Db.files and answers the URL that serves them. */
final class UploadApi {

    static final String FILES = "/files/";

    static void register(BackEnd b) {
        b.on("upload/img", r -> {
            Map.Entry<String, byte[]> file = r.files.get("file");
            if (file == null) {
                return BackEnd.fail("没有文件");
            }
            String name = file.getKey();
            String stored = UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            Files.write(new File(b.db.files, stored).toPath(), file.getValue());
            return BackEnd.ok("上传成功", r.base + FILES.substring(1) + stored);
        });
    }

    static void serve(BackEnd b, HttpExchange ex) throws java.io.IOException {
        File file = new File(b.db.files, new File(ex.getRequestURI().getPath().substring(FILES.length())).getName());
        if (!file.isFile()) {
            BackEnd.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        BackEnd.send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
