/*
 * Shows a leanback item made of a spinning progress indicator with a centred caption below it, and
 * sets that caption from the bound item. onCreateViewHolder builds the vertical layout in code,
 * with the spinner as child 0 and the text as child 1. onBindViewHolder depends on that order to
 * find the TextView again.
 */
package com.dalnelix.tv;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

public class LoadingPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // setPadding takes raw pixels, so this 48 is not scaled for screen density.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);

        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        pParams.gravity = android.view.Gravity.CENTER;
        layout.addView(progressBar, pParams);

        // This must remain the second child added, because onBindViewHolder reads it back with
        // getChildAt(1).
        TextView tvText = new TextView(parent.getContext());
        tvText.setTextSize(18);
        tvText.setTextColor(0xFF94A3B8);
        tvText.setGravity(android.view.Gravity.CENTER);
        tvText.setPadding(0, 16, 0, 0);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tParams.gravity = android.view.Gravity.CENTER;
        layout.addView(tvText, tParams);

        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        LinearLayout layout = (LinearLayout) viewHolder.view;
        // Index 1 matches the add order above; adding a view before the caption would make this
        // cast fail or pick the wrong child.
        TextView tv = (TextView) layout.getChildAt(1);
        String msg = "Loading...";
        // A null or non-String item keeps the default text; binding the string "Fetching channels"
        // shows that text instead.
        if (item instanceof String) {
            msg = (String) item;
        }
        tv.setText(msg);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Nothing to unbind
    }
}
