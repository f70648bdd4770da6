package com.aldemex.msedu.im.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * IM 消息记录：发送者、时间（ms）与内容. The payload is kept as the JSON
 * object the server sends; a text message holds its text under "msg".
 */
public class Message {
    private String from;
    private long timestamp;
    private Payload payload;

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * 消息内容（原始 JSON 对象）
     */
    public static class Payload {
        private final JsonObject content;

        public Payload(JsonObject content) {
            this.content = content;
        }

        /**
         * The text of a text message, or null for any other content.
         */
        public String getText() {
            JsonElement msg = content.get("msg");
            return msg != null && msg.isJsonPrimitive() ? msg.getAsString() : null;
        }
    }

    /**
     * Reads a payload sent either as a JSON object or as a string holding one, and writes it back
     * as an object.
     */
    public static class PayloadAdapter implements JsonSerializer<Payload>, JsonDeserializer<Payload> {
        @Override
        public Payload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement element = json.isJsonPrimitive() ? new JsonParser().parse(json.getAsString()) : json;
            return element.isJsonObject() ? new Payload(element.getAsJsonObject()) : null;
        }

        @Override
        public JsonElement serialize(Payload src, Type typeOfSrc, JsonSerializationContext context) {
            return src.content;
        }
    }
}
