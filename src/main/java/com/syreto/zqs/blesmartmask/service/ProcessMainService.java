/*
 * A started, sticky foreground service that keeps the process alive. Each start posts a
 * minimal-importance notification, starts ChannelService, (re)schedules a periodic ScheduleService
 * job, and starts UpTimesService when Utils.isServiceExisted does not report it. startService uses
 * startForegroundService, so onStartCommand has to call startForeground promptly.
 */
package com.syreto.zqs.blesmartmask.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.utils.Utils;

/**
 * Keeps the process alive: runs in the foreground (id 9510, whose notification ChannelService
 * removes again), schedules ScheduleService to restart it, and starts UpTimesService.
 */
public class ProcessMainService extends Service {

    private static final int NOTIFICATION_ID = 9510;
    private static final int JOB_ID = 9511;
    /**
     * 15 × 60 × 1000 = 900000 ms, or 15 minutes, which is JobScheduler's smallest allowed periodic
     * interval.
     */
    private static final long JOB_PERIOD_MS = 15 * 60 * 1000;
    private static final String CHANNEL_ID = "process_main";

    public static void startService(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, ProcessMainService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26 a notification needs its channel to exist. Creating an existing channel
        // again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // Runs on every start command, meeting the startForeground requirement that
        // startForegroundService imposes.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcherr22)
                .setContentTitle(getString(R.string.app_name))
                .build());
        startService(new Intent(this, ChannelService.class));

        // Scheduling with the fixed JOB_ID replaces any pending job with that id, so repeated
        // starts leave one job, not many.
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(this, ScheduleService.class))
                .setPeriodic(JOB_PERIOD_MS)
                .build();
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(job);

        if (!Utils.isServiceExisted(this, UpTimesService.NAME)) {
            startService(new Intent(this, UpTimesService.class));
        }
        // START_STICKY makes the system recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
