/*
 * Builds a track from a b_2 element in parse and exposes thirteen of its fields through getters.
 * parse fills required keys directly and optional ones only behind a guard, trims the duration
 * text, and builds the file address from track_file. If an UnsupportedOperationException is raised
 * while reading, it prints the stack trace and returns null.
 */
package com.example.freemusicarchive.model;

import com.google.a.b_2;
import com.google.a.e;

import java.io.Serializable;

public class Track implements Serializable {
    private int trackId;
    private String title;
    private String url;
    private String imageFile;
    private String languageCode;
    /**
     * Display text; parse removes a leading hour part of zero.
     */
    private String duration;
    private int trackNumber;
    private int discNumber;
    private String explicit;
    private String explicitNotes;
    private String copyrightC;
    private String copyrightP;
    private String composer;
    private String lyricist;
    private String publisher;
    private int instrumental;
    private String information;
    private String dateRecorded;
    private int comments;
    private int favorites;
    private int listens;
    private int interest;
    private int bitRate;
    private String dateCreated;
    /**
     * A full address formed by putting a fixed base path in front of the track_file value.
     */
    private String fileUrl;
    private int artistId;
    private String artistName;
    private String artistUrl;
    private String artistWebsite;
    private int albumId;
    private String albumTitle;
    private String albumUrl;
    private String licenseTitle;
    private String licenseUrl;
    private String licenseImageFile;
    private String licenseImageFileLarge;
    private int licenseParentId;

    private Track() { }

    public String getTrackTitle() {
        return title;
    }

    public String getTrackUrl() {
        return url;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getDuration() {
        return duration;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getListens() {
        return listens;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistUrl() {
        return artistUrl;
    }

    public String getLicenseTitle() {
        return licenseTitle;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getLicenseImageFile() {
        return licenseImageFile;
    }

    /**
     * Returns null instead of a Track when reading fails with UnsupportedOperationException, so
     * code that collects results has to cope with null entries.
     */
    public static Track parse(b_2 element) {
        e obj = element.i();
        Track item = new Track();
        // Guards come in two forms, obj.a(key) and obj.b(key) != null, each followed by the h()
        // check; when a guard fails, the field keeps null or 0.
        try {
            item.trackId = obj.b("track_id").c();
            item.title = obj.b("track_title").b();
            if (obj.a("track_url") && !obj.b("track_url").h())
                item.url = obj.b("track_url").b();
            // track_image_file is read with no guard, and unlike Album and Artist there is no
            // mapping from a placeholder to null here.
            item.imageFile = obj.b("track_image_file").b();
            if (obj.a("language_code") && !obj.b("language_code").h())
                item.languageCode = obj.b("language_code").b();
            item.duration = obj.b("track_duration").b();
            // Strips a zero hour: "00:03:25" (length 8) becomes "03:25", while "00:45" (length 5)
            // and "01:02:03" are left as they are.
            if (item.duration.length() > 5 && item.duration.startsWith("00:"))
                item.duration = item.duration.substring(3);
            if (obj.a("track_number") && !obj.b("track_number").h())
                item.trackNumber = obj.b("track_number").c();
            if (obj.a("track_disc_number") && !obj.b("track_disc_number").h())
                item.discNumber = obj.b("track_disc_number").c();
            if (obj.b("track_explicit") != null && !obj.b("track_explicit").h())
                item.explicit = obj.b("track_explicit").b();
            if (obj.b("track_explicit_notes") != null && !obj.b("track_explicit_notes").h())
                item.explicitNotes = obj.b("track_explicit_notes").b();
            if (obj.b("track_copyright_c") != null && !obj.b("track_copyright_c").h())
                item.copyrightC = obj.b("track_copyright_c").b();
            if (obj.b("track_copyright_p") != null && !obj.b("track_copyright_p").h())
                item.copyrightP = obj.b("track_copyright_p").b();
            if (obj.b("track_composer") != null && !obj.b("track_composer").h())
                item.composer = obj.b("track_composer").b();
            if (obj.b("track_lyricist") != null && !obj.b("track_lyricist").h())
                item.lyricist = obj.b("track_lyricist").b();
            if (obj.b("track_publisher") != null && !obj.b("track_publisher").h())
                item.publisher = obj.b("track_publisher").b();
            if (obj.b("track_instrumental") != null && !obj.b("track_instrumental").h())
                item.instrumental = obj.b("track_instrumental").c();
            if (obj.b("track_information") != null && !obj.b("track_information").h())
                item.information = obj.b("track_information").b();
            if (obj.b("track_date_recorded") != null && !obj.b("track_date_recorded").h())
                item.dateRecorded = obj.b("track_date_recorded").b();
            if (obj.b("track_comments") != null && !obj.b("track_comments").h())
                item.comments = obj.b("track_comments").c();
            // favorites and listens are read with no guard, while comments above and interest
            // below have one.
            item.favorites = obj.b("track_favorites").c();
            item.listens = obj.b("track_listens").c();
            if (obj.b("track_interest") != null && !obj.b("track_interest").h())
                item.interest = obj.b("track_interest").c();
            if (obj.a("track_bit_rate") && !obj.b("track_bit_rate").h())
                item.bitRate = obj.b("track_bit_rate").c();
            item.dateCreated = obj.b("track_date_created").b();
            // On success fileUrl is never null, because the track_file value is appended to a
            // fixed base.
            item.fileUrl = "https://freemusicarchive.org/file/" + obj.b("track_file").b();
            item.artistId = obj.b("artist_id").c();
            item.artistName = obj.b("artist_name").b();
            if (obj.b("artist_url") != null && !obj.b("artist_url").h())
                item.artistUrl = obj.b("artist_url").b();
            if (obj.b("artist_website") != null && !obj.b("artist_website").h())
                item.artistWebsite = obj.b("artist_website").b();
            // When the album guards fail, albumId stays 0 and albumTitle and albumUrl stay null.
            if (obj.b("album_id") != null && !obj.b("album_id").h())
                item.albumId = obj.b("album_id").c();
            if (obj.b("album_title") != null && !obj.b("album_title").h())
                item.albumTitle = obj.b("album_title").b();
            if (obj.b("album_url") != null && !obj.b("album_url").h())
                item.albumUrl = obj.b("album_url").b();
            // The three license fields that have getters use the obj.a guard, while the large
            // image and parent id below use the null test.
            if (obj.a("license_title") && !obj.b("license_title").h())
                item.licenseTitle = obj.b("license_title").b();
            if (obj.a("license_url") && !obj.b("license_url").h())
                item.licenseUrl = obj.b("license_url").b();
            if (obj.a("license_image_file") && !obj.b("license_image_file").h())
                item.licenseImageFile = obj.b("license_image_file").b();
            if (obj.b("license_image_file_large") != null && !obj.b("license_image_file_large").h())
                item.licenseImageFileLarge = obj.b("license_image_file_large").b();
            if (obj.b("license_parent_id") != null && !obj.b("license_parent_id").h())
                item.licenseParentId = obj.b("license_parent_id").c();
        } catch (UnsupportedOperationException ex) {
            // Only UnsupportedOperationException is caught; other exceptions from the reads pass
            // to the caller.
            ex.printStackTrace();
            return null;
        }
        return item;
    }
}
