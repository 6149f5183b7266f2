/*
 * Shows a programme guide screen: a fixed row of time labels, a list of schedule entries fetched
 * from the backend, and a bottom bar that switches to other screens. The layout must be set before
 * the helpers run, since each one looks up views in it. The list is filled asynchronously once the
 * request completes, with an empty list on any failure.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpgRedesignActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because setupTimeline and wireBottomNav call findViewById on this
        // layout and would get null without it.
        setContentView(R.layout.activity_epg_redesign);
        setupTimeline();
        loadGuideFromBackend();
        wireBottomNav();
    }

    private void setupTimeline() {
        LinearLayout row = findViewById(R.id.timeRow);
        // The labels are fixed text and are not derived from the clock or from the fetched
        // schedule.
        List<String> times = Arrays.asList("Now", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00");
        for (String time : times) {
            TextView tv = new TextView(this);
            tv.setText(time);
            // Only the "Now" label gets the accent colour; the hour labels share the muted one.
            tv.setTextColor(time.equals("Now") ? 0xFF00B4D8 : 0xFFCBD5E1);
            tv.setPadding(18, 8, 18, 8);
            tv.setBackgroundResource(R.drawable.nav_tab_bg);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding here are raw pixels, not dp.
            p.setMargins(6, 0, 6, 0);
            tv.setLayoutParams(p);
            row.addView(tv);
        }
    }

    private void loadGuideFromBackend() {
        // The call below passes two fixed ISO-8601 UTC timestamps as its window, so the requested
        // range does not move with the current date.
        ApiService api = RetrofitClient.getApiService();
        // Load the schedule; on an empty result or failure show an empty list.
        api.getUpcomingMatches("2026-01-01T00:00:00Z", "2030-01-01T00:00:00Z").enqueue(new Callback<List<ApiService.ScheduleMatch>>() {
            @Override
            public void onResponse(Call<List<ApiService.ScheduleMatch>> call, Response<List<ApiService.ScheduleMatch>> response) {
                RecyclerView list = findViewById(R.id.epgList);
                // The layout manager is set inside each callback, so the list has none until the
                // response or the failure arrives.
                list.setLayoutManager(new LinearLayoutManager(EpgRedesignActivity.this));
                // An unsuccessful status, a null body or an empty list all fall through to an
                // adapter built with null, which shows zero rows.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    list.setAdapter(new EpgRedesignAdapter(EpgRedesignActivity.this, response.body()));
                } else {
                    list.setAdapter(new EpgRedesignAdapter(EpgRedesignActivity.this, null));
                }
            }

            @Override
            public void onFailure(Call<List<ApiService.ScheduleMatch>> call, Throwable t) {
                // Only the transport-failure path shows a toast; HTTP errors in onResponse end in
                // an empty list with no message.
                Toast.makeText(EpgRedesignActivity.this, "Unable to load guide from backend", Toast.LENGTH_SHORT).show();
                RecyclerView list = findViewById(R.id.epgList);
                list.setLayoutManager(new LinearLayoutManager(EpgRedesignActivity.this));
                list.setAdapter(new EpgRedesignAdapter(EpgRedesignActivity.this, null));
            }
        });
    }

    private void wireBottomNav() {
        findViewById(R.id.bottomNavLive).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            // Each tab finishes this screen after starting its target, so Back does not return
            // here.
            finish();
        });
        findViewById(R.id.bottomNavMovies).setOnClickListener(v -> {
            startActivity(new Intent(this, MoviesSeriesActivity.class));
            finish();
        });
        findViewById(R.id.bottomNavProfile).setOnClickListener(v -> {
            startActivity(new Intent(this, ProfileActivity.class));
            finish();
        });
    }
}
