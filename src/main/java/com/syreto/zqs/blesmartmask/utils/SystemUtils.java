/*
 * Small stateless helpers for locale, network, time formatting, click throttling and the
 * app-settings page. The one piece of shared state is lastClickTime, used by isFastClick.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtils {

    private static final int FAST_CLICK_MS = 500;
    /**
     * 0 means no click has been accepted yet. Elapsed-realtime milliseconds otherwise.
     */
    private static long lastClickTime;

    /**
     * The default locale as "lang-REGION", e.g. "zh-CN".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // A locale without a region gives a trailing dash, for example "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean isCn() {
        Locale locale = Locale.getDefault();
        // Both parts must match, so "zh-TW" or a bare "zh" returns false.
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss": the time of a test record and a chart label.
     */
    public static String current() {
        // SimpleDateFormat is not thread-safe, hence a new one per call. Locale.US keeps ASCII
        // digits in every app language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * True when the previous accepted click was less than FAST_CLICK_MS ago.
     */
    public static boolean isFastClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so setting the clock
        // cannot skew the interval.
        long now = SystemClock.elapsedRealtime();
        // Example: an accepted click at 1000 ms, then 1300 ms is fast (300 < 500) and is not
        // recorded, then 1600 ms gives 600 and is accepted. A rejected click never moves
        // lastClickTime.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Opens the system page of this app's details (permissions).
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an Activity, such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
