/*
 * Serializes objects to JSON and parses JSON back through one Gson instance, which is held in a
 * static field and created by whichever method runs first.
 */
package com.aldemex.msedu.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSONUtil {

    private static Gson gson;
    
    public static String toJson(Object obj) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(obj);
    }

    /**
     * Taking a reflective Type lets generic targets such as parameterized lists be parsed, and
     * callers cast the returned Object.
     */
    public static Object fromJson(String json, Type type) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, type);
    }
    
    public static Object fromJson(String json, Class mClass) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, mClass);
    }
}
