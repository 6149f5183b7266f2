/*
 * Shows the user's recently watched channels in a vertical list and opens the player for a tapped
 * channel. The channels are read once at creation from RecentWatchManager. When there is no
 * history, the list is hidden and a message view is shown instead. onCreate sets up the header,
 * then the list and its adapter, then loads the data, and loading relies on the adapter created by
 * the list step.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    private RecyclerView historyRecyclerView;
    private TextView emptyStateText;
    private ChannelAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // Order matters: loadHistory calls historyAdapter.updateChannels, and that adapter exists
        // only after setupHistoryList has run.
        setupHeader();
        setupHistoryList();
        loadHistory();
    }

    private void setupHeader() {
        ImageView backButton = findViewById(R.id.back_button);
        // Header views are optional in the layout; missing ones are skipped.
        if (backButton != null) {
            backButton.setOnClickListener(v -> finish());
        }

        TextView title = findViewById(R.id.activity_title);
        if (title != null) {
            title.setText("Watch History");
        }
    }

    private void setupHistoryList() {
        historyRecyclerView = findViewById(R.id.history_recycler);
        emptyStateText = findViewById(R.id.empty_state_text);

        if (historyRecyclerView != null) {
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            ChannelAdapter.OnChannelClickListener channelClickListener =
                (channel, position) -> {
                    // The player receives the channel's title, stream URL and logo under these
                    // extra keys.
                    Intent intent = new Intent(this, PlayerActivity.class);
                    intent.putExtra("channel_name", channel.getTitle());
                    intent.putExtra("stream_url", channel.getUrl());
                    intent.putExtra("logo_url", channel.getLogo());
                    startActivity(intent);
                };

            // Starts empty; rows arrive in loadHistory.
            historyAdapter = new ChannelAdapter(this, new ArrayList<>(), channelClickListener);
            historyRecyclerView.setAdapter(historyAdapter);
        }
    }

    private void loadHistory() {
        // History is read once here, so the list does not refresh while the screen stays open.
        RecentWatchManager recentWatchManager = new RecentWatchManager(this);
        List<Channel> recentChannels = recentWatchManager.getRecentAsChannels();

        // A null result and an empty result both take the empty-state branch.
        if (recentChannels != null && !recentChannels.isEmpty()) {
            if (historyRecyclerView != null) {
                historyRecyclerView.setVisibility(View.VISIBLE);
            }
            if (emptyStateText != null) {
                emptyStateText.setVisibility(View.GONE);
            }
            historyAdapter.updateChannels(recentChannels);
        } else {
            if (historyRecyclerView != null) {
                historyRecyclerView.setVisibility(View.GONE);
            }
            if (emptyStateText != null) {
                emptyStateText.setVisibility(View.VISIBLE);
                emptyStateText.setText("No watch history yet.\nStart watching to build your history!");
            }
        }
    }
}
