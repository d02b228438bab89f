/*
 * Holds a single value of one of seven kinds: nil, arbitrary object, long, double, byte data, list
 * of TaggedValue, or nested value. The kind field records which value field is live. wrap converts
 * plain Java values into this form and copy duplicates it. unwrap and convertTo turn it back into
 * Java values, and writeTo serializes the long, double, byte and list kinds to a stream. Every
 * typed getter calls checkKind first, so reading the wrong kind throws ValueTypeException rather
 * than returning an unset field.
 */
package droom.daro.db;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class TaggedValue {
    public int kind = Nil;
    public long longValue;
    public double doubleValue;
    public Object objectValue;
    public ByteData bytesValue;
    public List listValue;
    public NestedValue nestedValue;

    /**
     * Inside this class, the names Object, Long, List and Double used as expressions refer to
     * these int constants, not to the java.lang or java.util types. Code here that needs the types
     * in an expression must fully qualify them.
     */
    private static final int Nil     = 1;
    private static final int Object  = 2;
    private static final int Long    = 3;
    private static final int Bytes   = 4;
    private static final int List    = 5;
    private static final int Nested  = 6;
    private static final int Double  = 7;

    public TaggedValue() {
    }

    /**
     * Each factory resets a fresh instance, then sets only the kind and its single matching field.
     */
    public static TaggedValue ofObject(Object value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = Object;
        tv.objectValue = value;
        return tv;
    }

    public static TaggedValue ofLong(long value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = Long;
        tv.longValue = value;
        return tv;
    }

    public static TaggedValue ofDouble(double value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = Double;
        tv.doubleValue = value;
        return tv;
    }

    public static TaggedValue ofBytes(ByteData value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = Bytes;
        tv.bytesValue = value;
        return tv;
    }

    public static TaggedValue ofList(List value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = List;
        tv.listValue = value;
        return tv;
    }

    public static TaggedValue ofNested(NestedValue value) {
        TaggedValue tv = new TaggedValue();
        tv.reset();
        tv.kind = Nested;
        tv.nestedValue = value;
        return tv;
    }

    /**
     * Checks run in order. Boolean becomes long 1 or 0. Integer, Short and Byte widen to long, and
     * Float widens to double. A String becomes byte data. ArrayList elements are wrapped one by
     * one, so a nested ArrayList becomes a nested list kind. Any other value, including null and
     * other List types, is stored as the object kind.
     */
    public static TaggedValue wrap(Object value) {
        if (value instanceof Long)
            return ofLong((Long)value);
        else if (value instanceof Boolean)
            return ofLong(true == (Boolean)value ? 1 : 0);
        else if (value instanceof Integer)
            return ofLong((Integer)value);
        else if (value instanceof Double)
            return ofDouble((Double)value);
        else if (value instanceof Float)
            return ofDouble((Float)value);
        else if (value instanceof Short)
            return ofLong((Short)value);
        else if (value instanceof Byte)
            return ofLong((Byte)value);
        else if (value instanceof ByteData)
            return ofBytes((ByteData)value);
        else if (value instanceof String)
            return ofBytes(ByteData.fromString((String)value));

        else if (value instanceof ArrayList) {
            ArrayList newValue = new ArrayList();
            ArrayList oldValue = (ArrayList)value;
            for (int i = 0; i < oldValue.size(); i++)
                newValue.add(TaggedValue.wrap(oldValue.get(i)));
            return ofList(newValue);
        }

        return ofObject(value);
    }

    /**
     * Only lists are copied element by element. The object, byte-data and nested kinds share the
     * referenced value with the source. Each getter checks the kind that the switch has just
     * matched, so the checked exception is turned into an AssertionError.
     */
    public static TaggedValue copy(TaggedValue tv) {
        try {
            switch (tv.kind) {
                case Nil: return new TaggedValue();
                case Object: return ofObject(tv.getObjectValue());
                case Long: return ofLong(tv.getLongValue());
                case Double: return ofDouble(tv.getDoubleValue());
                case Bytes: return ofBytes(tv.getBytesValue());
                case List: {
                    ArrayList newValue = new ArrayList();
                    List oldValue = tv.getListValue();
                    for (int i = 0; i < oldValue.size(); i++)
                        newValue.add(copy((TaggedValue)oldValue.get(i)));
                    return ofList(newValue);
                }
                case Nested: return ofNested(tv.getNestedValue());
            }
            throw new AssertionError(StringCipher.decode(""));
        } catch (ValueTypeException e) {
            throw new AssertionError(StringCipher.decode(""), e);
        }
    }

    /**
     * Byte data comes back as a byte[] and lists as a new ArrayList of unwrapped elements. Nil and
     * nested kinds throw ValueTypeException, and so does any list that contains one of them.
     */
    public final Object unwrap() throws ValueTypeException {
        switch (kind) {
            case Object: return getObjectValue();
            case Long: return getLongValue();
            case Double: return getDoubleValue();
            case Bytes: return getBytesValue().toByteArray();
            case List: {
                ArrayList<Object> ary = new ArrayList<>();
                List oldValue = getListValue();
                for (int i = 0; i < oldValue.size(); i++) {
                    ary.add(((TaggedValue)oldValue.get(i)).unwrap());
                }
                return ary;
            }
            case Nil:
            case Nested:
                throw new ValueTypeException();
            default:
                throw new AssertionError(StringCipher.decode(""));
        }
    }

    /**
     * The object and nested kinds return their stored value whatever goal is asked for. The long,
     * double, byte and list kinds accept only the goals listed below, and throw ValueTypeException
     * for any other.
     */
    public final Object convertTo(Class goal) throws ValueTypeException {
        switch (kind) {
            case Object: return getObjectValue();
            case Long: {
                long value = getLongValue();
                if (goal.equals(Byte.class) || goal.equals(byte.class)) {
                    final int s = Integer.SIZE - Byte.SIZE;
                    // Shifting left and then arithmetically right by 24 keeps the low 8 bits with
                    // sign extension. For example, 300 gives 44 and 200 gives -56.
                    return (byte) ((int) value << s >> s);
                } else if (goal.equals(Short.class) || goal.equals(short.class)) {
                    final int s = Integer.SIZE - Short.SIZE;
                    return (short) ((int) value << s >> s);
                } else if (goal.equals(Integer.class) || goal.equals(int.class)) {
                    // Throws ArithmeticException when the long does not fit in an int, for example
                    // 2^31.
                    return Math.toIntExact(value);
                } else if (goal.equals(Long.class) || goal.equals(long.class)) {
                    return (long) value;
                } else if (goal.equals(Float.class) || goal.equals(float.class)) {
                    return (float) value;
                } else if (goal.equals(Double.class) || goal.equals(double.class)) {
                    return (double) value;
                } else if (goal.equals(Boolean.class) || goal.equals(boolean.class)) {
                    // Any nonzero value gives true, so -1 and 7 both convert to true.
                    return (boolean) !(value == 0);
                } else if (goal.equals(Character.class) || goal.equals(char.class)) {
                    // Characters are narrowed the same way as bytes.
                    final int s = Integer.SIZE - Byte.SIZE;
                    return (char) ((int) value << s >> s);
                } else if (goal.equals(Object.class)) {
                    return value;
                }
                throw new ValueTypeException();
            }
            case Double: {
                double value = getDoubleValue();
                if (goal.equals(Float.class) || goal.equals(float.class)) {
                    return (float) value;
                } else if (goal.equals(Integer.class) || goal.equals(int.class)) {
                    // The cast truncates toward zero and saturates: 2.9 gives 2, values beyond the
                    // int range give Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0. There is no
                    // Boolean goal here, so asking for one throws ValueTypeException.
                    return (int) value;
                } else if (goal.equals(Long.class) || goal.equals(long.class)) {
                    return (long) value;
                } else if (goal.equals(Byte.class) || goal.equals(byte.class)) {
                    final int s = Integer.SIZE - Byte.SIZE;
                    // The double is first cast to int and then narrowed, so 300.7 becomes 300 and
                    // then 44.
                    return (byte) ((int) value << s >> s);
                } else if (goal.equals(Short.class) || goal.equals(short.class)) {
                    final int s = Integer.SIZE - Short.SIZE;
                    return (short) ((int) value << s >> s);
                } else if (goal.equals(Double.class) || goal.equals(double.class) || goal.equals(Object.class)) {
                    return (double) value;
                }
                throw new ValueTypeException();
            }
            case Bytes: {
                ByteData value = getBytesValue();
                if (goal.equals(ByteData.class)) {
                    return value;
                } else if (goal.equals(String.class) || goal.equals(Object.class)) {
                    return value.asString();
                } else if (goal.equals(byte[].class)) {
                    return value.toByteArray();
                }
                throw new ValueTypeException();
            }
            case List: {
                List value = getListValue();
                // These are ArrayList and the types it extends or implements. Any of them gets the
                // plain ArrayList produced by unwrap.
                if (goal.equals(ArrayList.class) || goal.equals(Object.class)
                    || goal.equals(java.util.AbstractList.class)
                    || goal.equals(java.util.AbstractCollection.class)
                    || goal.equals(java.io.Serializable.class)
                    || goal.equals(java.lang.Cloneable.class)
                    || goal.equals(java.lang.Iterable.class)
                    || goal.equals(java.util.Collection.class)
                    || goal.equals(java.util.List.class)
                    || goal.equals(java.util.RandomAccess.class)) {
                    return unwrap();
                } else if (goal.isArray()) {
                    Class elemType = goal.getComponentType();
                    // For a primitive component type, Array.set unboxes each converted element. A
                    // result it cannot store, such as a String in an int[], makes it throw
                    // IllegalArgumentException.
                    Object result = Array.newInstance(elemType, value.size());
                    for (int i = 0; i < value.size(); i++) {
                        TaggedValue item = (TaggedValue) value.get(i);
                        Array.set(result, i, item.convertTo(elemType));
                    }
                    return result;
                }
                throw new ValueTypeException();
            }
            case Nested: return getNestedValue();
            case Nil: throw new ValueTypeException();
            default: throw new AssertionError(StringCipher.decode(""));
        }
    }

    /**
     * Each kind opens a ByteSink with its own number: byte data 0, long 1, list 2, double 3.
     */
    public final void writeTo(OutputStream out) throws ValueTypeException, IOException {
        switch (kind) {
            case Long: {
                long value = getLongValue();
                ByteSink out_ = new ByteSink(out, 1);
                Varints.write(value, out_, true);
                break;
            }
            case Double: {
                double value = getDoubleValue();
                ByteSink out_ = new ByteSink(out, 3);
                // Fully qualified because a bare Double or Long here would name this class's int
                // constants.
                long long_ = java.lang.Double.doubleToRawLongBits(value);
                // Writes the raw IEEE 754 bits as 8 little-endian bytes. For example, 1.0, whose
                // bits are 0x3FF0000000000000, is written as 00 00 00 00 00 00 F0 3F.
                ByteBuffer buffer = ByteBuffer.allocate(java.lang.Long.BYTES);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.putLong(long_);
                for (byte byte_: buffer.array()) {
                    out_.write(byte_);
                }
                break;
            }
            case Bytes: {
                ByteData value = getBytesValue();
                byte[] bytes = value.bytes;
                ByteSink out_ = new ByteSink(out, 0);
                Varints.write(bytes.length, out_, true);
                // The length goes through the sink, but the bytes themselves are written straight
                // to the underlying stream.
                out.write(bytes);
                break;
            }
            case List: {
                List value = getListValue();
                ByteSink out_ = new ByteSink(out, 2);
                // The element count is written first, and then each element is written recursively
                // to the underlying stream. An unsupported element kind stops the write partway
                // through with ValueTypeException.
                Varints.write(value.size(), out_, true);
                for (int i = 0; i < value.size(); i++) {
                    TaggedValue item = (TaggedValue)value.get(i);
                    item.writeTo(out);
                }
                break;
            }

            case Nil:
            case Object:
            case Nested:
                throw new ValueTypeException();
            default:
                break;
        }
    }

    public final Object getObjectValue() throws ValueTypeException {
        checkKind(Object);
        return objectValue;
    }

    public final long getLongValue() throws ValueTypeException {
        checkKind(Long);
        return longValue;
    }

    public final ByteData getBytesValue() throws ValueTypeException {
        checkKind(Bytes);
        return bytesValue;
    }

    public final List getListValue() throws ValueTypeException {
        checkKind(List);
        return listValue;
    }

    public final NestedValue getNestedValue() throws ValueTypeException {
        checkKind(Nested);
        return nestedValue;
    }

    public final double getDoubleValue() throws ValueTypeException {
        checkKind(Double);
        return doubleValue;
    }

    /**
     * doubleValue is not cleared here. It is meaningful only while kind is Double, and the getters
     * enforce that.
     */
    public final void reset() {
        kind = Nil;
        longValue = 0;
        objectValue = null;
        bytesValue = null;
        listValue = null;
        nestedValue = null;
    }

    public final void checkKind(int checked_kind) throws ValueTypeException {
        if (checked_kind != kind)
            throw new ValueTypeException();
    }
}
