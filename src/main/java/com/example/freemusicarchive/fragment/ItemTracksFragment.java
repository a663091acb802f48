/*
 * Shows the tracks of one genre, artist or album, passed in as a serializable argument under the
 * key "item". Both loadPage and getTitle read that argument back and choose the FmaApi call or the
 * title by the item's runtime type.
 */
package com.example.freemusicarchive.fragment;

import android.os.Bundle;

import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.model.Album;
import com.example.freemusicarchive.model.Artist;
import com.example.freemusicarchive.model.Genre;

import java.io.Serializable;

// The tracks of a genre, an artist or an album, in the Tracks list
public class ItemTracksFragment extends TracksFragment {

    public static ItemTracksFragment newInstance(Serializable item) {
        ItemTracksFragment fragment = new ItemTracksFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadPage(int page) {
        loading = true;
        Serializable item = getArguments().getSerializable("item");
        if (item instanceof Genre) {
            // Only genre tracks are paged; the artist and album loads do not take the page number.
            FmaApi.loadGenreTracks(this, (Genre) item, page);
        } else if (item instanceof Artist) {
            FmaApi.loadArtistTracks(this, (Artist) item);
        } else {
            // Anything that is neither a Genre nor an Artist is cast to Album, so any other item
            // type throws ClassCastException here and in getTitle.
            FmaApi.loadAlbumTracks(this, (Album) item);
        }
        // The view may not exist yet when a page is requested, so the refresh spinner is shown
        // only if it does.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public String getTitle() {
        Serializable item = getArguments().getSerializable("item");
        if (item instanceof Genre) {
            return ((Genre) item).getGenreTitle();
        } else if (item instanceof Artist) {
            return ((Artist) item).getArtistName();
        }
        return ((Album) item).getAlbumTitle();
    }
}
