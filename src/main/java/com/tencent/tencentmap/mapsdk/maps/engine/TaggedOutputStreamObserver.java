package com.tencent.tencentmap.mapsdk.maps.engine;

import java.nio.ByteBuffer;

/**
 * Told when a TaggedOutputStream cannot grow its buffer.
 */
public interface TaggedOutputStreamObserver {
    void onExpandFailed(IllegalArgumentException e, ByteBuffer buffer, int length, int newCapacity);
}
