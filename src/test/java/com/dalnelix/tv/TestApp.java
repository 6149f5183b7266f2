package com.dalnelix.tv;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * Robolectric uses this in place of App. It runs no content providers, so this does first what
 * the manifest's androidx.startup InitializationProvider does on a device: start WorkManager.
 */
public class TestApp extends App {
    // Retrofit and OkHttp ask the VM's name whether they run on Android; only there do Retrofit
    // callbacks come back on the main thread, where the screens' toasts and dialogs need them.
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
