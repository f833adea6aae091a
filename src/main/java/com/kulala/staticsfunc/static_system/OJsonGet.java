/*
 * Null-safe reads from a JsonObject: a missing or null member gives "", 0 or null.
 */
package com.kulala.staticsfunc.static_system;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OJsonGet {
    private static JsonElement get(JsonObject jo, String key) {
        if (jo == null) return null;
        JsonElement element = jo.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getString(JsonObject jo, String key) {
        JsonElement element = get(jo, key);
        return element == null ? "" : element.getAsString();
    }

    public static int getInteger(JsonObject jo, String key) {
        JsonElement element = get(jo, key);
        return element == null ? 0 : element.getAsInt();
    }

    public static JsonObject getJsonObject(JsonObject jo, String key) {
        JsonElement element = get(jo, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject jo, String key) {
        JsonElement element = get(jo, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }
}
