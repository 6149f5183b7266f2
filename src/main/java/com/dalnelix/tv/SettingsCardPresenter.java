/*
 * Renders settings entries as cards in a Leanback row. onCreateViewHolder inflates the card layout
 * and caches its two text views in a holder. onBindViewHolder copies an item's title and
 * description into those views. Items of any other type leave the card's existing text untouched.
 */
package com.dalnelix.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * SettingsCardPresenter
 *
 * Leanback Presenter that binds {@link SettingsItem} data objects to
 * item_tv_settings_card.xml views.
 */
public class SettingsCardPresenter extends Presenter {

    /**
     * Holds the two looked-up views, so binding does not search the view tree on every bind.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        TextView title;
        TextView description;

        ViewHolder(View view) {
            super(view);
            title       = view.findViewById(R.id.settings_title);
            description = view.findViewById(R.id.settings_description);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout root's layout params are not resolved against
        // the row container.
        View view = View.inflate(parent.getContext(), R.layout.item_tv_settings_card, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (item instanceof SettingsItem) {
            SettingsItem settings = (SettingsItem) item;
            holder.title.setText(settings.title);
            holder.description.setText(settings.description);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to clear
    }
}
