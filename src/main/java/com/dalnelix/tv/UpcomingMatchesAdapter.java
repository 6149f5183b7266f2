/*
 * Binds matches to item_match_row views. Each row shows team names, the time, a status label
 * colored by inferStatusText, and optional Glide-loaded logos. The watch and notify buttons pass
 * the bound match to callbacks supplied by the activity. updateMatches replaces the whole list and
 * rebinds every row.
 */
package com.dalnelix.tv;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class UpcomingMatchesAdapter extends RecyclerView.Adapter<UpcomingMatchesAdapter.VH> {
    interface OnWatch { void onWatch(UpcomingMatchesActivity.Match match); }
    interface OnNotify { void onNotify(UpcomingMatchesActivity.Match match); }

    /**
     * Not final: updateMatches swaps in the caller's list directly.
     */
    private List<UpcomingMatchesActivity.Match> items;
    private final OnWatch onWatch;
    private final OnNotify onNotify;

    public UpcomingMatchesAdapter(List<UpcomingMatchesActivity.Match> items, OnWatch onWatch, OnNotify onNotify) {
        this.items = items;
        this.onWatch = onWatch;
        this.onNotify = onNotify;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_row, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        UpcomingMatchesActivity.Match match = items.get(position);
        String rawTitle = match.title != null ? match.title : "Live Match";
        String[] split = splitTeams(rawTitle);
        // An explicit team name wins; otherwise a part of the split title is used. For example,
        // title "Egypt vs Qatar" with a null homeName shows "Egypt".
        String homeName = (match.homeName != null && !match.homeName.isEmpty()) ? match.homeName : split[0];
        String awayName = (match.awayName != null && !match.awayName.isEmpty()) ? match.awayName : split[1];

        holder.homeName.setText(homeName);
        holder.awayName.setText(awayName);

        String time = (match.time != null && !match.time.isEmpty()) ? match.time : "Live";
        // Only the subtitle decides the label, and a missing time is shown as "Live".
        String status = inferStatusText(match.subtitle, time);
        holder.matchTime.setText(time);
        holder.sub.setText(status);

        int statusColor;
        // Rose for LIVE, slate for FINISHED, and amber for everything else, which here is always
        // UPCOMING.
        if ("LIVE".equals(status)) {
            statusColor = Color.parseColor("#F43F5E");
        } else if ("FINISHED".equals(status)) {
            statusColor = Color.parseColor("#94A3B8");
        } else {
            statusColor = Color.parseColor("#FBBF24");
        }
        holder.sub.setTextColor(statusColor);

        if (match.homeLogoUrl != null && !match.homeLogoUrl.isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(match.homeLogoUrl).into(holder.homeLogo);
            holder.homeLogo.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed because holders are recycled; without this, a row with no logo
            // would still show the logo of a row bound earlier.
            holder.homeLogo.setVisibility(View.GONE);
        }

        if (match.awayLogoUrl != null && !match.awayLogoUrl.isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(match.awayLogoUrl).into(holder.awayLogo);
            holder.awayLogo.setVisibility(View.VISIBLE);
        } else {
            holder.awayLogo.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so a recycled button acts on the current match, not the
        // one it held before.
        holder.watch.setOnClickListener(v -> onWatch.onWatch(match));
        holder.notify.setOnClickListener(v -> onNotify.onNotify(match));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public void updateMatches(List<UpcomingMatchesActivity.Match> matches) {
        this.items = matches;
        // Rebinds all rows with no diffing, which is enough for whole-list refreshes.
        notifyDataSetChanged();
    }

    /**
     * Splits on "vs" with surrounding whitespace, in any case. For example, "A VS B" gives [A, B],
     * "A vs B vs C" drops C, and a title with no separator gives [title, ""], leaving the away
     * name blank.
     */
    private String[] splitTeams(String title) {
        if (title == null) return new String[]{"Team A", "Team B"};
        String t = title.trim();
        String[] parts = t.split("(?i)\\s+vs\\s+");
        if (parts.length >= 2) {
            return new String[]{parts[0].trim(), parts[1].trim()};
        }
        return new String[]{t, ""};
    }

    /**
     * Checks run in order: live, then not started or upcoming, then finished. So "Live now" gives
     * LIVE, "Ended" gives FINISHED, and blank or unrecognized text gives UPCOMING.
     */
    static String inferStatusText(String subtitle, String time) {
        if (subtitle == null || subtitle.trim().isEmpty()) {
            return "UPCOMING";
        }
        String lower = subtitle.trim().toLowerCase();
        if (lower.contains("live") || lower.contains("مباشر")) {
            return "LIVE";
        }
        if (lower.contains("not started") || lower.contains("لم تبدأ")
                || lower.contains("upcoming") || lower.contains("coming soon")) {
            return "UPCOMING";
        }
        if ((lower.contains("finish") || lower.contains("ended") || lower.contains("انتهت"))
                && !lower.contains("not started") && !lower.contains("لم تبدأ")
                && !lower.contains("live")) {
            return "FINISHED";
        }
        if (time != null && !time.trim().isEmpty()) {
            return "UPCOMING";
        }
        return "UPCOMING";
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView homeLogo;
        ImageView awayLogo;
        TextView homeName;
        TextView awayName;
        TextView matchTime;
        TextView title;
        TextView sub;
        Button watch;
        Button notify;

        VH(View itemView) {
            super(itemView);
            // The row takes focus for D-pad navigation, but not in touch mode, so a tap goes
            // straight to the buttons.
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(false);
            homeLogo = itemView.findViewById(R.id.homeLogo);
            awayLogo = itemView.findViewById(R.id.awayLogo);
            homeName = itemView.findViewById(R.id.homeName);
            awayName = itemView.findViewById(R.id.awayName);
            matchTime = itemView.findViewById(R.id.matchTime);
            title = itemView.findViewById(R.id.matchTitle);
            sub = itemView.findViewById(R.id.matchSub);
            watch = itemView.findViewById(R.id.watchBtn);
            notify = itemView.findViewById(R.id.notifyBtn);
        }
    }
}
