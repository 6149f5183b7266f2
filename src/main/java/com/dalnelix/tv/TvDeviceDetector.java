package com.dalnelix.tv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Tells TVs and Android boxes from phones: orientation, layouts, grid size and the Basic plan's
 * phone-only rule all follow this answer.
 */
public final class TvDeviceDetector {

    private static final String TAG = "TvDeviceDetector";

    private TvDeviceDetector() {
    }

    /** TV UI mode or the leanback feature (boxes may report a normal UI mode). Never throws. */
    public static boolean isTvDevice(Context context) {
        try {
            UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            return (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                    || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        } catch (Exception e) {
            Log.w(TAG, "TV detection failed; treating as a phone", e);
            return false;
        }
    }
}
