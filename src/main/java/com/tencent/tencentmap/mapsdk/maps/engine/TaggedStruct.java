package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * A struct of the tagged encoding: writes its fields to a TaggedOutputStream and reads them back.
 */
public interface TaggedStruct {
    void writeTo(TaggedOutputStream out);

    void readFrom(TaggedInputStream in);
}
