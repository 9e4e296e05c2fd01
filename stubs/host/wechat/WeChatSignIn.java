/*
 * Stand-in for WeChat's sign-in service (the OAuth step that turns the code a SendAuth response
 * carries into the WeChat user's profile). WXEntryActivity reads its base address from the system
 * property "caiduoduo.wechat" (default http://localhost:8090/).
 *
 * GET /oauth?code=C answers {"unionid","nickname","headimgurl","sex"}: every code it is given gets
 * a profile of its own (no head image), the same one each time it is asked. A request without a code gets 400 and
 * WeChat's "invalid code" error.
 *
 * Run alone: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=wechat.WeChatSignIn
 * [-Dexec.args=PORT]
 */
package wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatSignIn {
    private final HttpServer server;
    private final Map<String, String> profiles = new ConcurrentHashMap<>();

    /** Starts the service on localhost at the given port (0 picks a free one). */
    public WeChatSignIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String code = query(exchange.getRequestURI().getRawQuery(), "code");
                if (code == null || code.isEmpty()) {
                    send(exchange, 400, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
                } else {
                    send(exchange, 200, profile(code));
                }
            }
        });
        server.start();
    }

    /** The address to put in the system property "caiduoduo.wechat". */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The profile issued for a code, as JSON; the first request for a code creates it. */
    public String profile(String code) {
        String json = profiles.get(code);
        if (json == null) {
            int n = profiles.size() + 1;
            json = "{\"unionid\":\"union_" + escape(code) + "\","
                    + "\"nickname\":\"微信用户" + n + "\","
                    + "\"headimgurl\":\"\","
                    + "\"sex\":" + (n % 2 == 1 ? 1 : 2) + "}";
            String old = profiles.putIfAbsent(code, json);
            if (old != null) {
                json = old;
            }
        }
        return json;
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        WeChatSignIn service = new WeChatSignIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("WeChat sign-in stand-in at " + service.baseUrl());
    }
}
