/*
 * Binds a list of strings to a RecyclerView, one text row for each string. It shows the list it is
 * given, and a caller that wants new results passes a new adapter.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SearchRedesignAdapter extends RecyclerView.Adapter<SearchRedesignAdapter.SearchViewHolder> {

    private final Context context;
    private final List<String> items;

    public SearchRedesignAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed to get layout params, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SearchViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binding a reused row only sets its
            // text.
            title = itemView.findViewById(R.id.searchTitle);
        }
    }
}
