/*
 * Wraps one shared Gson instance to convert JSON text to objects and back. Every method catches
 * any exception, prints its stack trace and returns null instead of throwing, so callers must
 * null-check the result.
 */
package com.dortetra.test.controller.activity.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析工具类
 */
public class JsonUtil {
    private static Gson gson = new Gson();

    /**
     * json解析成单个实体
     */
    public static <T> T parseJson(String response, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * json解析成对应集合
     */
    public static <T> T parseJson(String response, Type type) {
        // Taking a Type rather than a Class lets callers describe generic targets, such as a List
        // of beans, whose element type a Class alone cannot carry.
        T t = null;
        try {
            t = gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 实体转json
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
