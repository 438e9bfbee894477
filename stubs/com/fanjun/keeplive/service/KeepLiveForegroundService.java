// Stand-in for KeepLive's foreground service: posts KeepLive's notification and passes its taps to the listener.
package com.fanjun.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;

public class KeepLiveForegroundService extends Service {

    /** The action of the notification's tap intent, delivered back to this service. */
    public static final String ACTION_CLICK = "com.fanjun.keeplive.action.NOTIFICATION_CLICK";
    private static final String CHANNEL_ID = "keep_live";
    private static final int NOTIFICATION_ID = 13691;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification config = KeepLive.foregroundNotification;
        if (intent != null && ACTION_CLICK.equals(intent.getAction())) {
            config.getForegroundNotificationClickListener().foregroundNotificationClick(this, intent);
            return START_NOT_STICKY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "KeepLive", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent click = new Intent(this, KeepLiveForegroundService.class).setAction(ACTION_CLICK);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(config.getTitle())
                .setContentText(config.getDescription())
                .setSmallIcon(config.getIconRes())
                .setContentIntent(PendingIntent.getService(this, 0, click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // Posting again under the same id replaces the notification shown before.
        startForeground(NOTIFICATION_ID, notification);
        KeepLive.keepLiveService.onWorking();
        // START_NOT_STICKY lets the system leave this service stopped after it kills the process,
        // unlike KeepLive, whose services ask to be restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onStop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
