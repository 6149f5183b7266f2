package com.dalnelix.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread and outlive the screen that asked: SplashActivity
 * shows them from refresh callbacks and finishes right after.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context ctx, String message, int duration) {
        Context app = ctx.getApplicationContext();
        Runnable show = () -> Toast.makeText(app, message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
