/*
 * Gson adapter for Double fields. Reading maps a JSON null, an empty string or the string null to
 * 0, parses anything else as a double, and turns an unparsable string into a JsonSyntaxException.
 * Writing emits the value as a plain JSON number.
 */
package com.aldemex.msedu.model.http.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 服务端返回 null、"" 或 "null" 时按 0 解析，其余按数字解析
 */
public class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // isJsonNull is tested first because getAsString throws on a JSON null; a quoted "12.5"
        // still parses to 12.5.
        if (json.isJsonNull() || "".equals(json.getAsString()) || "null".equals(json.getAsString())) {
            return 0D;
        }
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
