/*
 * Builds an artist from a b_2 element in parse, which the private constructor makes the only
 * factory. Most keys are optional and left null or 0 when their guard fails, and only the id, name
 * and image file are exposed through getters.
 */
package com.example.freemusicarchive.model;

import com.google.a.b_2;
import com.google.a.e;

import java.io.Serializable;

public class Artist implements Serializable {
    private int id;
    private String handle;
    private String url;
    private String name;
    private String bio;
    private String members;
    private String website;
    private String wikipediaPage;
    private String donationUrl;
    private String contact;
    private String location;
    private String activeYearBegin;
    private String activeYearEnd;
    private String relatedProjects;
    private String associatedLabels;
    private int comments;
    private int favourites;
    private String dateCreated;
    private String flattrName;
    private String paypalName;
    private String latitude;
    private String longitude;
    private String imageFile;

    private Artist() { }

    public int getArtistId() {
        return id;
    }

    public String getArtistName() {
        return name;
    }

    public String getImageFile() {
        return imageFile;
    }

    /**
     * Seven keys are read unconditionally: artist_id, handle, url, name, comments, date_created
     * and image_file. Every other key is read only when obj.b returns non-null and its h() is
     * false.
     */
    public static Artist parse(b_2 element) {
        e obj = element.i();
        Artist item = new Artist();
        item.id = obj.b("artist_id").c();
        item.handle = obj.b("artist_handle").b();
        item.url = obj.b("artist_url").b();
        item.name = obj.b("artist_name").b();
        // A skipped optional text field stays null, with no fallback to an empty string.
        if (obj.b("artist_bio") != null && !obj.b("artist_bio").h())
            item.bio = obj.b("artist_bio").b();
        if (obj.b("artist_members") != null && !obj.b("artist_members").h())
            item.members = obj.b("artist_members").b();
        if (obj.b("artist_website") != null && !obj.b("artist_website").h())
            item.website = obj.b("artist_website").b();
        if (obj.b("artist_wikipedia_page") != null && !obj.b("artist_wikipedia_page").h())
            item.wikipediaPage = obj.b("artist_wikipedia_page").b();
        if (obj.b("artist_donation_url") != null && !obj.b("artist_donation_url").h())
            item.donationUrl = obj.b("artist_donation_url").b();
        if (obj.b("artist_contact") != null && !obj.b("artist_contact").h())
            item.contact = obj.b("artist_contact").b();
        if (obj.b("artist_location") != null && !obj.b("artist_location").h())
            item.location = obj.b("artist_location").b();
        if (obj.b("artist_active_year_begin") != null && !obj.b("artist_active_year_begin").h())
            item.activeYearBegin = obj.b("artist_active_year_begin").b();
        if (obj.b("artist_active_year_end") != null && !obj.b("artist_active_year_end").h())
            item.activeYearEnd = obj.b("artist_active_year_end").b();
        if (obj.b("artist_related_projects") != null && !obj.b("artist_related_projects").h())
            item.relatedProjects = obj.b("artist_related_projects").b();
        if (obj.b("artist_associated_labels") != null && !obj.b("artist_associated_labels").h())
            item.associatedLabels = obj.b("artist_associated_labels").b();
        // comments has no guard while favourites below does, and a skipped favourites stays 0.
        item.comments = obj.b("artist_comments").c();
        if (obj.b("artist_favourites") != null && !obj.b("artist_favourites").h())
            item.favourites = obj.b("artist_favourites").c();
        item.dateCreated = obj.b("artist_date_created").b();
        if (obj.b("artist_flattr_name") != null && !obj.b("artist_flattr_name").h())
            item.flattrName = obj.b("artist_flattr_name").b();
        if (obj.b("artist_paypal_name") != null && !obj.b("artist_paypal_name").h())
            item.paypalName = obj.b("artist_paypal_name").b();
        // Latitude and longitude are kept as strings and are not parsed to numbers.
        if (obj.b("artist_latitude") != null && !obj.b("artist_latitude").h())
            item.latitude = obj.b("artist_latitude").b();
        if (obj.b("artist_longitude") != null && !obj.b("artist_longitude").h())
            item.longitude = obj.b("artist_longitude").b();
        item.imageFile = obj.b("artist_image_file").b();
        // The generic placeholder image is mapped to null, the same convention Album uses with its
        // own placeholder, so a null image file means no real picture.
        if (item.imageFile.equals("https://freemusicarchive.org/img/generic/album-default-live.png"))
            item.imageFile = null;
        return item;
    }
}
