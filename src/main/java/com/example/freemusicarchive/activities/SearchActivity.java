/*
 * Search results screen. The search intent's query goes to FmaApi.searchTracks, and this activity,
 * as the ResultCallback, appends each returned page to the list shown by TrackAdapter. Further
 * pages come through update(), guarded by isLoading and the last PageInfo, until the final page is
 * reached. A swipe-refresh spinner shows loading, and two clickable error views, one for a failed
 * request and one for an empty result, restart from page 1. A banner ad sits in a container, stays
 * hidden until it loads, and is rebuilt on configuration changes.
 */
package com.example.freemusicarchive.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.freemusicarchive.Application;
import com.example.freemusicarchive.adapters.TrackAdapter;
import com.example.freemusicarchive.api.FmaApi;
import com.example.freemusicarchive.api.PageInfo;
import com.example.freemusicarchive.model.Track;
import com.example.freemusicarchive.utils.Callback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.wpsapp.mp3downloadmusic.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements FmaApi.ResultCallback<Track>, Callback {

    private AdView adView;
    private LinearLayout adContainer;
    /**
     * Collects every loaded page in order. It is handed to TrackAdapter in onCreate, and in this
     * class it is only ever appended to, never cleared.
     */
    private List<Track> results = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Paging state from the most recent successful response. It stays null until the first one
     * arrives, which keeps update() from requesting more pages.
     */
    public PageInfo pageInfo;
    private String query;

    /**
     * True while a loadPage request is in flight. Both onLoaded and onLoadFailed clear it, so
     * update() can't send a second request for the same page.
     */
    public boolean isLoading = false;
    private SwipeRefreshLayout refreshLayout;
    private View errorContainer;
    private View searchErrorContainer;
    private RecyclerView recyclerView;

    /**
     * Keeps the banner hidden until an ad has been served, and hides it again on failure so no
     * empty strip remains.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        Application.showInterstitialAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The swipe gesture is turned off, so the spinner is driven only from code while requests
        // run.
        refreshLayout.setEnabled(false);
        // Posted rather than set directly, so the spinner appears once the layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Landscape gets horizontal padding from the activity margin; onConfigurationChanged
        // applies the same rule after rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }

        adapter = new TrackAdapter(this, results);
        recyclerView.setAdapter(adapter);

        ImageView errorIcon = (ImageView) findViewById(R.id.error_icon);
        errorIcon.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_cloud_off)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(128));
        errorContainer = findViewById(R.id.error_container);
        // Tapping either error view restarts the search from page 1, and loadPage hides both error
        // views first.
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
            }
        });

        ImageView searchErrorIcon = (ImageView) findViewById(R.id.search_error_icon);
        searchErrorIcon.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_youtube_searched_for)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(128));
        searchErrorContainer = findViewById(R.id.search_error_container);
        searchErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
            }
        });

        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // Only a search intent starts a query; otherwise query stays null. This first request
        // bypasses loadPage, so isLoading stays false and update() is held back only by pageInfo
        // still being null.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            getSupportActionBar().setTitle(query);
            FmaApi.searchTracks(this, query, 1);
        }

        // ADS
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Stays hidden until adListener.onAdLoaded shows it.
        adView.setVisibility(View.GONE);
        adView.setAdListener(adListener);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(adListener);
    }

    /**
     * Runs only for changes this activity handles itself. Padding is set for landscape and removed
     * otherwise. The banner is replaced by a freshly loaded one so the smart banner is sized for
     * the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        adView.destroy();

        adContainer.removeView(adView);

        adView.destroy();
        adView = new AdView(adContainer.getContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setVisibility(View.GONE);
        adView.setAdListener(adListener);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and the item is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home) super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends the page, stops the spinner and clears isLoading. The empty-result view appears only
     * when the whole list is still empty, so an empty later page leaves earlier results on screen.
     */
    @Override
    public void onLoaded(List<Track> results, PageInfo pageInfo) {
        refreshLayout.setRefreshing(false);
        isLoading = false;
        this.pageInfo = pageInfo;
        this.results.addAll(results);
        adapter.notifyDataSetChanged();

        if (this.results.isEmpty()) {
            searchErrorContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error view appears only when nothing has been loaded yet. A failed later page keeps
     * existing results visible, and since isLoading is cleared, update() can try that page again.
     */
    @Override
    public void onLoadFailed() {
        isLoading = false;
        if (results.isEmpty())
            errorContainer.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Requests the next page only when idle and more pages remain. At page 2 of 5 it calls
     * loadPage(3); at page 5 of 5, or before any PageInfo has arrived, it does nothing.
     */
    @Override
    public void update() {
        if (!isLoading && pageInfo != null && pageInfo.getPage() < pageInfo.getTotalPages()) {
            loadPage(pageInfo.getPage() + 1);
        }
    }

    /**
     * Hides both error views and marks loading before the request goes out.
     */
    public void loadPage(int page) {
        errorContainer.setVisibility(View.GONE);
        searchErrorContainer.setVisibility(View.GONE);
        isLoading = true;
        FmaApi.searchTracks(this, query, page);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * The banner is paused before the superclass pause and resumed after the superclass resume.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Releases the current banner, including one created in onConfigurationChanged.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
