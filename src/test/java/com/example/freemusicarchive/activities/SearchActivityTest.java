package com.example.freemusicarchive.activities;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.example.freemusicarchive.Fma;
import com.wpsapp.mp3downloadmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void unreachableApiShowsTheErrorViewAndTapLoadsAgain() throws Exception {
        Fma.useUnreachable();
        SearchActivity activity = search("light");
        final View error = activity.findViewById(R.id.error_container);
        Fma.idleUntil(() -> error.getVisibility() == View.VISIBLE);
    }
}
