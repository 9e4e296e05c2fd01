package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import backend.RttApi;

public class RttRequesterTest {
    @Test
    public void requestToTheTrafficServiceComesBackDecoded() throws Exception {
        HttpServer server = RttApi.start(0);
        try {
            System.setProperty("caiduoduo.server", "http://localhost:" + server.getAddress().getPort() + "/");
            byte[] body = new MapParam(null).toByteArray();
            assertArrayEquals(body, RttRequester.getInstance().sendRequest(body));
            assertNull(RttRequester.getInstance().sendRequest(new byte[0]));
        } finally {
            server.stop(0);
            System.clearProperty("caiduoduo.server");
        }
    }
}
