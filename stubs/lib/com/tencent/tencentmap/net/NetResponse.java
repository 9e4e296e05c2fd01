/* Stand-in for the map SDK's NetResponse (not served by any registry): the body of an HTTP answer. */
package com.tencent.tencentmap.net;

public class NetResponse {
    public byte[] data;
}
