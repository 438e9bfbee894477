/*
 * Brings the app's process back to the foreground when it is not already there. run asks
 * ActivityManager whether this process's entry has foreground importance, and if not it calls
 * startForeground, which launches OnePxActivity in a new task. The static startForeground can also
 * be called directly with any Context.
 */
package com.syreto.zqs.blesmartmask.broadcastreceiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.syreto.zqs.blesmartmask.ui.activity.OnePxActivity;

import java.util.List;

import timber.log.Timber;

class CheckTopTask implements Runnable {
    private Context context;

    CheckTopTask(Context context) {
        this.context = context;

    }

    static void startForeground(Context context) {
        try {
            Intent intent = new Intent(context, OnePxActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity, and
            // SINGLE_TOP reuses an instance already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            Timber.e("CheckTopTask  e:",e);
        }

    }

    @Override
    public void run() {
        boolean isForeground = isForeground(context);
        Timber.e("CheckTopTask  foreground:"+isForeground);
        if (!isForeground) {
            startForeground(context);
        }

    }


    private boolean isForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
            // A null process list counts as background, so run then launches the activity.
            if (appProcessInfoList == null)
                return false;

            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                if (appProcessInfo.pid == Process.myPid()) {
                    // Lower importance values are more foreground, so only IMPORTANCE_FOREGROUND
                    // or lower counts; e.g. IMPORTANCE_VISIBLE is higher and gives false.
                    return appProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            Timber.e("CheckTopTask  e:",e);
        }
        // Reached when the process is not listed or the query threw; both count as background.
        return false;
    }
}
