/*
 * Base for the album, artist, genre and track lists. It inflates one row layout for every item and
 * hands each row to the subclass's bind. When a callback is given, it calls update once the last
 * row is bound, so more items can be loaded. Subclasses reuse loadImage for pictures and
 * opensTracks for taps that push an ItemTracksFragment.
 */
package com.example.freemusicarchive.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.freemusicarchive.activities.MainActivity;
import com.example.freemusicarchive.fragment.ItemTracksFragment;
import com.example.freemusicarchive.utils.Callback;
import com.squareup.picasso.Picasso;
import com.wpsapp.mp3downloadmusic.R;

import java.io.Serializable;
import java.util.List;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * May be null, in which case no further pages are requested.
     */
    private final Callback callback;
    /**
     * Kept by reference, so the row count and the bound rows follow whatever the caller puts in
     * this list.
     */
    private final List<T> items;

    public ItemAdapter(Callback callback, List<T> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, items.get(position));
        // Binding the last item asks for the next page
        if (callback != null && position == items.size() - 1) {
            callback.update();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void bind(ViewHolder holder, T item);

    public static void loadImage(ImageView view, String imageFile) {
        // A null or empty file name skips the network load and shows the no-cover drawable
        // directly.
        if (imageFile != null && !imageFile.isEmpty()) {
            // The same drawable is shown while the image loads and after a failed load.
            Picasso.with(view.getContext()).load(imageFile).placeholder(R.drawable.album_no_cover)
                    .error(R.drawable.album_no_cover).into(view);
        } else {
            view.setImageResource(R.drawable.album_no_cover);
        }
    }

    // Tapping the row shows the item's tracks, on the back stack
    public static void opensTracks(View view, final Serializable item) {
        // The listener casts the row's context to MainActivity, so these rows must be inflated
        // inside that activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) v.getContext()).showFragment(ItemTracksFragment.newInstance(item), true);
            }
        });
    }

    /**
     * Looks up the four row views once for each inflated row, so bind never has to search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;
        public final TextView details;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            details = (TextView) view.findViewById(R.id.item_details);
        }
    }
}
