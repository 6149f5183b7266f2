package com.dalnelix.tv;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-control help for the TV forms: the focused field is kept in the middle of the form's
 * ScrollView so what is around it stays readable, and the back arrow dims while the remote is
 * idle. It listens on the window, because the screens put their own key listeners on the views.
 * Arrow and scroll view may be null.
 */
public class TVFocusNavigator {

    private static final long IDLE_MS = 5000;
    private static final float IDLE_ALPHA = 0.4f;

    private final View decor;
    private final ImageView arrow;
    private final ScrollView scroll;
    private final List<View> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dimArrow;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> {
        if (newFocus != null && views.contains(newFocus)) {
            centre(newFocus);
        }
    };

    public TVFocusNavigator(Activity activity, ImageView arrow, ScrollView scroll) {
        this.decor = activity.getWindow().getDecorView();
        this.arrow = arrow;
        this.scroll = scroll;
        this.dimArrow = () -> {
            if (arrow != null) {
                arrow.animate().alpha(IDLE_ALPHA).setDuration(300).start();
            }
        };
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        onUserInteraction();
    }

    public void attach(View... targets) {
        for (View view : targets) {
            if (view != null) {
                views.add(view);
            }
        }
    }

    /** Any key or touch: show the arrow fully and restart the idle timer. */
    public void onUserInteraction() {
        handler.removeCallbacks(dimArrow);
        if (arrow != null) {
            arrow.animate().cancel();
            arrow.setAlpha(1f);
            handler.postDelayed(dimArrow, IDLE_MS);
        }
    }

    public void cleanup() {
        handler.removeCallbacks(dimArrow);
        ViewTreeObserver observer = decor.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalFocusChangeListener(focusListener);
        }
        views.clear();
    }

    private void centre(View view) {
        for (ViewParent parent = view.getParent(); scroll != null && parent != null; parent = parent.getParent()) {
            if (parent == scroll) {
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                scroll.offsetDescendantRectToMyCoords(view, rect);
                scroll.smoothScrollTo(0, Math.max(0, rect.centerY() - scroll.getHeight() / 2));
                return;
            }
        }
    }
}
