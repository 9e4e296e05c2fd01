/*
 * Concatenates byte arrays into one array in call order; addBytes returns this so calls can be
 * chained.
 */
package com.telreza.network.crypt.oauth;

import java.io.ByteArrayOutputStream;

/**
 * 按顺序拼接字节
 */
public class ByteGroup {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public ByteGroup addBytes(byte[] b) {
        bytes.write(b, 0, b.length);
        return this;
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}
