/*
 * Converts between JSON and objects through one shared Gson instance. Passing a Type allows
 * generic targets such as lists of beans.
 */
package com.aldemex.msedu.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 转换
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T toClass(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
