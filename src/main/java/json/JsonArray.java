/*
 * List of JSON values built on a backing list, with every List method forwarding to that list.
 * Typed getters convert one element through fastjson's TypeUtils. The boxed forms return null as
 * it comes, while the primitive Value forms turn a null result into 0 or false. Chaining methods
 * such as appendItem and removeAt do the same work as their List counterparts but return this. set
 * pads with nulls instead of failing when the index is out of range, and readObject runs class
 * checks during Java deserialization.
 */
package json;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

public class JsonArray extends JsonBase implements List<Object>, Cloneable, RandomAccess, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Holds every element. The List constructor uses the caller's list directly rather than
     * copying it, so changes made through either one show in the other.
     */
    private final List<Object> items;

    /**
     * Only stored and returned by setValueType and getValueType here. Being transient, it is lost
     * when the array is serialized.
     */
    protected transient Type valueType;

    // 由使用者自行设置的附加数据
    protected transient Object attachment;

    public JsonArray() {
        items = new ArrayList<>();
    }

    /**
     * Only the starting capacity of the backing list is set; the array still starts empty.
     */
    public JsonArray(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public JsonArray(List<Object> aList) {
        if(aList == null) {
            throw new IllegalArgumentException("list is null.");
        }
        items = aList;
    }

    /**
     * With no allow list, or with checks disabled, this does a plain default read. Every non-null
     * item whose class has no TypeUtils mapping is then passed to checkAutoType. Otherwise the read
     * goes through SafeObjectInputStream, and a NotActiveException falls back to the same plain
     * read and checks.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException { // 反序列化回滚机制
        JsonObject.SafeObjectInputStream.refreshConfig();
        if (JsonObject.SafeObjectInputStream.allowList == null || JsonObject.SafeObjectInputStream.disabled) {
            in.defaultReadObject();
            // By this point defaultReadObject has filled items. Only top-level elements are
            // checked; nested arrays or objects are not walked.
            for (Object item: items) {
                if (item == null) continue;
                String className = item.getClass().getName();
                // Classes already known to TypeUtils skip checkAutoType; every other class name
                // goes through the global ParserConfig.
                if (TypeUtils.getClassFromMapping(className) == null) {
                    ParserConfig.global.checkAutoType(className, null);
                }
            }
        } else {
            JsonObject.SafeObjectInputStream ref = new JsonObject.SafeObjectInputStream(in);

            try {
                // On this path no per-item checkAutoType loop runs after a successful read; the
                // loop runs only in the fallback below.
                ref.defaultReadObject();
            } catch (NotActiveException e) {
                in.defaultReadObject();
                for (Object item: items) {
                    if (item == null) continue;
                    String className = item.getClass().getName();
                    if (TypeUtils.getClassFromMapping(className) == null) {
                        ParserConfig.global.checkAutoType(className, null);
                    }
                }
            }
        }
    }

    public short getShortValue(int index) {
        Object obj = get(index);
        Short shortObj = TypeUtils.castToShort(obj);
        // getShortValue turns a null conversion result into 0, while getShort returns the null as
        // it is.
        return shortObj == null ? 0 : shortObj;
    }

    public Short getShort(int index) {
        Object obj = get(index);
        return TypeUtils.castToShort(obj);
    }

    public Date getDate(int index) {
        Object obj = get(index);
        // The result is cast to java.sql.Date, which is the imported Date type; getUtilDate
        // returns java.util.Date instead.
        return (Date) TypeUtils.castToSqlDate(obj);
    }

    public String getString(int index) {
        Object obj = get(index);
        return TypeUtils.castToString(obj);
    }

    public Timestamp getTimestamp(int index) {
        Object obj = get(index);
        return (Timestamp) TypeUtils.castToTimestamp(obj);
    }

    public void setValueType(Type aValueType) {
        valueType = aValueType;
    }

    public void setAttachment(Object arrayAttachment) {
        attachment = arrayAttachment;
    }

    public <T> List<T> toList(Class<T> elemType) {
        // The new list is presized to this array's size. Each element is converted with the global
        // ParserConfig into a separate list, so later changes to this array do not change the
        // result.
        final List<T> aList = new ArrayList<T>(size());
        ParserConfig cfg = ParserConfig.getGlobalInstance();
        for (final Object item : this) {
            aList.add(TypeUtils.cast(item, elemType, cfg));
        }
        return aList;
    }

    /**
     * Chaining forms such as insert, appendItem, removeAt and removeItem drop the result the
     * backing list returns and always give back this, so a caller cannot tell whether anything
     * changed.
     */
    public JsonArray insert(int index, Object value) {
        items.add(index, value);
        return this;
    }

    public JsonArray appendItem(Object value) {
        items.add(value);
        return this;
    }

    public JsonArray insertAll(int index, Collection<?> collection) {
        items.addAll(index, collection);
        return this;
    }

    public JsonArray appendAll(Collection<?> collection) {
        items.addAll(collection);
        return this;
    }

    public JsonArray clearAll() {
        items.clear();
        return this;
    }

    public JsonArray removeAt(int index) {
        items.remove(index);
        return this;
    }

    public JsonArray removeItem(Object item) {
        items.remove(item);
        return this;
    }

    @Override
    public void add(int index, Object value) {
        items.add(index, value);
    }

    @Override
    public boolean add(Object value) {
        return items.add(value);
    }

    @Override
    public boolean addAll(int index, Collection<?> collection) {
        return items.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<?> collection) {
        return items.addAll(collection);
    }

    public JsonArray removeAllItems(Collection<?> collection) {
        items.removeAll(collection);
        return this;
    }

    public JsonArray retainItems(Collection<?> collection) {
        items.retainAll(collection);
        return this;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public Object clone() {
        // Shallow copy: the new ArrayList holds the same element objects, so nested arrays and
        // maps are shared. valueType and attachment are not copied.
        return new JsonArray(new ArrayList(items));
    }

    @Override
    public boolean contains(Object item) {
        return items.contains(item);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    public JsonArray setItem(int index, Object value) {
        set(index, value);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the backing list with other, so this array equals any List holding the same
        // elements in the same order.
        return items.equals(other);
    }

    public BigDecimal getBigDecimal(int index) {
        return TypeUtils.castToBigDecimal(get(index));
    }

    public BigInteger getBigInteger(int index) {
        return TypeUtils.castToBigInteger(get(index));
    }

    public Boolean getBoolean(int index) {
        Object value = get(index);
        // A null element returns null straight away instead of being passed to castToBoolean.
        if (value == null) {
            return null;
        }
        return TypeUtils.castToBoolean(value);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    public boolean getBooleanValue(int index) {
        Object value = get(index);
        if (value == null) {
            return false;
        }
        return TypeUtils.castToBoolean(value);
    }

    @Override
    public int hashCode() {
        // Based on the backing list, which matches equals.
        return items.hashCode();
    }

    public Byte getByte(int index) {
        return TypeUtils.castToByte(get(index));
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    public byte getByteValue(int index) {
        Byte byteObj = TypeUtils.castToByte(get(index));
        return byteObj == null ? 0 : byteObj;
    }

    public Type getValueType() {
        return valueType;
    }

    public java.util.Date getUtilDate(int index){
        return TypeUtils.castToDate(get(index));
    }

    @Override
    public int lastIndexOf(Object item) {
        return items.lastIndexOf(item);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return items.listIterator(index);
    }

    public Double getDouble(int index) {
        return TypeUtils.castToDouble(get(index));
    }

    public double getDoubleValue(int index) {
        Double dobj = TypeUtils.castToDouble(get(index));
        return dobj == null ? 0.0D : dobj;
    }

    public Float getFloat(int index) {
        return TypeUtils.castToFloat(get(index));
    }

    public float getFloatValue(int index) {
        Float fobj = TypeUtils.castToFloat(get(index));
        return fobj == null ? 0.0F : fobj;
    }

    /**
     * Like the other Value getters, a null element or a null conversion result gives 0.
     */
    public int getIntValue(int index) {
        Object value = get(index);
        Integer iobj = TypeUtils.castToInt(value);
        return iobj == null ? 0 : iobj;
    }

    public Integer getInteger(int index) {
        return TypeUtils.castToInt(get(index));
    }

    @Override
    public Object remove(int index) {
        return items.remove(index);
    }

    @Override
    public boolean remove(Object item) {
        return items.remove(item);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    public JsonArray getJsonArray(int index) {
        Object item = items.get(index);
        // A JsonArray element is returned as it is. Any other List is wrapped without copying, so
        // writes through the result change that nested list. Anything else goes through toJson and
        // is cast.
        if (item instanceof JsonArray){
            return (JsonArray)item;
        }
        if (item instanceof List){
            return new JsonArray((List)item);
        }
        return (JsonArray)toJson(item);
    }

    // index 为 -1 时追加到末尾；越界时先用 null 补齐再追加
    @Override
    public Object set(int index, Object value) {
        // Replaces and returns the old value only when 0 <= index < size. Otherwise it returns
        // null and appends: with size 2, set(5, x) adds nulls until the size is 5, then puts x at
        // index 5 for a size of 6. An index of -1, or one equal to size, appends with no padding.
        if(index != -1 && items.size() > index){
            return items.set(index, value);
        }else {
            while(items.size() < index){
                items.add(null);
            }

            items.add(value);
            return null;
        }
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        // Returns a view of the backing list, so changes made through it change this array.
        return items.subList(fromIndex, toIndex);
    }

    public JsonObject getJsonObject(int index) {
        Object obj = items.get(index);
        if (obj instanceof JsonObject){
            return (JsonObject)obj;
        }
        // A plain Map is wrapped in a JsonObject. Anything else that is not a JsonObject is
        // converted by toJson and cast.
        if (obj instanceof Map){
            return new JsonObject((Map)obj);
        }
        return (JsonObject)toJson(obj);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }

    public Long getLong(int index) {
        return TypeUtils.castToLong(get(index));
    }

    public long getLongValue(int index) {
        Long longObj = TypeUtils.castToLong(get(index));
        return longObj == null ? 0L : longObj;
    }

    public <T> T getObject(int index, Class<T> type) {
        return TypeUtils.castToJavaBean(items.get(index), type);
    }

    public <T> T getObjectWithType(int index, Type type) {
        Object item = items.get(index);
        // Class targets are converted directly. Other Types, such as parameterized ones, go
        // through a JSON string and parseObject.
        if (type instanceof Class) {
            return (T) TypeUtils.castToJavaBean(item, (Class) type);
        }
        return parseObject(toJsonString(item), type);
    }

    public Object getAttachment() {
        return attachment;
    }
}
