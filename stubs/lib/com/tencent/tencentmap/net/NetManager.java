/* Stand-in for the map SDK's NetManager (not served by any registry): a plain HTTP POST. */
package com.tencent.tencentmap.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Singleton that sends each request as one blocking HTTP POST of raw bytes on its own connection,
 * disconnecting when done.
 */
public class NetManager {
    private static final NetManager instance = new NetManager();

    public static NetManager getInstance() {
        return instance;
    }

    /** Posts the body; a status other than 200 gives a response without data. */
    public NetResponse doPost(String url, String userAgent, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("User-Agent", userAgent);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        NetResponse response = new NetResponse();
        if (conn.getResponseCode() == 200) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
            }
            response.data = data.toByteArray();
        }
        conn.disconnect();
        return response;
    }
}
