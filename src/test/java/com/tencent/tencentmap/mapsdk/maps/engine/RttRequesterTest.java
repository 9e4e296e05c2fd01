/*
 * Sends a MapParam's bytes through RttRequester to the local test server and expects the same
 * bytes back, while an empty body is expected to give null.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import backend.TestServer;

public class RttRequesterTest {
    @Test
    public void requestToTheTrafficServiceComesBackDecoded() throws Exception {
        TestServer.url();
        byte[] body = new MapParam(null).toByteArray();
        assertArrayEquals(body, RttRequester.getInstance().sendRequest(body));
        assertNull(RttRequester.getInstance().sendRequest(new byte[0]));
    }
}
