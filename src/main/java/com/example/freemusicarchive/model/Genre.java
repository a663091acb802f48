/*
 * Builds a genre from a b_2 element, turning genre_color into a packed ARGB int with
 * Color.parseColor.
 */
package com.example.freemusicarchive.model;

import android.graphics.Color;

import com.google.a.b_2;
import com.google.a.e;

import java.io.Serializable;

public class Genre implements Serializable {
    private int id;
    private int parentId;
    private String title;
    private String handle;
    private int color;

    private Genre() { }

    public int getGenreId() {
        return id;
    }

    public String getGenreTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public static Genre parse(b_2 element) {
        e obj = element.i();
        Genre item = new Genre();
        item.id = obj.b("genre_id").c();
        // When this guard fails, parentId stays 0.
        if (obj.b("genre_parent_id") != null && !obj.b("genre_parent_id").h())
            item.parentId = obj.b("genre_parent_id").c();
        item.title = obj.b("genre_title").b();
        item.handle = obj.b("genre_handle").b();
        // Color.parseColor throws IllegalArgumentException for text it cannot read. For example,
        // "#FF0000" becomes 0xFFFF0000, and formats other than #RRGGBB, #AARRGGBB or a known
        // colour name fail.
        item.color = Color.parseColor(obj.b("genre_color").b());
        return item;
    }
}
