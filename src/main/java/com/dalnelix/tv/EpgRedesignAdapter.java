/*
 * Binds schedule entries from the backend to guide rows, with one inflated row per entry and fixed
 * fallback text for any missing channel name, title or start time.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EpgRedesignAdapter extends RecyclerView.Adapter<EpgRedesignAdapter.EpgViewHolder> {
    private final Context context;
    private final List<ApiService.ScheduleMatch> items;

    public EpgRedesignAdapter(Context context, List<ApiService.ScheduleMatch> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing; a
        // non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public EpgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_epg_redesign, parent, false);
        return new EpgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpgViewHolder holder, int position) {
        ApiService.ScheduleMatch row = items.get(position);
        holder.channel.setText(row.channel_name != null ? row.channel_name : "Live Channel");
        holder.programme.setText(row.title != null ? row.title : "Live programme");
        // The start time is shown as the raw string from the server, with no parsing or
        // formatting.
        holder.time.setText(row.start_time != null ? row.start_time : "Now");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EpgViewHolder extends RecyclerView.ViewHolder {
        TextView channel;
        TextView programme;
        TextView time;

        /**
         * The three views are looked up once per holder, so binding only has to set their text.
         */
        EpgViewHolder(@NonNull View itemView) {
            super(itemView);
            channel = itemView.findViewById(R.id.epgChannel);
            programme = itemView.findViewById(R.id.epgProgramme);
            time = itemView.findViewById(R.id.epgTime);
        }
    }
}
