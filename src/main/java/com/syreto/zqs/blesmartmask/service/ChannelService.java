/*
 * Short-lived service. Each start logs the intent, briefly enters the foreground, then removes its
 * notification and stops itself. It cannot be bound.
 */
package com.syreto.zqs.blesmartmask.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

public class ChannelService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.e("ChannelService  onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.e("ChannelService  onStartCommand(): intent = [" + intent.toUri(0) + "], flags = [" + flags + "], startId = [" + startId + "]");
        // Enters the foreground with notification id 9510 and a bare Notification; the next line
        // leaves the foreground and removes that notification again.
        startForeground(9510, new Notification());
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.e("ChannelService  onDestroy()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
