package com.dalnelix.tv;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * Robolectric uses this in place of App. It runs no content providers, so this does first what
 * the manifest's androidx.startup InitializationProvider does on a device: start WorkManager.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        loadRetrofitAsOnDevice();
        super.onCreate();
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: on a device ("Dalvik") it calls back on
     * the main thread, on the JVM on OkHttp's threads, where the app's callbacks cannot toast or
     * touch views. Only Retrofit's platform is loaded under the device's name.
     */
    private static void loadRetrofitAsOnDevice() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
