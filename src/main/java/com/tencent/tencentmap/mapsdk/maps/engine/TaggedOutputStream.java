/*
 * Serialises values into a growable ByteBuffer as a tagged binary format. Each field starts with a
 * head that packs a tag and a type code, followed by the value in the smallest width that fits it.
 * Every write method reserves room through ensureCapacity before it calls writeHead and the buffer
 * puts, because those never grow the buffer themselves. Integer writes narrow step by step from
 * long down to byte. writeObject picks a method by runtime type and recurses through maps,
 * collections, arrays and TaggedStruct fields.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 默认CharSet是GBK
 */
public class TaggedOutputStream
{
  /**
   * Receives onExpandFailed before a growth failure is rethrown; when it is null the exception is
   * simply thrown.
   */
  private TaggedOutputStreamObserver listener;
  /**
   * Its position marks the end of written data; ensureCapacity replaces it with a larger copy, so
   * buffers obtained earlier stop receiving data.
   */
  private ByteBuffer buffer;
  /**
   * Read only by writeString, so changing it affects later strings only.
   */
  protected String charset = "GBK";

  public TaggedOutputStream(int size)
  {
    this.buffer = ByteBuffer.allocate(size);
  }

  public TaggedOutputStream()
  {
    this(128);
  }

  /**
   * Returns the live buffer, not a copy, so it may be stale once a later write has grown the
   * stream.
   */
  public ByteBuffer getBuffer()
  {
    return this.buffer;
  }
  /**
   * 转换已写入的数据为byte[]
   * @return 已写入的byte[]
   */
  public byte[] toByteArray()
  {
    // Copies bytes 0..position from the backing array, which holds all data because allocate gives
    // a heap buffer; an empty stream yields a zero-length array.
    byte[] bytes = new byte[this.buffer.position()];
    System.arraycopy(this.buffer.array(), 0, bytes, 0, this.buffer.position());
    return bytes;
  }

  /**
   * 剩余空间不足length时，扩容为(length + 当前容量) * 2
   * @param length 需要的字节数
   */
  public void ensureCapacity(int length)
  {
    ByteBuffer newBuffer;
    // For example, capacity 128 with position 126 and a request of 10 grows to 2*(10+128) = 276
    // bytes.
    if (this.buffer.remaining() < length)
    {
      int newCapacity = 2 * (length + this.buffer.capacity());
      try
      {
        // Copying position bytes leaves the new buffer positioned right after them, so writing
        // continues where it stopped.
        newBuffer = ByteBuffer.allocate(newCapacity);

        newBuffer.put(this.buffer.array(), 0, this.buffer.position());
      }
      catch (IllegalArgumentException e)
      {
        // allocate rejects a negative capacity, such as an overflowed doubled size; the old buffer
        // stays in place and the exception propagates.
        if (this.listener != null) {
          this.listener.onExpandFailed(e, this.buffer, length, newCapacity);
        }
        throw e;
      }
      this.buffer = newBuffer;
    }
  }

  /**
   * put第一个byte,第一个字节代表tag type，如果tag大于等于15，tag将作为一个byte写入buff
   * @param type tag type
   * @param tag tag
   */
  public void writeHead(byte type, int tag)
  {
    /**
     * 如果type是byte  type是byte的type，value是tag
     * 如果是int type是int的type，value是tag。
     */
    if (tag < 15)
    {
      // For example, type 2 with tag 3 gives 0x32; the type must fit in four bits.
      byte b = (byte)(tag << 4 | type);//tag放在高四位，type放在低四位
      this.buffer.put(b);
    }
    else
    {
      // Tags 15 to 255 take two bytes: type 2 with tag 20 writes 0xF2 then 0x14. A high nibble of
      // all ones is the escape, which is why single-byte tags stop at 14.
      if (tag < 256)
      {
        byte b1 = (byte)(type | 0xF0);//高四位全为1，表示tag另起一个byte写入
        this.buffer.put(b1);
        this.buffer.put((byte)tag);
      }
      else
      {
        throw new TaggedEncodeException("tag is too large: " + tag);
      }
    }
  }

  public void writeBoolean(boolean value, int tag)
  {
    byte b = value ? (byte)1 : 0;
    writeByte(b, tag);
  }

  /**
   * put 一个byte
   * 预留三个字节的空间：头部最多两个字节，值一个字节；值为0时只写头部(type 12)
   * @param value 值
   * @param tag 所值的tag
   */
  public void writeByte(byte value, int tag)
  {
    ensureCapacity(3);
    if (value == 0)
    {
      writeHead((byte)12, tag);
    }
    else
    {
      writeHead((byte)0, tag);
      this.buffer.put(value);
    }
  }

  /**
   * put short
   * @param value 值
   * @param tag 所值的tag
   */
  public void writeShort(short value, int tag)
  {
    ensureCapacity(4);//分配4个字节空间
    // A short of 5 therefore becomes a type-0 head plus one byte, and 0 becomes a lone type-12
    // head.
    if ((value >= -128) && (value <= 127))
    {
      writeByte((byte)value, tag);
    }
    else
    {
      writeHead((byte)1, tag);
      // ByteBuffer is big-endian by default, so writeShort(300, 1) emits 0x11, 0x01, 0x2C.
      this.buffer.putShort(value);
    }
  }

  public void writeInt(int value, int tag)
  {
    ensureCapacity(6);
    // Values within short range fall through writeShort and possibly writeByte, each of which
    // checks capacity again; only larger values use type 2 with four bytes.
    if ((value >= -32768) && (value <= 32767))
    {
      writeShort((short)value, tag);
    }
    else
    {
      writeHead((byte)2, tag);
      this.buffer.putInt(value);
    }
  }

  public void writeLong(long value, int tag)
  {
    ensureCapacity(10);
    if ((value >= -2147483648L) && (value <= 2147483647L))
    {
      writeInt((int)value, tag);
    }
    else
    {
      writeHead((byte)3, tag);
      this.buffer.putLong(value);
    }
  }

  public void writeFloat(float value, int tag)
  {
    ensureCapacity(6);
    // Floats and doubles are never narrowed: type 4 and type 5 always carry four and eight bytes.
    writeHead((byte)4, tag);
    this.buffer.putFloat(value);
  }

  public void writeDouble(double value, int tag)
  {
    ensureCapacity(10);
    writeHead((byte)5, tag);
    this.buffer.putDouble(value);
  }

  /**
   * 写入一个String,长度<=255时type为6，用一个byte写长度；>255时type为7，用int写长度
   * @param value String对象
   * @param tag String所对应的tag
   */
  public void writeString(String value, int tag)
  {
    byte[] bytes;
    try
    {
      bytes = value.getBytes(this.charset);
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = value.getBytes();//使用当前平台的默认编码集
    }
    // The ten extra bytes cover the largest framing, a two-byte head plus a four-byte length.
    ensureCapacity(10 + bytes.length);
    if (bytes.length > 255)
    {
      writeHead((byte)7, tag);
      this.buffer.putInt(bytes.length);
      this.buffer.put(bytes);
    }
    else
    {
      writeHead((byte)6, tag);
      // The cast keeps the low eight bits, so a length of 200 is stored as the byte 0xC8.
      this.buffer.put((byte)bytes.length);
      this.buffer.put(bytes);
    }
  }

  /**
   * key 对应map的key值 ，tag = 0
   * value 对应map的value值 ，tag = 1
   * @param map 要写入的map
   * @param tag 写入的tag
   */
  public <K, V> void writeMap(Map<K, V> map, int tag)
  {
    // A null map writes count 0 and no entries, so it encodes the same as an empty map.
    ensureCapacity(8);
    writeHead((byte)8, tag);
    writeInt(map == null ? 0 : map.size(), 0);
    if (map != null)
      for (Map.Entry entry : map.entrySet())
      {
        // Entries follow the map's iteration order, each as a key/value pair of fields.
        writeObject(entry.getKey(), 0);
        writeObject(entry.getValue(), 1);
      }
  }

  /**
   * 写入一个boolean数组
   * @param values 要写入的数组
   * @param tag 所在的tag
   */
  public void writeBooleanArray(boolean[] values, int tag)
  {
    // Type 9 is shared by every array and collection: a length field with tag 0, then each element
    // as its own tagged field. A null array throws NullPointerException when its length is read.
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (boolean b : values)
      writeBoolean(b, 0);
  }

  public void writeByteArray(byte[] values, int tag)
  {
    // Unlike type 9 lists, the bytes are copied raw with no per-element head. The layout is a
    // type-13 head, a zero head byte, the length field, then the bytes.
    ensureCapacity(8 + values.length);
    writeHead((byte)13, tag);//13代表是简单的ByteArray
    writeHead((byte)0, 0);
    writeInt(values.length, 0);
    this.buffer.put(values);
  }

  public void writeShortArray(short[] values, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (short s : values)
      writeShort(s, 0);
  }

  public void writeIntArray(int[] values, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (int i : values)
      writeInt(i, 0);
  }

  public void writeLongArray(long[] values, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (long l : values)
      writeLong(l, 0);
  }

  public void writeFloatArray(float[] values, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (float f : values)
      writeFloat(f, 0);
  }

  public void writeDoubleArray(double[] values, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (double d : values)
      writeDouble(d, 0);
  }

  private void writeObjectArray(Object[] values, int tag)
  {
    // Reached from writeObject only for reference-type arrays; each element is dispatched by its
    // own runtime type.
    ensureCapacity(8);
    writeHead((byte)9, tag);
    writeInt(values.length, 0);
    for (Object element : values)
      writeObject(element, 0);
  }

  /**
   * 将一个集合类对象写入缓冲区
   * 这里以tag为0，写入了集合的大小
   * @param collection 要写入的集合
   * @param tag 要写入tag
   * @param <T> 集合类对象类型
   */
  public <T> void writeCollection(Collection<T> collection, int tag)
  {
    ensureCapacity(8);
    writeHead((byte)9, tag);//9代表是一个集合
    writeInt(collection != null ? collection.size() : 0, 0);//写入集合的大小，tag为0
    if (collection != null) {
      for (Object element : collection)
        writeObject(element, 0);//对集合中的每一个元素以tag为0写入缓冲区
    }
  }

  /**
   * 写入一个实现了TaggedStruct接口的obj
   * @param struct 要写入的obj
   * @param tag 写入的tag
   */
  public void writeStruct(TaggedStruct struct, int tag)
  {
    // The struct writes its fields through this stream between the type-10 head and the type-11
    // end marker. Capacity is checked again afterwards because those writes may have used up the
    // buffer.
    ensureCapacity(2);
    writeHead((byte)10, tag);//written a struct
    struct.writeTo(this);
    ensureCapacity(2);
    writeHead((byte)11, 0);//written a struct end
  }

  /**
   * 将对象转换为二进制，放入缓冲池
   * @param value 要写入的对象
   * @param tag 对象的tag
   */
  public void writeObject(Object value, int tag)
  {
    // Branch order decides the encoding: a List that is also a TaggedStruct is written as a
    // collection. Primitive arrays are matched before the generic array case, so the Object[] cast
    // only sees reference arrays. Collection comes last to catch sets. A null value fails every
    // instanceof test and throws NullPointerException at getClass().
    if ((value instanceof Byte))
      writeByte(((Byte)value).byteValue(), tag);
    else if ((value instanceof Boolean))
      writeBoolean(((Boolean)value).booleanValue(), tag);
    else if ((value instanceof Short))
      writeShort(((Short)value).shortValue(), tag);
    else if ((value instanceof Integer))
      writeInt(((Integer)value).intValue(), tag);
    else if ((value instanceof Long))
      writeLong(((Long)value).longValue(), tag);
    else if ((value instanceof Float))
      writeFloat(((Float)value).floatValue(), tag);
    else if ((value instanceof Double))
      writeDouble(((Double)value).doubleValue(), tag);
    else if ((value instanceof String))
      writeString((String)value, tag);
    else if ((value instanceof Map))
      writeMap((Map)value, tag);
    else if ((value instanceof List))
      writeCollection((List)value, tag);
    else if ((value instanceof TaggedStruct))
      writeStruct((TaggedStruct)value, tag);
    else if ((value instanceof byte[]))
      writeByteArray((byte[])value, tag);
    else if ((value instanceof boolean[]))
      writeBooleanArray((boolean[])value, tag);
    else if ((value instanceof short[]))
      writeShortArray((short[])value, tag);
    else if ((value instanceof int[]))
      writeIntArray((int[])value, tag);
    else if ((value instanceof long[]))
      writeLongArray((long[])value, tag);
    else if ((value instanceof float[]))
      writeFloatArray((float[])value, tag);
    else if ((value instanceof double[]))
      writeDoubleArray((double[])value, tag);
    else if (value.getClass().isArray())
      writeObjectArray((Object[])value, tag);
    else if ((value instanceof Collection))
      writeCollection((Collection)value, tag);
    else
      throw new TaggedEncodeException("write object error: unsupport type. " + value.getClass());
  }

  /**
   * 设置缓冲区的编码方式
   * @param charsetName 设置的编码方式
   * @return 返回正常，0
   */
  public int setEncoding(String charsetName)
  {
    // Bytes already written keep their earlier encoding; the return value is always 0.
    this.charset = charsetName;
    return 0;
  }
}
