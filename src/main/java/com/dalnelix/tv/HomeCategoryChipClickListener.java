package com.dalnelix.tv;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

/**
 * Click listener for one category chip on Home: holds the chip, its container and the idle and
 * picked colours, and hands them with the clicked view to HomeActivity.onCategoryChipClick.
 */
public final class HomeCategoryChipClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ApiService.Category category;
    public final ViewGroup container;
    public final int idleBg;
    public final int idleText;
    public final Chip chip;
    public final int pickedBg;
    public final int pickedText;

    public HomeCategoryChipClickListener(HomeActivity activity, ApiService.Category category, ViewGroup container,
            int idleBg, int idleText, Chip chip, int pickedBg, int pickedText) {
        this.activity = activity;
        this.category = category;
        this.container = container;
        this.idleBg = idleBg;
        this.idleText = idleText;
        this.chip = chip;
        this.pickedBg = pickedBg;
        this.pickedText = pickedText;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.onCategoryChipClick(activity, category, container, idleBg, idleText, chip,
                pickedBg, pickedText, view);
    }
}
