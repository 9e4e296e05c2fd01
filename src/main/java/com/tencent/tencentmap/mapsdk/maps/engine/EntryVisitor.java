package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Visits each entry of an EntryStream.
 */
public interface EntryVisitor<T> {
    void visit(T entry);
}
