package com.google.a;

import com.google.gson.JsonElement;

/** Stand-in for Gson's JsonElement under its ProGuard name: hands on to the real Gson. */
public class b_2 {
    private final JsonElement element;

    public b_2(JsonElement element) {
        this.element = element;
    }

    /** getAsString */
    public String b() {
        return element.getAsString();
    }

    /** getAsInt */
    public int c() {
        return element.getAsInt();
    }

    /** isJsonNull */
    public boolean h() {
        return element.isJsonNull();
    }

    /** getAsJsonObject */
    public e i() {
        return new e(element.getAsJsonObject());
    }
}
