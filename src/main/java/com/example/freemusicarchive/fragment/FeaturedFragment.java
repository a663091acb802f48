/*
 * Shows featured tracks as a single-column list with dividers, loaded through
 * FmaApi.loadFeaturedTracks into BaseListFragment's shared items list.
 */
package com.example.freemusicarchive.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.freemusicarchive.adapters.TrackAdapter;
import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.model.Track;

public class FeaturedFragment extends BaseListFragment<Track> {

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new TrackAdapter(items);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Takes recyclerView's context and adds the divider to it, which works because
        // onCreateView assigns recyclerView before calling this.
        DividerItemDecoration dividerItem = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItem);
        return layoutManager;
    }

    @Override
    public void loadPage(int page) {
        loading = true;
        // The page argument is not passed on, because this request takes only the callback.
        FmaApi.loadFeaturedTracks(this);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public String getTitle() {
        return "Featured";
    }
}
