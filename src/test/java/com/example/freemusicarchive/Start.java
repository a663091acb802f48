/*
 * Launches MainActivity under Robolectric against the server that Fma.useStandIn starts, and
 * prints what the Recent screen shows instead of asserting on it. It waits for the first page to
 * arrive, prints the action bar title, then prints one line per row as title | subtitle, adding |
 * details only when that view is visible.
 */
package com.example.freemusicarchive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.freemusicarchive.activities.MainActivity;
import com.example.freemusicarchive.adapters.ItemAdapter;
import com.wpsapp.mp3downloadmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: launches MainActivity in its host, Robolectric, against the FMA stand-in, and prints the Recent screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Fma.useStandIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Ion delivers its results on the main looper, so the looper is run until rows exist.
        Fma.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds holders only for rows on screen, so each position is scrolled
            // into view and laid out first; otherwise findViewHolderForAdapterPosition would
            // return null.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            ItemAdapter.ViewHolder row = (ItemAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            System.out.println(row.title.getText() + " | " + row.subtitle.getText()
                    + (row.details.getVisibility() == View.VISIBLE ? " | " + row.details.getText() : ""));
        }
    }
}
