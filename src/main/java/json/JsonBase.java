/*
 * Gives JsonArray and JsonObject one set of conversions backed by fastjson. toJson turns any Java
 * value into fastjson's tree and rewraps the lists and maps in it as this package's types.
 * parseObject and toJsonString pass their arguments straight to fastjson. The static block runs
 * once, when JsonBase is initialized, and that comes before either subclass can be used.
 */
package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The conversions that JsonArray and JsonObject share, handed on to fastjson.
 */
public abstract class JsonBase {
    static {
        // Both types are in fastjson's class mapping, as its own JSONObject and JSONArray are, so a
        // deserialized JsonArray accepts them as items.
        TypeUtils.addMapping(JsonObject.class.getName(), JsonObject.class);
        TypeUtils.addMapping(JsonArray.class.getName(), JsonArray.class);
    }

    /**
     * A list or array becomes a JsonArray and a map or bean a JsonObject; other values come back
     * as fastjson gives them.
     */
    public static Object toJson(Object javaObject) {
        Object json = JSON.toJSON(javaObject);
        if (json instanceof List) {
            return new JsonArray((List<Object>) json);
        }
        // A bean comes out of fastjson as a map, so it also ends up as a JsonObject here.
        if (json instanceof Map) {
            // JsonObject keeps this exact map, so later writes through it land in fastjson's
            // result.
            return new JsonObject((Map<String, Object>) json);
        }
        return json;
    }

    public static <T> T parseObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
