package com.dalnelix.tv;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * D-pad focus for every screen on a TV. It works on the window, not on views, so App can install
 * it before setContentView and the screens' own key and focus listeners stay as they are.
 */
public final class TvNavigationHelper {

    // Windows already set up, so repeated installs add nothing; weak, so finished screens go.
    private static final Map<View, Boolean> INSTALLED = new WeakHashMap<>();

    private TvNavigationHelper() {
    }

    public static void install(Activity activity) {
        if (!TvDeviceDetector.isTvDevice(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (INSTALLED.put(decor, Boolean.TRUE) != null) {
            return;
        }
        // Content laid out after onResume (ChannelsActivity fills its window after a server call)
        // would otherwise leave the remote with nothing focused.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> focusFirstVisible(activity));
    }

    /** Focuses the first visible focusable view when nothing has focus; an empty window is left as is. */
    public static void focusFirstVisible(Activity activity) {
        View decor = activity.getWindow().peekDecorView();
        if (decor != null && !decor.isInTouchMode() && decor.findFocus() == null) {
            decor.requestFocus(View.FOCUS_DOWN);
        }
    }
}
