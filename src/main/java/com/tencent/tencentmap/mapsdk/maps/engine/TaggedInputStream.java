/*
 * Reads what TaggedOutputStream writes. The fields of a stream are read at once into a map from tag to
 * value: numbers as the narrowest Number that was written, strings, byte arrays, lists (type 9), maps
 * (type 8) and structs (type 10, as a TaggedInputStream of their own fields). The typed getters widen the
 * numbers back; a missing tag gives 0, false or null. decode and getObject add the packet layer: a map at
 * tag 0 from an attribute name to {struct class name: encoded struct}.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaggedInputStream {
    private ByteBuffer buffer;
    private Map<Integer, Object> fields;
    protected String charset = "GBK";
    private Map<Object, Object> packet;

    public TaggedInputStream() {
    }

    public TaggedInputStream(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    private TaggedInputStream(Map<Integer, Object> fields, String charset) {
        this.fields = fields;
        this.charset = charset;
    }

    public void setCharSet(String charset) {
        this.charset = charset;
    }

    /**
     * Reads a packet: a map at tag 0 from attribute names to {class name: encoded struct}.
     */
    public void decode(byte[] data) {
        buffer = ByteBuffer.wrap(data);
        fields = null;
        packet = getMap(0);
    }

    /**
     * The struct stored in the packet under name, read into a new instance of its class.
     */
    public Object getObject(String name) throws ReflectiveOperationException {
        Map<?, ?> typed = packet == null ? null : (Map<?, ?>) packet.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<?, ?> entry = typed.entrySet().iterator().next();
        TaggedStruct struct = (TaggedStruct) Class.forName((String) entry.getKey()).newInstance();
        TaggedInputStream in = new TaggedInputStream((byte[]) entry.getValue());
        in.setCharSet(charset);
        struct.readFrom(in);
        return struct;
    }

    public Object get(int tag) {
        if (fields == null) {
            fields = readFields(false);
        }
        return fields.get(tag);
    }

    private Number number(int tag) {
        Object value = get(tag);
        return value == null ? 0 : (Number) value;
    }

    public boolean getBoolean(int tag) {
        return number(tag).byteValue() != 0;
    }

    public byte getByte(int tag) {
        return number(tag).byteValue();
    }

    public short getShort(int tag) {
        return number(tag).shortValue();
    }

    public int getInt(int tag) {
        return number(tag).intValue();
    }

    public long getLong(int tag) {
        return number(tag).longValue();
    }

    public float getFloat(int tag) {
        return number(tag).floatValue();
    }

    public double getDouble(int tag) {
        return number(tag).doubleValue();
    }

    public String getString(int tag) {
        return (String) get(tag);
    }

    public byte[] getBytes(int tag) {
        return (byte[]) get(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(int tag) {
        return (List<T>) get(tag);
    }

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getMap(int tag) {
        return (Map<K, V>) get(tag);
    }

    /**
     * A type-9 list read back as an array of the given primitive type (boolean, short, int, ...).
     */
    public Object getArray(int tag, Class<?> componentType) {
        List<Object> list = getList(tag);
        if (list == null) {
            return null;
        }
        Object array = Array.newInstance(componentType, list.size());
        for (int i = 0; i < list.size(); i++) {
            Number n = (Number) list.get(i);
            Object value = componentType == boolean.class ? (Object) (n.byteValue() != 0)
                    : componentType == short.class ? (Object) n.shortValue()
                    : componentType == int.class ? (Object) n.intValue()
                    : componentType == long.class ? (Object) n.longValue()
                    : componentType == float.class ? (Object) n.floatValue() : (Object) n.doubleValue();
            Array.set(array, i, value);
        }
        return array;
    }

    public <T extends TaggedStruct> T getStruct(int tag, T struct) {
        TaggedInputStream in = (TaggedInputStream) get(tag);
        if (in == null) {
            return null;
        }
        struct.readFrom(in);
        return struct;
    }

    private Map<Integer, Object> readFields(boolean untilEnd) {
        Map<Integer, Object> result = new HashMap<>();
        while (buffer.hasRemaining()) {
            int head = buffer.get() & 0xFF;
            int type = head & 0x0F;
            int tag = head >> 4;
            if (tag == 15) {
                tag = buffer.get() & 0xFF;
            }
            if (type == 11) {
                if (untilEnd) {
                    break;
                }
                continue;
            }
            result.put(tag, readValue(type));
        }
        return result;
    }

    /** Reads one whole field (head and value) and returns its value. */
    private Object readField() {
        int head = buffer.get() & 0xFF;
        if ((head >> 4) == 15) {
            buffer.get();
        }
        return readValue(head & 0x0F);
    }

    private Object readValue(int type) {
        switch (type) {
            case 0:
                return buffer.get();
            case 1:
                return buffer.getShort();
            case 2:
                return buffer.getInt();
            case 3:
                return buffer.getLong();
            case 4:
                return buffer.getFloat();
            case 5:
                return buffer.getDouble();
            case 6:
                return readString(buffer.get() & 0xFF);
            case 7:
                return readString(buffer.getInt());
            case 8: {
                int size = ((Number) readField()).intValue();
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) {
                    Object key = readField();
                    map.put(key, readField());
                }
                return map;
            }
            case 9: {
                int size = ((Number) readField()).intValue();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readField());
                }
                return list;
            }
            case 10:
                return new TaggedInputStream(readFields(true), charset);
            case 12:
                return (byte) 0;
            case 13: {
                buffer.get();
                byte[] bytes = new byte[((Number) readField()).intValue()];
                buffer.get(bytes);
                return bytes;
            }
            default:
                throw new TaggedEncodeException("read error: unknown type " + type);
        }
    }

    private String readString(int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
