package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A request's fields (query, form-urlencoded or multipart body), its uploaded files and its host. */
public final class Request {

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files by field name: the file name and the bytes. */
    public final Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
    /** "http://host:port/" as the client called it. */
    public final String base;

    private Request(String base) {
        this.base = base;
    }

    /** The field's value, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    static Request read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Request r = new Request("http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/");
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            r.multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            r.form(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher filename = FILENAME.matcher(head);
            if (filename.find()) {
                files.put(name.group(1), new AbstractMap.SimpleEntry<>(filename.group(1), bytes));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
