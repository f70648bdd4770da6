/*
 * Stand-in for the school's servers (edu-api, school-app, IM host, WeChat's /sns answers), not the real
 * service: one request as the app sent it (kept for tests), parsed from form, query and JSON bodies.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final String contentType;
    /** Header name in lower case -> first value. */
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** JSON body (lenient, so single-quoted bodies parse too), or null. */
    public final JsonElement json;
    /** Raw body, e.g. for multipart. */
    public final byte[] body;
    /** Multipart text parts by name, and file parts by name (their file names in fileNames). */
    public final Map<String, String> parts = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Path variables of the matched route. */
    public final Map<String, String> vars = new HashMap<>();
    /** The caller as found by the route's check, or null. */
    public User user;

    Req(HttpExchange ex, byte[] body) {
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        String type = headers.get("content-type");
        this.contentType = type == null ? "" : type.toLowerCase();
        this.body = body;
        this.query = parseForm(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8);
        this.form = contentType.startsWith("application/x-www-form-urlencoded") ? parseForm(text) : new LinkedHashMap<String, String>();
        JsonElement j = null;
        if (contentType.contains("json") && !text.trim().isEmpty()) {
            try {
                j = new JsonParser().parse(text);
            } catch (RuntimeException e) {
                j = null;
            }
        }
        this.json = j;
        if (contentType.startsWith("multipart/")) parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
    }

    /** Splits a multipart body at its boundary into text parts and file parts. */
    private void parseMultipart(String boundary) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = section.substring(0, split);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] data = section.substring(split + 4, Math.max(split + 4, section.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, data);
                fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                parts.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A named value from the form or multipart text parts, else the query, else the JSON object body; null if absent. */
    public String field(String name) {
        if (form.containsKey(name)) return form.get(name);
        if (parts.containsKey(name)) return parts.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (json != null && json.isJsonObject()) {
            JsonElement e = ((JsonObject) json).get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String var(String name) {
        return vars.get(name);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    @Override
    public String toString() {
        return method + " " + path + " form=" + form + " query=" + query + (json != null ? " json=" + json : "");
    }
}
