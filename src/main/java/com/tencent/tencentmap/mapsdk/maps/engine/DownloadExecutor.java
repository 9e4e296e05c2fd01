package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Sends an encoded request and returns the reply, or null when there is none.
 */
public abstract class DownloadExecutor {
    public abstract byte[] sendRequest(byte[] data);
}
