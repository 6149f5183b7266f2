package com.dalnelix.tv;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * Robolectric uses this in place of App. It runs no content providers, so this does first what
 * the manifest's androidx.startup InitializationProvider does on a device: start WorkManager, a
 * new one for each test's application, as each start of the process would (one kept from an
 * earlier test would hand its workers that test's context and queue).
 */
public class TestApp extends App {
    // Retrofit and OkHttp ask the VM's name whether they run on Android; only there do Retrofit
    // callbacks come back on the main thread, where the screens' toasts and dialogs need them.
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void onCreate() {
        // Robolectric leaves the process name unset; WorkManager would take this for a secondary
        // process and run no work at all.
        getApplicationInfo().processName = getPackageName();
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
        super.onCreate();
    }
}
