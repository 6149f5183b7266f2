/*
 * Binds three parallel lists to movie cards in a RecyclerView, one card per index: titles, genres
 * and poster drawable resource ids. onCreateViewHolder inflates a card, and its holder looks up
 * the three child views once. onBindViewHolder then reads the same position from each list into
 * those views.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MoviesSeriesAdapter extends RecyclerView.Adapter<MoviesSeriesAdapter.MovieViewHolder> {

    private final Context context;
    /**
     * The lists are parallel, so index i in each belongs to the same card. getItemCount counts
     * titles only, so genres and posters need at least as many entries, or binding throws
     * IndexOutOfBoundsException.
     */
    private final List<String> titles;
    private final List<String> genres;
    private final List<Integer> posters;

    public MoviesSeriesAdapter(Context context, List<String> titles, List<String> genres, List<Integer> posters) {
        this.context = context;
        this.titles = titles;
        this.genres = genres;
        this.posters = posters;
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_card, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.genre.setText(genres.get(position));
        // posters holds drawable resource ids rather than URLs, so the image is set at once with
        // no async load.
        holder.poster.setImageResource(posters.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Caches the view lookups so that rebinding a recycled card skips findViewById.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        TextView genre;

        MovieViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.posterImage);
            title = itemView.findViewById(R.id.movieTitle);
            genre = itemView.findViewById(R.id.movieGenre);
        }
    }
}
