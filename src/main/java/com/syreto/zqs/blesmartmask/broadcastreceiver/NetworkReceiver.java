/*
 * Posts an EVENT_UP_WATER_DATA message through EventBusUtil when a connectivity broadcast reports
 * a connected, available wifi or mobile network.
 */
package com.syreto.zqs.blesmartmask.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;

import static com.syreto.zqs.blesmartmask.config.Constants.EVENT_UP_WATER_DATA;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The network info is read from the extras under WifiManager.EXTRA_NETWORK_INFO; a
            // missing extra ends handling without an event.
            NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (mNetworkInfo == null) {
                return;
            }
            // Both checks must hold, so a network in the CONNECTED state that reports unavailable
            // sends nothing.
            if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState() && mNetworkInfo.isAvailable()) {
                // Other types, e.g. ConnectivityManager.TYPE_ETHERNET, send no event even when
                // connected.
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    EventBusUtil.sendEvent(new MessageEvent(EVENT_UP_WATER_DATA));
                }
            }
        }

    }
}
