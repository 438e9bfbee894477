/*
 * Short and long toasts shown with the Application context.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.widget.Toast;

import com.syreto.zqs.blesmartmask.MyApplication;

public class ToastUtils {

    public static void showShortToast(int resId) {
        // The Application context lets toasts work with no Activity, but only after
        // MyApplication.onCreate has set it. Toasts must be made on a thread with a Looper,
        // usually the main thread.
        Toast.makeText(MyApplication.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(MyApplication.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(MyApplication.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
