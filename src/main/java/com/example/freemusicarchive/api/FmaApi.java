/*
 * Static client for the music archive's JSON endpoints. Most loaders build a URL from query
 * parameters and the API key, while the featured and interesting feeds use fixed URLs. Each passes
 * its URL to the i.a(...) chain, and in the handler either reports onLoadFailed when an exception
 * arrives or parses each element into a model object. Elements that parse to null are skipped, and
 * the list goes to ResultCallback.onLoaded. Paged endpoints also pass a PageInfo parsed from the
 * same response, the others pass null, and searchTracks adds a second request when the first
 * matches nothing.
 */
package com.example.freemusicarchive.api;

import com.a.a.b.f;
import com.a.b.i;
import com.example.freemusicarchive.Application;
import com.example.freemusicarchive.model.Album;
import com.example.freemusicarchive.model.Artist;
import com.example.freemusicarchive.model.Genre;
import com.example.freemusicarchive.model.Track;
import com.google.a.b_2;
import com.google.a.e;
import com.wpsapp.mp3downloadmusic.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FmaApi {

    /**
     * Read from a string resource once, when the class is initialised, so it depends on
     * Application.getAppContext() being usable at that point.
     */
    private static final String apiKey = Application.getAppContext().getString(R.string.api_key);

    /**
     * Tracks added in the current month, commercial use only, up to 100. No page parameter is
     * sent, so the PageInfo passed on describes the first page.
     */
    public static void loadRecentTracks(final ResultCallback<Track> callback) {
        String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&commercial=true&added_month=true&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                // On an exception nothing is parsed, and the callback gets only onLoadFailed.
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                List<Track> tracks = new ArrayList<>();
                // Entries under "dataset" are parsed one by one. Those Track.parse returns as null
                // are dropped, so the list can be shorter than the limit.
                for (b_2 element : jsonObjects.c("dataset")) {
                    Track track = Track.parse(element);
                    if (track != null)
                        tracks.add(track);
                }
                callback.onLoaded(tracks, pageInfo);
            }
        });
    }

    /**
     * Fixed feed without the API key. Tracks come from "aTracks" and no PageInfo is parsed, so
     * onLoaded receives null for it.
     */
    public static void loadFeaturedTracks(final ResultCallback<Track> callback) {
        i.a(Application.getAppContext()).b("https://freemusicarchive.org/featured.json").a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("aTracks")) {
                    Track track = Track.parse(element);
                    // Keeps only tracks whose license title exists and doesn't contain
                    // "noncommercial" in any letter case. For example, "Attribution-NonCommercial"
                    // lowercases to a match and is dropped, and a null title is dropped too.
                    if (track != null && track.getLicenseTitle() != null && !track.getLicenseTitle().toLowerCase().contains("noncommercial"))
                        tracks.add(track);
                }
                callback.onLoaded(tracks, null);
            }
        });
    }

    /**
     * Same parsing and license filter as loadFeaturedTracks, applied to a different feed.
     */
    public static void loadInterestingTracks(final ResultCallback<Track> callback) {
        i.a(Application.getAppContext()).b("https://freemusicarchive.org/interesting.json").a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("aTracks")) {
                    Track track = Track.parse(element);
                    if (track != null && track.getLicenseTitle() != null && !track.getLicenseTitle().toLowerCase().contains("noncommercial"))
                        tracks.add(track);
                }
                callback.onLoaded(tracks, null);
            }
        });
    }

    /**
     * Asks for up to 300 genres in one call with no page parameter.
     */
    public static void loadGenres(final ResultCallback<Genre> callback) {
        String url = "https://freemusicarchive.org/api/get/genres.json?limit=300&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                List<Genre> genres = new ArrayList<>();
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                for (b_2 element : jsonObjects.c("dataset")) {
                    Genre genre = Genre.parse(element);
                    if (genre != null)
                        genres.add(genre);
                }
                callback.onLoaded(genres, pageInfo);
            }
        });
    }

    /**
     * One page of 100 artists sorted by favourites. The page number is inserted as given, and the
     * response's paging fields come back as PageInfo so callers can ask for the next one.
     */
    public static void loadArtists(final ResultCallback<Artist> callback, int page) {
        String url = "https://freemusicarchive.org/api/get/artists.json?limit=100&sort_by=artist_favorites&page=" + page + "&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                List<Artist> artists = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Artist artist = Artist.parse(element);
                    if (artist != null)
                        artists.add(artist);
                }
                callback.onLoaded(artists, pageInfo);
            }
        });
    }

    /**
     * Album counterpart of loadArtists: 100 per page, sorted by album favourites.
     */
    public static void loadAlbums(final ResultCallback<Album> callback, int page) {
        String url = "https://freemusicarchive.org/api/get/albums.json?limit=100&sort_by=album_favorites&page=" + page + "&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                List<Album> albums = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Album album = Album.parse(element);
                    if (album != null)
                        albums.add(album);
                }
                callback.onLoaded(albums, pageInfo);
            }
        });
    }

    /**
     * Paged list of commercial-use tracks, 100 per page, with no other filter.
     */
    public static void loadTracksPage(final ResultCallback<Track> callback, int page) {
        String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&page=" + page + "&commercial=true&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Track track = Track.parse(element);
                    if (track != null)
                        tracks.add(track);
                }
                callback.onLoaded(tracks, pageInfo);
            }
        });
    }

    /**
     * All tracks of one artist, by its id, in a single request of up to 100. No PageInfo is
     * parsed, so callers receive null and can't page further.
     */
    public static void loadArtistTracks(final ResultCallback<Track> callback, Artist artist) {
        String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&artist_id=" + artist.getArtistId() + "&commercial=true&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Track track = Track.parse(element);
                    if (track != null)
                        tracks.add(track);
                }
                callback.onLoaded(tracks, null);
            }
        });
    }

    /**
     * Album version of loadArtistTracks, keyed by album id and also reporting a null PageInfo.
     */
    public static void loadAlbumTracks(final ResultCallback<Track> callback, Album album) {
        String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&album_id=" + album.getAlbumId()+ "&commercial=true&api_key=" + apiKey;
        i.a(Application.getAppContext()).b(url).a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    callback.onLoadFailed();
                    return;
                }
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Track track = Track.parse(element);
                    if (track != null)
                        tracks.add(track);
                }
                callback.onLoaded(tracks, null);
            }
        });
    }

    /**
     * Paged genre tracks; a failed request also prints its stack trace before onLoadFailed.
     */
    public static void loadGenreTracks(final ResultCallback<Track> callback, Genre genre, int page) {
        String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&genre_id=" + genre.getGenreId() + "&page=" + page + "&commercial=true&api_key=" + apiKey;
        i.a(Application.getAppContext())
                .b(url)
                .a().a(new f<e>() {
            @Override
            public void a(Exception e, e jsonObjects) {
                if (e != null) {
                    e.printStackTrace();
                    callback.onLoadFailed();
                    return;
                }
                PageInfo pageInfo = PageInfo.parse(jsonObjects);
                List<Track> tracks = new ArrayList<>();
                for (b_2 element : jsonObjects.c("dataset")) {
                    Track track = Track.parse(element);
                    if (track != null)
                        tracks.add(track);
                }
                callback.onLoaded(tracks, pageInfo);
            }
        });
    }

    /**
     * Searches commercial-use tracks page by page, with the query URL-encoded as UTF-8, so "hip
     * hop" is sent as "hip+hop". Each path through this method and its handlers ends in one
     * callback: an encoding failure or request exception gives onLoadFailed, anything else gives
     * onLoaded.
     */
    public static void searchTracks(final ResultCallback<Track> callback, final String query, int page) {
        String url;
        try {
            url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&page=" + page + "&q=" + URLEncoder.encode(query, "UTF-8") + "&commercial=true&api_key=" + apiKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onLoadFailed();
            return;
        }
        i.a(Application.getAppContext())
                .b(url)
                .a().a(new f<e>() {
                    @Override
                    public void a(Exception e, e jsonObjects) {
                        if (e != null) {
                            e.printStackTrace();
                            callback.onLoadFailed();
                            return;
                        }

                        // Declared final so the fallback handler below can capture it. The
                        // fallback appends into the same tracks list and reports this first
                        // response's PageInfo.
                        final PageInfo pageInfo = PageInfo.parse(jsonObjects);

                        final List<Track> tracks = new ArrayList<>();
                        for (b_2 element : jsonObjects.c("dataset")) {
                            Track track = Track.parse(element);
                            if (track != null)
                                tracks.add(track);
                        }

                        // No results: retry with a single random character of the query
                        if (tracks.isEmpty()) {
                            // The index is floor(random × length). For "rock", a random value of
                            // 0.6 gives 2.4, so index 2, and the fallback searches for "c". This
                            // request carries no page parameter.
                            String url = "https://freemusicarchive.org/api/get/tracks.json?limit=100&q=" + query.charAt((int) (Math.random() * query.length())) + "&commercial=true&api_key=" + apiKey;
                            i.a(Application.getAppContext())
                                    .b(url)
                                    .a().a(new f<e>() {
                                @Override
                                public void a(Exception e, e jsonObjects) {
                                    if (e != null) {
                                        e.printStackTrace();
                                        callback.onLoadFailed();
                                        return;
                                    }
                                    // Results of the single-character search fill the still-empty
                                    // list. If this request fails, onLoadFailed is reported
                                    // instead.
                                    for (b_2 element : jsonObjects.c("dataset")) {
                                        Track track = Track.parse(element);
                                        if (track != null)
                                            tracks.add(track);
                                    }
                                    callback.onLoaded(tracks, pageInfo);
                                }
                            });
                        } else {
                            callback.onLoaded(tracks, pageInfo);
                        }
                    }
                });
    }

    /**
     * Receiver for every loader above. onLoaded gets the parsed items, possibly empty, and a
     * PageInfo that is null for the unpaged endpoints; onLoadFailed carries no detail about the
     * error.
     */
    public interface ResultCallback<T> {
        void onLoaded(List<T> items, PageInfo pageInfo);
        void onLoadFailed();
    }
}
