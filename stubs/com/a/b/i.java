package com.a.b;

import android.content.Context;

import com.a.b.e.a;
import com.google.a.e;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.InputStream;

/**
 * Stand-in for Ion under its ProGuard name: hands on to the real Ion. Requests for
 * https://freemusicarchive.org go to the address in the system property fma.url when it is set.
 */
public class i {
    private final Context context;
    private Builders.Any.B request;

    private i(Context context) {
        this.context = context;
    }

    /** with */
    public static i a(Context context) {
        return new i(context);
    }

    /** load */
    public i b(String url) {
        String base = System.getProperty("fma.url");
        if (base != null && url.startsWith("https://freemusicarchive.org")) {
            url = base + url.substring("https://freemusicarchive.org".length());
        }
        request = Ion.with(context).load(url);
        return this;
    }

    /** progress */
    public i b(final s callback) {
        request.progress(callback::a);
        return this;
    }

    /** asJsonObject */
    public a<e> a() {
        return new a<>(request.asJsonObject(), value -> new e((JsonObject) value));
    }

    /** asInputStream */
    public a<InputStream> b() {
        return new a<>(request.asInputStream(), value -> (InputStream) value);
    }
}
