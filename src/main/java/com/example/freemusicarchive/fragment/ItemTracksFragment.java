package com.example.freemusicarchive.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.freemusicarchive.adapters.TrackAdapter;
import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.model.Album;
import com.example.freemusicarchive.model.Artist;
import com.example.freemusicarchive.model.Genre;
import com.example.freemusicarchive.model.Track;

import java.io.Serializable;

// The tracks of a genre, an artist or an album
public class ItemTracksFragment extends BaseListFragment<Track> {

    public static ItemTracksFragment newInstance(Serializable item) {
        ItemTracksFragment fragment = new ItemTracksFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new TrackAdapter(this, items);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItem = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItem);
        return layoutManager;
    }

    @Override
    public void loadPage(int page) {
        loading = true;
        Serializable item = getArguments().getSerializable("item");
        if (item instanceof Genre) {
            FmaApi.loadGenreTracks(this, (Genre) item, page);
        } else if (item instanceof Artist) {
            FmaApi.loadArtistTracks(this, (Artist) item);
        } else {
            FmaApi.loadAlbumTracks(this, (Album) item);
        }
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
