/*
 * Builds an album from a b_2 element in parse, which is the only way to get one since the
 * constructor is private. Four getters expose the id, title, artist name and image file; the other
 * parsed fields stay internal.
 */
package com.example.freemusicarchive.model;

import com.google.a.b_2;
import com.google.a.e;

import java.io.Serializable;

public class Album implements Serializable {
    private int albumId;
    private String handle;
    private String title;
    private String url;
    private String type;
    private String artistName;
    private String artistUrl;
    private String producer;
    private String engineer;
    private String information;
    private String dateReleased;
    private int comments;
    private int favourites;
    private int tracks;
    private int listens;
    private String dateCreated;
    private String imageFile;
    private Album() { }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImageFile() {
        return imageFile;
    }

    /**
     * Keys without a guard are read with no check, so the input has to carry them. The five
     * optional text keys are read only when obj.a(key) holds and h() is false, and otherwise they
     * stay null.
     */
    public static Album parse(b_2 element) {
        e obj = element.i();
        Album item = new Album();
        item.albumId = obj.b("album_id").c();
        item.title = obj.b("album_title").b();
        item.handle = obj.b("album_handle").b();
        item.url = obj.b("album_url").b();
        if (obj.a("album_type") && !obj.b("album_type").h())
            item.type = obj.b("album_type").b();
        item.artistName = obj.b("artist_name").b();
        item.artistUrl = obj.b("artist_url").b();
        if (obj.a("album_producer") && !obj.b("album_producer").h())
            item.producer = obj.b("album_producer").b();
        if (obj.a("album_engineer") && !obj.b("album_engineer").h())
            item.engineer = obj.b("album_engineer").b();
        if (obj.a("album_information") && !obj.b("album_information").h())
            item.information = obj.b("album_information").b();
        if (obj.a("album_date_released") && !obj.b("album_date_released").h())
            item.dateReleased = obj.b("album_date_released").b();
        item.comments = obj.b("album_comments").c();
        // album_favourites is guarded by a null test on obj.b instead of obj.a; when the check
        // fails, favourites stays 0.
        if (obj.b("album_favourites") != null && !obj.b("album_favourites").h())
            item.favourites = obj.b("album_favourites").c();
        item.tracks = obj.b("album_tracks").c();
        item.listens = obj.b("album_listens").c();
        item.dateCreated = obj.b("album_date_created").b();
        item.imageFile = obj.b("album_image_file").b();
        // The site's generic album placeholder image is turned into null, so callers can spot a
        // missing cover by a null image file.
        if (item.imageFile.equals("https://freemusicarchive.org/img/generic/album-default-lp-transparent.png"))
            item.imageFile = null;
        return item;
    }
}
