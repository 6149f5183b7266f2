/*
 * Restores background work after the device boots. The schedule worker runs once right away with
 * no network constraint. The live-matches job is enqueued under the same unique name App uses, so
 * KEEP leaves an already scheduled copy in place instead of adding a second one. Other broadcast
 * actions are ignored.
 */
package com.dalnelix.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class BootReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // A one-time run rather than the six-hour periodic job, which App.onCreate schedules.
            OneTimeWorkRequest schedulerWork = new OneTimeWorkRequest.Builder(SchedulerWorker.class).build();
            WorkManager.getInstance(context).enqueue(schedulerWork);
            
            Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
                
            PeriodicWorkRequest liveMatchesWork = new PeriodicWorkRequest.Builder(
                    LiveMatchesWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "live_matches_worker", ExistingPeriodicWorkPolicy.KEEP, liveMatchesWork);
        }
    }
}
