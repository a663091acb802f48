/*
 * Binds genres as rows tinted with the genre's color and holding only its title; tapping one opens
 * its tracks.
 */
package com.example.freemusicarchive.adapters;

import android.view.View;

import com.example.freemusicarchive.model.Genre;

import java.util.List;

public class GenreAdapter extends ItemAdapter<Genre> {

    public GenreAdapter(List<Genre> genres) {
        // With a null callback, binding the last genre never asks for more pages, so the list
        // stays as given.
        super(null, genres);
    }

    @Override
    public void bind(ViewHolder holder, final Genre genre) {
        holder.itemView.setBackgroundColor(genre.getColor());
        holder.image.setVisibility(View.GONE);
        holder.title.setText(genre.getGenreTitle());
        holder.subtitle.setVisibility(View.GONE);
        holder.details.setVisibility(View.GONE);
        opensTracks(holder.itemView, genre);
    }
}
