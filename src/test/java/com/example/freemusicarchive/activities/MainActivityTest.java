/*
 * Drives MainActivity under Robolectric against the local FMA server and checks each section's
 * action bar title and row titles. Tests switch sections with menu clicks, tap rows to open detail
 * lists, force a network failure, or rotate the activity. assertShows waits for the expected row
 * count before comparing anything, because Ion answers asynchronously on the main looper.
 */
package com.example.freemusicarchive.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.freemusicarchive.Fma;
import com.wpsapp.mp3downloadmusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so configurationChange can recreate the activity in the rotation test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Fma.useStandIn();
        // setup runs onCreate, which shows Recent and starts its first load before any test body
        // runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private void assertShows(String title, String... rows) throws Exception {
        // list() can be null just after a menu click, before the new fragment's view exists, hence
        // the null check.
        Fma.idleUntil(() -> list() != null && list().getAdapter().getItemCount() == rows.length);
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(rows), Fma.rows(list()));
    }

    @Test
    public void opensOnRecentTracks() throws Exception {
        assertShows("Recent", "Morning Light", "Tidal Light", "Signal Fire");
    }

    @Test
    public void menuSwitchesSectionsAndFeaturedAndInterestingLeaveOutNonCommercial() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_featured);
        // Tidal Light, third in Recent's rows, appears in neither Featured nor Interesting.
        assertShows("Featured", "Blue Note Walk", "Morning Light", "Signal Fire");
        shadowOf(activity).clickMenuItem(R.id.action_interesting);
        assertShows("Interesting", "Morning Light", "Lantern Light", "Signal Fire");
        shadowOf(activity).clickMenuItem(R.id.action_recent);
        assertShows("Recent", "Morning Light", "Tidal Light", "Signal Fire");
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_tracks);
        // The first Tracks page has 4 rows; scrolling to the last one, position 3, asks for the
        // next page, and the 8 rows below are those 4 plus the 4 appended.
        Fma.idleUntil(() -> list() != null && list().getAdapter().getItemCount() == 4);
        assertEquals("Tracks", activity.getSupportActionBar().getTitle());
        list().scrollToPosition(3);
        assertShows("Tracks", "Morning Light", "Tidal Light", "Signal Fire", "Neon Light",
                "Blue Note Walk", "Lantern Light", "Summit Light", "Sol Light");
    }

    @Test
    public void unreachableApiShowsTheListErrorViewAndTapLoadsAgain() throws Exception {
        // Recent finishes loading first so that the failure seen below comes only from the Tracks
        // request.
        Fma.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        // The chosen port was free and its socket is closed again, so the request is refused.
        Fma.useUnreachable();
        shadowOf(activity).clickMenuItem(R.id.action_tracks);
        Fma.idleUntil(() -> activity.findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
        View error = activity.findViewById(R.id.error_container);
        // The server address is restored before the tap so the reload the tap starts succeeds.
        Fma.useStandIn();
        error.performClick();
        // Checked before any idling, so the error view must be hidden within the click handler
        // itself.
        assertEquals(View.GONE, error.getVisibility());
        Fma.idleUntil(() -> list().getAdapter().getItemCount() == 4);
    }

    @Test
    public void landscapeGridHasThreeColumnsAndSidePadding() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_artists);
        assertShows("Artists", "Blue Harbor", "Nova Ensemble", "Paper Lanterns", "Cold Summit", "Mira Sol");
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        // +land adds the landscape qualifier; configurationChange then recreates the activity with
        // it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(3, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                list().getPaddingLeft());
    }

    private void tap(int position) {
        // Works because assertShows has already scrolled through every row, so the holder at this
        // position is bound.
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tappingAGenreListsItsTracksUnderItsNameAndBackReturns() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_genres);
        assertShows("Genres", "Rock", "Electronic", "Jazz");
        tap(0);
        assertShows("Rock", "Morning Light", "Tidal Light", "Summit Light");
        // Back returns to Genres, so opening a genre's tracks must have added a back-stack entry.
        activity.onBackPressed();
        assertShows("Genres", "Rock", "Electronic", "Jazz");
    }

    @Test
    public void tappingAnArtistListsItsTracks() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_artists);
        assertShows("Artists", "Blue Harbor", "Nova Ensemble", "Paper Lanterns", "Cold Summit", "Mira Sol");
        tap(4);
        // Mira Sol, position 4, has a single track.
        assertShows("Mira Sol", "Sol Light");
    }

    @Test
    public void tappingAnAlbumListsItsTracks() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_albums);
        assertShows("Albums", "Harbor Lights", "Night Signals", "Jazz Nights", "Summit Tapes", "Sol Sessions");
        tap(2);
        assertShows("Jazz Nights", "Blue Note Walk", "Lantern Light");
    }
}
