/*
 * Hosts the app's sections in one container and switches between them. On a fresh start it shows
 * the Recent list, each section menu item swaps in a newly built fragment, and submitting text in
 * the search action view launches SearchActivity with an ACTION_SEARCH intent that carries the
 * query. showFragment is the one route by which fragments replace each other here. Top-level
 * sections pass false so they add no back-stack entry, and callers that pass true let Back return
 * to the fragment they replaced.
 */
package com.example.freemusicarchive.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.example.freemusicarchive.fragment.AlbumsFragment;
import com.example.freemusicarchive.fragment.ArtistsFragment;
import com.example.freemusicarchive.fragment.FeaturedFragment;
import com.example.freemusicarchive.fragment.GenresFragment;
import com.example.freemusicarchive.fragment.InterestingFragment;
import com.example.freemusicarchive.fragment.RecentFragment;
import com.example.freemusicarchive.fragment.TracksFragment;
import com.wpsapp.mp3downloadmusic.R;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Skipped after recreation because the fragment manager restores the previous fragment
        // from the saved state, and a new Recent would replace the restored section.
        if (savedInstanceState == null) {
            showFragment(new RecentFragment(), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The search item's action view is a support SearchView, so it is fetched through
        // MenuItemCompat and cast.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action as well.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts nothing; false leaves text changes to SearchView's default
                // handling.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case builds a fresh fragment even when that section is already showing, so choosing
        // the current section again loads it anew.
        switch (item.getItemId()) {
            case R.id.action_recent:
                showFragment(new RecentFragment(), false);
                return true;
            case R.id.action_featured:
                showFragment(new FeaturedFragment(), false);
                return true;
            case R.id.action_interesting:
                showFragment(new InterestingFragment(), false);
                return true;
            case R.id.action_tracks:
                showFragment(new TracksFragment(), false);
                return true;
            case R.id.action_genres:
                showFragment(new GenresFragment(), false);
                return true;
            case R.id.action_artists:
                showFragment(new ArtistsFragment(), false);
                return true;
            case R.id.action_albums:
                showFragment(new AlbumsFragment(), false);
                return true;
        }
        // Ids that are not section items, such as the search item, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment currently sits in R.id.container before adding the new
        // one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            // A null name is enough because entries are only popped one at a time by Back.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
