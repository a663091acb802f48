/*
 * Lists artists in a grid, feeding pages from FmaApi.loadArtists into the shared items list of
 * BaseListFragment and giving ArtistAdapter this fragment as well as the list.
 */
package com.example.freemusicarchive.fragment;

import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.freemusicarchive.adapters.ArtistAdapter;
import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.model.Artist;

public class ArtistsFragment extends BaseListFragment<Artist> {
    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ArtistAdapter(this, items);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Uses the same span rule as the base class's rotation handling: 3 columns in landscape
        // and 2 in portrait.
        int count = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
        return new GridLayoutManager(getActivity(), count);
    }

    @Override
    public void loadPage(int page) {
        // The fragment is marked busy before the request, so update does not start another page
        // while this one is pending.
        loading = true;
        FmaApi.loadArtists(this, page);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public String getTitle() {
        return "Artists";
    }
}
