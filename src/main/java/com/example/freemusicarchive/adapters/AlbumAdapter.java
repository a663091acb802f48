/*
 * Binds albums into the shared list row: cover image, album title and artist name, with a tap that
 * opens the album's tracks.
 */
package com.example.freemusicarchive.adapters;

import android.view.View;

import com.example.freemusicarchive.model.Album;
import com.example.freemusicarchive.utils.Callback;

import java.util.List;

public class AlbumAdapter extends ItemAdapter<Album> {

    public AlbumAdapter(Callback callback, List<Album> albums) {
        super(callback, albums);
    }

    @Override
    public void bind(ViewHolder holder, final Album album) {
        loadImage(holder.image, album.getImageFile());
        holder.title.setText(album.getAlbumTitle());
        holder.subtitle.setText(album.getArtistName());
        // Albums have no details text, so that line is hidden rather than left empty.
        holder.details.setVisibility(View.GONE);
        opensTracks(holder.itemView, album);
    }
}
