/*
 * Shared base for the paged list screens. onCreate requests page 1 at once, and onCreateView
 * builds the spinner, two error panels and a RecyclerView from the adapter and layout manager the
 * subclass supplies. FmaApi reports back through onLoaded or onLoadFailed, and results are
 * appended to items before notifyDataSetChanged. The loading flag and pagination gate update, so
 * one next-page request runs at a time and none runs past the last page.
 */
package com.example.freemusicarchive.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.api.PageInfo;
import com.example.freemusicarchive.utils.Callback;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.wpsapp.mp3downloadmusic.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends Fragment implements FmaApi.ResultCallback<T>, Callback {

    /**
     * Shown when a load succeeds but the list is still empty; errorView is shown instead when a
     * load fails with nothing listed.
     */
    private View searchErrorView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public View errorView;
    public RecyclerView.Adapter adapter;
    /**
     * Grows by appending each loaded page; nothing in this class clears it.
     */
    public List<T> items = new ArrayList<>();
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Paging info from the last successful load; it stays null until then, which keeps update from
     * doing anything.
     */
    public PageInfo pagination;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before onCreateView, so swipeRefreshLayout is still null during
        // this call, which is why the subclasses check it.
        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getTitle());
        View view = inflater.inflate(R.layout.fragment_most_recent, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull gesture is turned off, so the spinner serves only as a busy indicator.
        swipeRefreshLayout.setEnabled(false);
        // setRefreshing is deferred to the view's message queue and runs after this method
        // returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        ImageView errorIcon = (ImageView)view.findViewById(R.id.error_icon);
        errorIcon.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_cloud_off)
                .color(ContextCompat.getColor(getContext(), R.color.colorPrimary)).sizeDp(128));
        errorView = view.findViewById(R.id.error_container);
        // Tapping either error panel hides both panels and asks for page 1 again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                searchErrorView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                loadPage(1);
            }
        });
        ImageView searchErrorIcon = (ImageView)view.findViewById(R.id.search_error_icon);
        searchErrorIcon.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_youtube_searched_for)
                .color(ContextCompat.getColor(getContext(), R.color.colorPrimary)).sizeDp(128));
        searchErrorView = view.findViewById(R.id.search_error_container);
        searchErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                searchErrorView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                loadPage(1);
            }
        });
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // recyclerView must be assigned before createLayoutManager runs, because the linear-list
        // subclasses add a divider to it there.
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Landscape gets horizontal side padding; onConfigurationChanged later sets or clears the
        // same padding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps padding and span count in step with orientation without rebuilding the view: 3
        // columns with side padding in landscape, 2 columns with no padding otherwise. Linear
        // layouts get only the padding change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager)layoutManager).setSpanCount(3);
            }
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager)layoutManager).setSpanCount(2);
            }
        }
    }

    @Override
    public void onLoaded(List<T> result, PageInfo pagination) {
        // Clears the spinner and the busy flag first, so update may request the next page as soon
        // as this returns.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        this.pagination = pagination;
        items.addAll(result);
        adapter.notifyDataSetChanged();
        // If the list is empty after appending, this load and every earlier one returned nothing,
        // so the search-error panel is shown.
        if (items.isEmpty()) {
            searchErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        // A failure after some items are already shown leaves them visible and shows no error
        // panel.
        if (items.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public abstract String getTitle();

    public abstract RecyclerView.Adapter createAdapter();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Implementations set loading, start the FmaApi request with this fragment as the callback,
     * and show the spinner if the view exists.
     */
    public abstract void loadPage(int page);

    // Loads the next page when no load is running and more pages remain
    @Override
    public void update() {
        // Example: page 2 of 5 requests page 3, while page 5 of 5, or any call made while loading,
        // does nothing.
        if (!loading && pagination != null && pagination.getPage() < pagination.getTotalPages()) {
            loadPage(pagination.getPage() + 1);
        }
    }
}
