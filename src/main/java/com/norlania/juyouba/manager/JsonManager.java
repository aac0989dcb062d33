/*
 * Parses JSON into a given class via fastjson, with JavaBean-compatible field matching enabled
 * once when the class loads.
 */
package com.norlania.juyouba.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

public class JsonManager {
    static {
        // 设置JSON字段解析时的兼容模式
        TypeUtils.compatibleWithJavaBean = true;
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws Exception {
        return JSON.parseObject(json, clazz);
    }
}
