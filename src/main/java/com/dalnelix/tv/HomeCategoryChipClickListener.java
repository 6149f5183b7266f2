package com.dalnelix.tv;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

/**
 * Holds what one chip click needs and passes it, with the clicked view, to a static HomeActivity
 * method.
 */
public final class HomeCategoryChipClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ApiService.Category category;
    public final ViewGroup container;
    public final int intArg1;
    public final int intArg2;
    public final Chip chip;
    public final int intArg3;
    public final int intArg4;

    public HomeCategoryChipClickListener(HomeActivity activity, ApiService.Category category, ViewGroup container,
            int intArg1, int intArg2, Chip chip, int intArg3, int intArg4) {
        this.activity = activity;
        this.category = category;
        this.container = container;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.chip = chip;
        this.intArg3 = intArg3;
        this.intArg4 = intArg4;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match that method's parameters. The four int values are passed
        // through unchanged.
        HomeActivity.$r8$lambda$norE3gPHagm2dNOESFVI8pkLUmM(activity, category, container, intArg1, intArg2, chip,
                intArg3, intArg4, view);
    }
}
