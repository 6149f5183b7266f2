/*
 * Shows a list of SavedPlaylist entries as item_playlist rows with each name and URL. A tap goes
 * to the required click listener, and a long press goes to an optional long-click listener along
 * with the row position.
 */
package com.dalnelix.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.VH> {

    /**
     * Holds the caller's list by reference, so callers who change it must notify the adapter
     * themselves.
     */
    private List<SavedPlaylist> list;
    private OnPlaylistClick listener;
    private OnPlaylistLongClick longClickListener;

    public interface OnPlaylistClick {
        void onClick(SavedPlaylist playlist);
    }

    public interface OnPlaylistLongClick {
        void onLongClick(SavedPlaylist playlist, int position);
    }

    public PlaylistAdapter(List<SavedPlaylist> list, OnPlaylistClick listener) {
        this.list = list;
        this.listener = listener;
    }

    public void setOnLongClick(OnPlaylistLongClick listener){
        this.longClickListener = listener;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SavedPlaylist playlist = list.get(position);
        // A null or empty name shows as "Untitled". A null URL is set to an empty string, so a
        // recycled row never keeps an earlier row's URL.
        String displayName = (playlist.name != null && !playlist.name.isEmpty()) ? playlist.name : "Untitled";
        holder.name.setText(displayName);
        holder.url.setText(playlist.url != null ? playlist.url : "");
        // Listeners are set again on every bind because holders are recycled. listener is called
        // without a null check, so the constructor needs a non-null one.
        holder.itemView.setOnClickListener(v -> listener.onClick(playlist));
        holder.itemView.setOnLongClickListener(v->{
            if (longClickListener != null){
                longClickListener.onLongClick(playlist,position);
            }
            // Returning true consumes the long press even when no long-click listener is set, so
            // it never falls through to a click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView name;
        TextView url;

        VH(View v) {
            super(v);
            name = v.findViewById(R.id.playlistName);
            url = v.findViewById(R.id.playlistUrl);
        }
    }
}
