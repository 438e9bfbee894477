/*
 * Turns connectivity broadcasts into a three-way network state (none 0, mobile 1, wifi 2) and
 * hands it to registered listeners together with the previous state. Callers share the lazily
 * created instance from getInstance and add or remove listeners on it. onReceive picks a state and
 * calls setChange, which notifies every listener and then records that state as oldState for the
 * next change.
 */
package com.syreto.zqs.blesmartmask.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NetworkChange extends BroadcastReceiver {

    private static NetworkChange networkChange;

    public final int wifi = 2;
    public final int mobile = 1;
    public final int none = 0;


    /**
     * Starts as none, so the first notification reports 0 as the old state.
     */
    public int oldState = 0;
    public List<OnNetWorkChange> onNetWorkChange;


    public NetworkChange() {
        onNetWorkChange = new ArrayList<>();
    }

    public static NetworkChange getInstance() {
        if (networkChange == null) {
            networkChange = new NetworkChange();
        }
        return networkChange;
    }


    /**
     * Duplicates are rejected by equals, so one listener is notified once per change.
     */
    public void setOnNetWorkChange(OnNetWorkChange listener) {
        if (onNetWorkChange.contains(listener)) {
            return;
        }
        onNetWorkChange.add(listener);
        Timber.e("NetworkChange  添加一个回调。已设置："+onNetWorkChange.size());
    }

    public void delOnNetWorkChange(OnNetWorkChange listener) {
        if (onNetWorkChange.contains(listener)) {
            onNetWorkChange.remove(listener);
            Timber.e("NetworkChange  删除一个回调。还有："+onNetWorkChange.size());
        }
    }

    private void setChange(int state) {
        for (OnNetWorkChange listener : onNetWorkChange) {
            // A listener must not add or remove listeners inside onChange, since changing the
            // ArrayList during this loop makes its iterator throw ConcurrentModificationException.
            listener.onChange(wifi, mobile, none, oldState, state);
        }
        // Updated only after all listeners ran, so each of them sees the same old state.
        oldState = state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (onNetWorkChange == null) {
            return;
        }
        // Both types must be present and disconnected to report none; if one NetworkInfo is null
        // and the other is not connected, no branch matches and listeners hear nothing.
        if (gprs != null && wifi != null && !gprs.isConnected() && !wifi.isConnected()) {
            Timber.e("NetworkChange  网络不可以用");
            setChange(none);
        } else if (gprs != null && gprs.isConnected()) {
            Timber.e("NetworkChange  仅移动网络可用");
            setChange(mobile);
        } else if (wifi != null && wifi.isConnected()) {
            Timber.e("NetworkChange  Wifi网络可用");
            // The local wifi NetworkInfo shadows the field, so this.wifi is needed to pass code 2.
            setChange(this.wifi);
        }
    }


    public interface OnNetWorkChange {
        /**
         * @param wifi
         * @param mobile
         * @param none
         * @param oldState 老状态
         * @param newState 新状态
         */
        void onChange(int wifi, int mobile, int none, int oldState, int newState);
    }

}
