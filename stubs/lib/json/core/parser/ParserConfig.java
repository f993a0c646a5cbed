/*
 * Adapter: the renamed JSON library's parser settings, handing on to fastjson's ParserConfig.
 */
package lib.json.core.parser;

public class ParserConfig extends com.alibaba.fastjson.parser.ParserConfig {
    public static final ParserConfig global = new ParserConfig();

    public static ParserConfig getGlobalInstance() {
        return global;
    }

    /**
     * Refuses, with fastjson's JSONException, a class name that autoType does not accept.
     */
    public Class<?> checkClass(String typeName, Class<?> expectClass) {
        return checkAutoType(typeName, expectClass);
    }
}
