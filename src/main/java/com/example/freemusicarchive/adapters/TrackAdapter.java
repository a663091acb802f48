/*
 * Binds tracks as text-only rows with the title, the artist and a stats line; tapping a row opens
 * a PlayerDialog for the track instead of a list.
 */
package com.example.freemusicarchive.adapters;

import android.view.View;

import com.example.freemusicarchive.model.Track;
import com.example.freemusicarchive.utils.Callback;
import com.example.freemusicarchive.utils.PlayerDialog;

import java.util.List;

public class TrackAdapter extends ItemAdapter<Track> {

    public TrackAdapter(List<Track> tracks) {
        // Without a callback, the list never requests more pages.
        this(null, tracks);
    }

    public TrackAdapter(Callback callback, List<Track> tracks) {
        super(callback, tracks);
    }

    @Override
    public void bind(ViewHolder holder, final Track track) {
        holder.image.setVisibility(View.GONE);
        holder.title.setText(track.getTrackTitle());
        holder.subtitle.setText(track.getArtistName());
        // Values are joined as returned; for example, a duration of 3:45 with 12 favorites and 300
        // listens shows "3:45  ♥ 12  ▶ 300".
        holder.details.setText(track.getDuration() + "  ♥ " + track.getFavorites() + "  ▶ " + track.getListens());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayerDialog(track, v.getContext()).show();
            }
        });
    }
}
