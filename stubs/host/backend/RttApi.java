package backend;

import com.tencent.tencentmap.mapsdk.maps.engine.TaggedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import navsns.RttResponse;

/**
 * Stand-in for the real-time traffic service (path /rttserverex/, POST, binary), which is not available.
 * It has no traffic data: it answers each request with a tagged-encoded packet whose attribute "res" is an
 * RttResponse carrying the request body as its result, which is what the engine's RttRequester decodes.
 */
public final class RttApi {
    public static final String PATH = "/rttserverex/";

    private RttApi() {
    }

    /** The reply to one request body. */
    public static byte[] handle(byte[] body) {
        RttResponse response = new RttResponse();
        response.result = body;
        TaggedOutputStream struct = new TaggedOutputStream();
        response.writeTo(struct);
        TaggedOutputStream packet = new TaggedOutputStream();
        packet.setEncoding("UTF-8");
        packet.writeMap(Collections.singletonMap("res",
                Collections.singletonMap(RttResponse.class.getName(), struct.toByteArray())), 0);
        return packet.toByteArray();
    }

    /** Serves the path on the back end's server. */
    static void register(BackEnd b) {
        b.server.createContext(PATH, exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            byte[] reply = handle(body.toByteArray());
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }
}
