/*
 * Parses JSON into objects through Gson instances built once when the class loads. Both parse
 * methods use the instance built with serializeNulls, a setting that only changes how nulls are
 * written, so it has no effect on parsing.
 */
package com.norlania.juyouba.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtils {

    private static final Gson gsonSerializeNulls = buildGson(true);
    private static final Gson gson = buildGson(false);

    private GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 解析json
     *
     * @param json json string
     * @param type      type
     * @param <T>       泛型
     * @return 对象
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gsonSerializeNulls.fromJson(json, type);
    }

    /**
     * Takes a full Type, for example from a TypeToken, so generic targets such as List<String>
     * keep their element type.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return gsonSerializeNulls.fromJson(json, type);
    }

    private static Gson buildGson(boolean serializeNulls) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (serializeNulls) {
            gsonBuilder.serializeNulls();
        }
        return gsonBuilder.create();
    }
}
