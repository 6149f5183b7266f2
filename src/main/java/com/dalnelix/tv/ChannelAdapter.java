package com.dalnelix.tv;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Channel cards for the channel list, favourites and history, with a group filter and a title
 * search. Clicks report the channel's index in the full list, because ChannelsActivity indexes
 * its own unfiltered list (playlist holder, "channel_index") with it.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    public interface OnChannelClickListener {
        void onChannelClick(Channel channel, int position);
    }

    public enum SortBy { TITLE }

    private static final int TYPE_CARD = 0;
    private static final int TYPE_COMPACT = 1;
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|live/))([A-Za-z0-9_-]{11})");

    private final Context context;
    private final OnChannelClickListener listener;
    private List<Channel> allChannels = new ArrayList<>();
    /** Indices into allChannels of the rows shown now. */
    private final List<Integer> shown = new ArrayList<>();
    private String group = "all";
    private String query = "";
    private boolean compactPhoneGrid;
    private int compactCardMaxSizeDp = 120;
    private RecyclerView recyclerView;

    public ChannelAdapter(Context context, List<Channel> channels, OnChannelClickListener listener) {
        this.context = context;
        this.listener = listener;
        updateChannels(channels);
    }

    /** Returns a thumbnail URL for a YouTube link, or null for anything else. */
    public static String getYouTubeThumbnail(String streamUrl) {
        if (streamUrl == null || streamUrl.isEmpty()) return null;
        Matcher m = YOUTUBE_ID.matcher(streamUrl);
        return m.find() ? "https://img.youtube.com/vi/" + m.group(1) + "/hqdefault.jpg" : null;
    }

    public void setCompactPhoneGrid(boolean compact) {
        compactPhoneGrid = compact;
    }

    public void setCompactCardMaxSizeDp(int dp) {
        compactCardMaxSizeDp = dp;
    }

    /**
     * Copies the list first: ChannelsActivity passes the very list it clears and refills, so
     * keeping its reference would empty this adapter.
     */
    public void updateChannels(List<Channel> channels) {
        allChannels = channels != null ? new ArrayList<>(channels) : new ArrayList<>();
        applyFilter();
    }

    /** "all" shows every group; otherwise groups match ignoring case, as the chips do. */
    public void filterByGroup(String group) {
        this.group = group != null ? group : "all";
        applyFilter();
    }

    /** Filters at once, because the caller reads the count right after. */
    public void search(String query) {
        this.query = query != null ? query.trim().toLowerCase(Locale.ROOT) : "";
        applyFilter();
    }

    /** "all" first, then each group of the full list in list order (the chip order). */
    public Set<String> getAllGroups() {
        Set<String> groups = new LinkedHashSet<>();
        groups.add("all");
        for (Channel c : allChannels) groups.add(c.getGroup());
        return groups;
    }

    public int getFilteredItemCount() {
        return shown.size();
    }

    private void applyFilter() {
        shown.clear();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel c = allChannels.get(i);
            boolean groupOk = "all".equalsIgnoreCase(group) || group.equalsIgnoreCase(c.getGroup());
            boolean queryOk = query.isEmpty() || c.getTitle().toLowerCase(Locale.ROOT).contains(query);
            if (groupOk && queryOk) shown.add(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        recyclerView = null;
    }

    /** Grid and list differ only by layout manager, so the card type follows it. */
    @Override
    public int getItemViewType(int position) {
        boolean grid = recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager;
        return compactPhoneGrid && grid ? TYPE_COMPACT : TYPE_CARD;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean compact = viewType == TYPE_COMPACT;
        View v = LayoutInflater.from(parent.getContext()).inflate(
                compact ? R.layout.item_channel_compact : R.layout.item_channel, parent, false);
        if (compact) {
            int maxPx = Math.round(compactCardMaxSizeDp * parent.getResources().getDisplayMetrics().density);
            v.getLayoutParams().height = maxPx;
        }
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder h, int position) {
        int index = shown.get(position);
        Channel c = allChannels.get(index);
        h.name.setText(c.getTitle());
        if (h.category != null) h.category.setText(c.getGroup());
        if (h.number != null) h.number.setText(String.valueOf(index + 1));

        String image = c.hasLogo() ? c.getLogo() : getYouTubeThumbnail(c.getUrl());
        if (h.textThumbnail != null) {
            h.textThumbnail.setText(c.getTitle());
            h.textThumbnail.setVisibility(image == null ? View.VISIBLE : View.GONE);
        }
        Glide.with(context).load(image).placeholder(R.drawable.content_placeholder)
                .error(R.drawable.content_placeholder).into(h.logo);

        h.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onChannelClick(c, index);
        });

        // Only a server channel can be a server favourite; Favourites adds it and lists it.
        h.favorite.setVisibility(c.getId().matches("\\d+") ? View.VISIBLE : View.GONE);
        h.favorite.setOnClickListener(v -> context.startActivity(new Intent(context, FavoritesActivity.class)
                .putExtra(FavoritesActivity.EXTRA_ADD_CHANNEL_ID, Integer.parseInt(c.getId()))));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView category;
        final TextView number;
        final TextView textThumbnail;
        final ImageView logo;
        final ImageButton favorite;

        ChannelViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.channelName);
            category = v.findViewById(R.id.channelCategory);
            number = v.findViewById(R.id.channelNumber);
            textThumbnail = v.findViewById(R.id.textThumbnail);
            logo = v.findViewById(R.id.channelLogo);
            favorite = v.findViewById(R.id.btnFavorite);
        }
    }
}
