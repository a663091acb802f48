package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Gson's JsonObject under its ProGuard name: hands on to the real Gson. */
public class e {
    private final JsonObject object;

    public e(JsonObject object) {
        this.object = object;
    }

    /** get: null when absent */
    public b_2 b(String key) {
        JsonElement element = object.get(key);
        return element == null ? null : new b_2(element);
    }

    /** has */
    public boolean a(String key) {
        return object.has(key);
    }

    /** the array at key */
    public List<b_2> c(String key) {
        List<b_2> result = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray(key)) {
            result.add(new b_2(element));
        }
        return result;
    }
}
