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
