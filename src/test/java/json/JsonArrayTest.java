/*
 * Unit-tests JsonArray with plain JUnit. Typed getters convert strings, numbers and null, and set
 * pads the array with nulls. Getters wrap nested maps, lists and beans in place, and fastjson
 * builds beans and generic types from the items. Java serialization round-trips the mapped item
 * types and rejects others. The allow-list property is cleared after each test so it cannot carry
 * over into the next.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class JsonArrayTest {
    public static class Point {
        public int x;
        public int y;
    }

    /**
     * The class is Serializable, so writing it succeeds, but reading it back must throw fastjson's
     * JSONException.
     */
    static class Unmapped implements Serializable {
    }

    @After
    public void clearAllowList() {
        System.clearProperty("json.allowList");
    }

    @Test
    public void typedGettersConvert() {
        JsonArray array = new JsonArray().appendItem("12").appendItem("true").appendItem(86_400_000L)
                .appendItem("1.50").appendItem(null);
        // "12" converts to int 12 and to Long 12. A null item gives 0 or false from the primitive
        // getters and null from the boxed ones.
        assertEquals(12, array.getIntValue(0));
        assertEquals(Long.valueOf(12), array.getLong(0));
        assertTrue(array.getBooleanValue(1));
        // 86,400,000 ms is one day after the epoch, and all three date getters read a long as
        // milliseconds.
        assertEquals(86_400_000L, array.getUtilDate(2).getTime());
        assertEquals(86_400_000L, array.getDate(2).getTime());
        assertEquals(86_400_000L, array.getTimestamp(2).getTime());
        // BigDecimal keeps the scale of "1.50", so the value equals new BigDecimal("1.50") and
        // would not equal 1.5.
        assertEquals(new BigDecimal("1.50"), array.getBigDecimal(3));
        assertEquals(0, array.getIntValue(4));
        assertEquals(0.0, array.getDoubleValue(4), 0.0);
        assertFalse(array.getBooleanValue(4));
        assertNull(array.getBoolean(4));
        assertNull(array.getInteger(4));
    }

    @Test
    public void setPadsAndGettersWrapWithoutCopying() {
        JsonArray array = new JsonArray();
        // Setting index 2 on an empty array fills indexes 0 and 1 with null.
        array.set(2, "c");
        assertEquals(Arrays.asList(null, null, "c"), array);

        Map<String, Object> map = new HashMap<>();
        List<Object> list = new ArrayList<>();
        Point point = new Point();
        point.x = 4;
        array.appendItem(map).appendItem(list).appendItem(point);
        // Writes through the returned wrappers land in the original map and list, which shows
        // nothing was copied. The Point at index 5 comes out as a map of its fields.
        array.getJsonObject(3).put("k", "v");
        array.getJsonArray(4).add("n");
        assertEquals("v", map.get("k"));
        assertEquals(Arrays.asList("n"), list);
        assertEquals(4, array.getJsonObject(5).get("x"));
    }

    @Test
    public void beansAndGenericTypesAreBuilt() {
        Map<String, Object> map = new HashMap<>();
        map.put("x", 1);
        map.put("y", "2");
        JsonArray array = new JsonArray().appendItem(map);
        // Building a Point from the map converts the string "2" to the int 2.
        assertEquals(2, array.toList(Point.class).get(0).y);
        assertEquals(1, array.getObject(0, Point.class).x);
        array.appendItem(Arrays.asList("3", "4"));
        // TypeReference keeps the generic type, so the strings "3" and "4" become Integers.
        List<Integer> numbers = array.getObjectWithType(1, new TypeReference<List<Integer>>() {}.getType());
        assertEquals(Arrays.asList(3, 4), numbers);
    }

    /**
     * Both ends use plain Java object streams, so any safe-read behavior comes only from
     * JsonArray's own readObject.
     */
    private static Object roundTrip(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void serializationKeepsMappedItemsAndRefusesOthers() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "v");
        JsonArray array = new JsonArray().appendItem("s").appendItem(1).appendItem(2.5).appendItem(null)
                .appendItem(new JsonObject(map)).appendItem(new JsonArray().appendItem("n"));
        JsonArray unmapped = new JsonArray().appendItem(new Unmapped());
        // Without an allow list the read is plain; with one it falls back from the safe read.
        for (String allowList : new String[]{null, "json.JsonArray"}) {
            if (allowList != null) {
                // The property is set inside the loop but never cleared there; the After method
                // removes it.
                System.setProperty("json.allowList", allowList);
            }
            Object copy = roundTrip(array);
            assertEquals(array, copy);
            // Item 4 comes back as this package's JsonObject, not as fastjson's object type.
            assertSame(JsonObject.class, ((JsonArray) copy).get(4).getClass());
            assertThrows(JSONException.class, () -> roundTrip(unmapped));
        }
    }
}
