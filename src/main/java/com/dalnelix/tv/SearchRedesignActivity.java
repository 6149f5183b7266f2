/*
 * Shows a fixed list of seven titles and filters it as the user types. Each text change makes a
 * new list and sets a new adapter on the RecyclerView, so the adapter never changes its list in
 * place.
 */
package com.dalnelix.tv;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchRedesignActivity extends AppCompatActivity {

    private final List<String> allItems = Arrays.asList(
            "Prime Sports", "Premier League Live", "The Last Stand", "Cartoon Hour",
            "Movie Night Premium", "Live Football HD", "Series Spotlight"
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_redesign);

        RecyclerView results = findViewById(R.id.searchResults);
        EditText input = findViewById(R.id.searchInput);
        results.setLayoutManager(new LinearLayoutManager(this));
        // The fixed-size list from Arrays.asList is copied, so the adapter gets its own list.
        results.setAdapter(new SearchRedesignAdapter(this, new ArrayList<>(allItems)));

        // Without the input field no listener is added and the full list stays on screen.
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Matching is case-insensitive and an empty query matches every title. For
                    // example "pr" keeps "Prime Sports", "Premier League Live" and "Movie Night
                    // Premium".
                    String q = s.toString().trim().toLowerCase();
                    List<String> filtered = new ArrayList<>();
                    for (String item : allItems) {
                        if (item.toLowerCase().contains(q)) filtered.add(item);
                    }
                    // With no match, the message is added as an ordinary row, so the list never
                    // shows as empty.
                    if (filtered.isEmpty()) filtered.add("No results found");
                    results.setAdapter(new SearchRedesignAdapter(SearchRedesignActivity.this, filtered));
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }
}
