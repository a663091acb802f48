/*
 * Checks SearchActivity under Robolectric against the local FMA server: a search started from
 * MainActivity's search view, result paging, the fallback retry for a query with no matches, both
 * error views and their tap-to-retry, and how the ad banner and list padding look after rotation.
 * Each test creates the activity from an ACTION_SEARCH intent whose SearchManager.QUERY extra
 * holds the query, which is the intent MainActivity sends.
 */
package com.example.freemusicarchive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.example.freemusicarchive.Fma;
import com.wpsapp.mp3downloadmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    private void search(Intent intent) {
        // The controller is kept for configurationChange in the rotation test.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible();
        activity = controller.get();
    }

    private void search(String query) {
        search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private void assertShows(String... rows) throws Exception {
        Fma.idleUntil(() -> list().getAdapter().getItemCount() == rows.length);
        assertEquals(Arrays.asList(rows), Fma.rows(list()));
    }

    private View banner() {
        // The banner is looked up anew each time because rotation replaces it.
        return ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void searchFromTheMainScreenListsMatchesAndPages() throws Exception {
        Fma.useStandIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The toolbar menu may be inflated after setup returns, so the looper runs until the
        // search item exists.
        Fma.idleUntil(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search) != null);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // Submitting calls MainActivity's onQueryTextSubmit; Robolectric records the started
        // intent instead of launching it, so the test launches SearchActivity from that intent
        // itself.
        searchView.setQuery("light", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        search(intent);
        assertEquals("light", activity.getSupportActionBar().getTitle());
        // The first page holds 4 matches; scrolling to position 3 loads the rest, giving the 6
        // rows checked below.
        Fma.idleUntil(() -> list().getAdapter().getItemCount() == 4);
        list().scrollToPosition(3);
        assertShows("Morning Light", "Tidal Light", "Neon Light", "Lantern Light", "Summit Light", "Sol Light");
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void aQueryWithoutMatchesRetriesWithOneOfItsCharacters() throws Exception {
        Fma.useStandIn();
        search("zzz");
        // zzz matches nothing, and the retry with one of its characters gives these two tracks.
        assertShows("Blue Note Walk", "Lantern Light");
    }

    @Test
    public void noMatchesShowTheSearchErrorViewAndTapSearchesAgain() throws Exception {
        Fma.useStandIn();
        // qqq matches nothing, even after the retry, so the search error view appears instead of
        // rows.
        search("qqq");
        final View searchError = activity.findViewById(R.id.search_error_container);
        Fma.idleUntil(() -> searchError.getVisibility() == View.VISIBLE);
        searchError.performClick();
        assertEquals(View.GONE, searchError.getVisibility());
        // Right after the tap, before any idling, the error view is already hidden and isLoading
        // is already true, so the new search starts within the click handler.
        assertEquals(true, activity.isLoading);
        // The data has not changed, so the repeated search fails the same way and the view comes
        // back.
        Fma.idleUntil(() -> searchError.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableApiShowsTheErrorViewAndTapLoadsAgain() throws Exception {
        // The address is switched before the activity exists, so its very first search fails.
        Fma.useUnreachable();
        search("light");
        final View error = activity.findViewById(R.id.error_container);
        Fma.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        Fma.useStandIn();
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        Fma.idleUntil(() -> list().getAdapter().getItemCount() == 4);
    }

    @Test
    public void rotationRecreatesTheHiddenBannerAndPadsTheList() throws Exception {
        Fma.useStandIn();
        search("light");
        View banner = banner();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // After rotation there is a new banner view, exactly one child in the container, and it is
        // still hidden.
        assertNotSame(banner, banner());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                list().getPaddingLeft());
    }
}
