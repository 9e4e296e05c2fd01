package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * A value that the tagged encoding cannot write or read.
 */
public class TaggedEncodeException extends RuntimeException {
    public TaggedEncodeException(String message) {
        super(message);
    }
}
