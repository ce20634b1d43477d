package com.cynorix.ams.common.util;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Reads a JSON array into one object of the class per element; a single JSON object gives a list of that one object.
     */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        // Malformed JSON throws JsonSyntaxException here.
        JsonElement element = JsonParser.parseString(json);
        JsonArray array;
        if (element.isJsonArray()) {
            array = element.getAsJsonArray();
        } else {
            // Wrapping a lone object makes "{...}" and "[{...}]" give the same one-element list.
            array = new JsonArray();
            array.add(element);
        }
        List<T> list = new ArrayList<>();
        for (JsonElement item : array) {
            list.add(GSON.fromJson(item, cls));
        }
        return list;
    }

    /**
     * Returns the value under the key of a JSON object as text, or null if the key is absent.
     */
    public static String GetValue(String json, String key) {
        // Throws if the text is not a JSON object; a number comes back as its text, so 42 gives
        // "42".
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        return value == null ? null : value.getAsString();
    }

}
