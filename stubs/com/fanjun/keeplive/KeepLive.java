// Stand-in for KeepLive (com.fanjun.keeplive): keeps the process in the foreground with the given notification.
package com.fanjun.keeplive;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.KeepLiveService;
import com.fanjun.keeplive.service.KeepLiveForegroundService;

public final class KeepLive {

    public enum RunMode {
        ENERGY
    }

    /** The current configuration, read by KeepLiveForegroundService. */
    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;

    private KeepLive() {
    }

    /** Starts the foreground service, or updates its notification when it already runs. */
    public static void startWork(Application application, RunMode runMode,
                                 ForegroundNotification notification, KeepLiveService service) {
        // runMode is never read, and only one foreground service starts, unlike KeepLive, which
        // also runs its own guard services.
        foregroundNotification = notification;
        keepLiveService = service;
        ContextCompat.startForegroundService(application, new Intent(application, KeepLiveForegroundService.class));
    }
}
