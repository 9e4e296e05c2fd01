/*
 * Singleton that posts an encoded request body to the traffic service (on the server named by the
 * system property caiduoduo.server, this machine by default) and returns the result bytes
 * from the decoded reply. sendRequest turns empty input, used-up retries or any thrown error into
 * null, so callers only ever see bytes or null.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

import navsns.RttResponse;

public class RttRequester extends DownloadExecutor {
    private static RttRequester instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized RttRequester getInstance() {
        if (instance == null) {
            instance = new RttRequester();
        }
        return instance;
    }

    @Override
    public byte[] sendRequest(byte[] jceRequestData) {
        try {
            if (jceRequestData == null || jceRequestData.length == 0) {
                return null;
            }

            RttResponse rttRsp = requestRtt(getUrl(), jceRequestData);
            return extractResult(rttRsp);
        } catch (Throwable e) {

        }
        return null;
    }

    // 最多尝试3次
    private RttResponse requestRtt(String url, byte[] data) {
        // Makes up to three attempts; a null response, a null body or an exception moves on to the
        // next try, and the first body that decodes is returned.
        for (int i = 0; i < 3; i++) {
            try {
                NetResponse nr = NetManager.getInstance().doPost(url, "sosomap navsns", data);
                if (nr != null && nr.data != null) {
                    TaggedInputStream pkt = new TaggedInputStream();
                    pkt.setCharSet("UTF-8");
                    pkt.decode(nr.data);
                    // The body is decoded as UTF-8 tagged data, and the object stored under key
                    // "res" is cast to RttResponse; a failed cast is caught and counts as a failed
                    // attempt.
                    return (RttResponse) pkt.getObject("res");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private byte[] extractResult(RttResponse rttRsp) {
        return rttRsp == null ? null : rttRsp.result;
    }

    public String getUrl() {
        return System.getProperty("caiduoduo.server", "http://localhost:8090/") + "rttserverex/";
    }
}
