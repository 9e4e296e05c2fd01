package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own server, which is not available: a small HTTP server (JDK httpserver + Gson)
 * holding its data in memory, seeded from seed.json. Each area registers its paths (as NetURL names them,
 * without the base) from its own class: AccountApi, UploadApi, ... Every answer is
 * {"codeBool":1|0,"msg":...,"result":...}.
 * Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackEnd [-Dexec.args=PORT]
 * (port 8090 by default; the app's NetURL reads the system property caiduoduo.server).
 */
public final class BackEnd {

    /** A path's handler: reads the request, works on db, returns ok(...) or fail(...). */
    public interface Handler {
        JsonObject handle(Request r) throws Exception;
    }

    static final Gson GSON = new Gson();
    private static BackEnd shared;

    public final Db db;
    final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackEnd(int port, Db db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::dispatch);
    }

    public static BackEnd start(int port) throws IOException {
        BackEnd b = new BackEnd(port, Db.seeded());
        AccountApi.register(b);
        UploadApi.register(b);
        StoreApi.register(b);
        CircleApi.register(b);
        SportsApi.register(b);
        MeApi.register(b);
        RttApi.register(b);
        b.server.start();
        System.out.println("backend listening on " + b.url());
        return b;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    /** One server per JVM for tests (see TestServer); returns its port. */
    public static synchronized int shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared.port();
    }

    /** The last SMS code issued to a phone by the shared server (no SMS is really sent). */
    public static synchronized String smsCode(String phone) {
        synchronized (shared.db) {
            return shared.db.smsCodes.get(phone);
        }
    }

    /** Adds a user to the shared server (tests use a fresh one each, so that no test sees another's data); returns its id. */
    public static synchronized String newUser(String nickname) {
        synchronized (shared.db) {
            JsonObject user = new JsonObject();
            user.addProperty("phone", "139" + String.format("%08d", shared.db.table("users").size() + 1));
            user.addProperty("password", "123456");
            user.addProperty("nickname", nickname);
            user.addProperty("img", "");
            user.addProperty("sex", "男");
            return shared.db.insert("users", user).get("id").getAsString();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler for a path such as "auth/phone". */
    public void on(String path, Handler handler) {
        routes.put("/" + path, handler);
    }

    public static JsonObject ok(String msg, Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("codeBool", 1);
        answer.addProperty("msg", msg);
        answer.add("result", GSON.toJsonTree(result));
        return answer;
    }

    public static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("codeBool", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null && path.startsWith(UploadApi.FILES)) {
                UploadApi.serve(this, ex);
                return;
            }
            if (handler == null) {
                send(ex, 404, "application/json", fail("no such path: " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = Request.read(ex);
            JsonObject answer;
            synchronized (db) {
                answer = handler.handle(request);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
