/*
 * Writes one value of each supported kind under its own tag, plus a MapParam struct, then reads
 * each back by tag and expects equal values. A second test expects tags above 255 to be refused.
 * Readers get values by tag number, so each get must use the tag its value was written under.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.map.lib.basemap.data.GeoPoint;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class TaggedStreamTest {
    @Test
    public void everyTypeAndAStructReadBackEqual() {
        TaggedOutputStream out = new TaggedOutputStream(4);
        out.writeBoolean(true, 0);
        out.writeByte((byte) 0, 1);
        out.writeShort((short) 300, 2);
        out.writeInt(-70000, 3);
        out.writeLong(1L << 40, 4);
        out.writeFloat(1.5f, 5);
        out.writeDouble(-2.25, 6);
        // A non-ASCII string checks that text survives the round trip as multi-byte characters.
        out.writeString("地图", 7);
        char[] longText = new char[300];
        Arrays.fill(longText, 'x');
        // At 300 characters this string is longer than 255, so its length cannot fit in one
        // unsigned byte.
        out.writeString(new String(longText), 20);
        out.writeMap(Collections.singletonMap("k", 7L), 8);
        out.writeObject(Arrays.asList("a", "b"), 9);
        out.writeByteArray(new byte[]{1, 2, 3}, 10);
        // The values 1, 200 and 70000 need one, two and three bytes as unsigned numbers.
        out.writeIntArray(new int[]{1, 200, 70000}, 11);
        out.writeDoubleArray(new double[]{0.5}, 12);
        out.writeBooleanArray(new boolean[]{true, false}, 13);
        MapParam param = new MapParam(null);
        param.setCenter(new GeoPoint(39908823, 116397470));
        param.setScale(0.25f);
        param.setRotate(30);
        // The struct goes under tag 255, the highest tag accepted; tag 256 is refused below.
        out.writeStruct(param, 255);

        TaggedInputStream in = new TaggedInputStream(out.toByteArray());
        assertTrue(in.getBoolean(0));
        assertEquals(0, in.getByte(1));
        assertEquals(300, in.getShort(2));
        assertEquals(-70000, in.getInt(3));
        assertEquals(1L << 40, in.getLong(4));
        assertEquals(1.5f, in.getFloat(5), 0);
        assertEquals(-2.25, in.getDouble(6), 0);
        assertEquals("地图", in.getString(7));
        assertEquals(new String(longText), in.getString(20));
        // The map's value is read back as a Number rather than a Long, so it is compared through
        // longValue().
        assertEquals(7L, in.<String, Number>getMap(8).get("k").longValue());
        assertEquals(Arrays.asList("a", "b"), in.getList(9));
        assertArrayEquals(new byte[]{1, 2, 3}, in.getBytes(10));
        assertArrayEquals(new int[]{1, 200, 70000}, (int[]) in.getArray(11, int.class));
        assertArrayEquals(new double[]{0.5}, (double[]) in.getArray(12, double.class), 0);
        assertArrayEquals(new boolean[]{true, false}, (boolean[]) in.getArray(13, boolean.class));
        // getStruct fills the given MapParam; the test then compares its centre, scale and
        // rotation with the written one.
        MapParam back = in.getStruct(255, new MapParam(null));
        assertEquals(param.getCenter(), back.getCenter());
        assertEquals(0.25f, back.getScale(), 0);
        assertEquals(30f, back.getRotate(), 0);
    }

    @Test(expected = TaggedEncodeException.class)
    public void tagsAbove255AreRefused() {
        new TaggedOutputStream().writeInt(1, 256);
    }
}
