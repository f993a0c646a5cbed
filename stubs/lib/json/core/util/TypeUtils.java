/*
 * Adapter: the renamed JSON library's conversions, handing on to fastjson's TypeUtils.
 */
package lib.json.core.util;

import java.sql.Date;
import java.sql.Timestamp;

import json.JsonArray;
import json.JsonObject;

public class TypeUtils extends com.alibaba.fastjson.util.TypeUtils {
    static {
        // The library's own types are in its class mapping, as fastjson's JSONObject and JSONArray are.
        addMapping(JsonObject.class.getName(), JsonObject.class);
        addMapping(JsonArray.class.getName(), JsonArray.class);
    }

    /**
     * Declared here so that a lookup runs the mapping above first.
     */
    public static Class<?> getClassFromMapping(String className) {
        return com.alibaba.fastjson.util.TypeUtils.getClassFromMapping(className);
    }

    public static Date castToSqlDate(Object value) {
        return (Date) com.alibaba.fastjson.util.TypeUtils.castToSqlDate(value);
    }

    public static Timestamp castToTimestamp(Object value) {
        return (Timestamp) com.alibaba.fastjson.util.TypeUtils.castToTimestamp(value);
    }
}
