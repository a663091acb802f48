/*
 * Binds artists into the shared list row, showing only the picture and the name, with a tap that
 * opens the artist's tracks.
 */
package com.example.freemusicarchive.adapters;

import android.view.View;

import com.example.freemusicarchive.model.Artist;
import com.example.freemusicarchive.utils.Callback;

import java.util.List;

public class ArtistAdapter extends ItemAdapter<Artist> {

    public ArtistAdapter(Callback callback, List<Artist> artists) {
        super(callback, artists);
    }

    @Override
    public void bind(ViewHolder holder, final Artist artist) {
        loadImage(holder.image, artist.getImageFile());
        holder.title.setText(artist.getArtistName());
        // Only the title is used, so the subtitle and details are hidden to collapse the row.
        holder.subtitle.setVisibility(View.GONE);
        holder.details.setVisibility(View.GONE);
        opensTracks(holder.itemView, artist);
    }
}
