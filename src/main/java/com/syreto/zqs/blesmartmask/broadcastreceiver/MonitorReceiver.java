/*
 * Restarts ProcessMainService whenever a broadcast it is registered for arrives, after logging the
 * intent as a URI string; the intent's action and extras do not change what it does.
 */
package com.syreto.zqs.blesmartmask.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syreto.zqs.blesmartmask.service.ProcessMainService;

import timber.log.Timber;

public class MonitorReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.e("MonitorReceiver   onReceive(): intent: " + intent.toUri(0) );
        ProcessMainService.startService(context);

    }


}
