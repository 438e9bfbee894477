/*
 * Rescales an activity's display metrics so that dp and sp units map to a design size of 360 dp
 * wide or 667 dp tall. setDensity must run first, from the Application, to cache the system
 * density, scaled density, display metrics and status bar height in static fields. setDefault or
 * setOrientation then overwrite each activity's density values from those cached figures. A
 * registered callback keeps the cached scaled density in step with system font size changes.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机屏幕信息
 */
public class ScreenManager {

    private static final String SCREEN_WIDTH = "width";

    /**
     * Zero until setDensity first runs; a non-zero value also marks the class as initialized.
     */
    private static float appDensity;
    private static float appScaledDensity;
    private static int barHeight;

    private static DisplayMetrics appDisplayMetrics;

    /**
     * 在Application 设置默认值
     */
    public static void setDensity(final Application application) {
        // Metrics and status bar height are refreshed on every call, before the initialized check
        // returns early.
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        barHeight = getStatusBarHeight(application);

        /**
         * 已初始化则不再重复设置
         */
        if (appDensity != 0) {
            return;
        }
        appDensity = appDisplayMetrics.density;
        appScaledDensity = appDisplayMetrics.scaledDensity;

        /**
         * 添加字体变化监听
         */
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Re-reading the scaled density lets activities set up later keep the user's new
                // font scale.
                if (newConfig != null && newConfig.fontScale > 0) {
                    appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * 设置适配
     */
    public static void setDefault(final Activity activity) {
        setAppOrientation(activity, SCREEN_WIDTH);

    }

    /**
     * @param orientation 方向 ("height" 按高度适配，其他按宽度适配)
     * @see ScreenManager#SCREEN_WIDTH
     */
    public static void setOrientation(final Activity activity, String orientation) {
        setAppOrientation(activity, orientation);
    }

    /**
     * 计算 density
     */
    private static void setAppOrientation(Activity activity, String orientation) {
        float targetDensity;
        int densityDpi;
        // orientation must be non-null; any value other than "height" selects width mode.
        if (orientation.equals("height")) {
            // Height mode leaves out the status bar; e.g. 1920 px tall with a 72 px bar gives 1848
            // / 667 ≈ 2.77.
            float screenHeight = appDisplayMetrics.heightPixels - barHeight;
            float designHeight = 667;
            targetDensity = screenHeight / designHeight;
        } else {
            float screenWidth = appDisplayMetrics.widthPixels;
            float designWidth = 360;
            // Width mode: 1080 px wide gives 1080 / 360 = 3.0, so 360 dp spans the full screen
            // width.
            targetDensity = screenWidth / designWidth;
        }
        // Keeps the system font scale ratio; e.g. density 3.0 and scaled density 3.3 give a ratio
        // of 1.1, so a target of 3.0 becomes 3.3.
        float targetScaleDensity = targetDensity * (appScaledDensity / appDensity);
        // 160 dpi is the baseline for density 1.0, so a density of 3.0 gives 480 dpi.
        densityDpi = (int) (160 * targetDensity);
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        // The activity's metrics object is changed in place, so later dp and sp conversions
        // through those resources use the new values.
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaleDensity;
        activityMetrics.densityDpi = densityDpi;
    }

    /**
     * 安全计算
     *
     * @param v1 被除数
     * @param v2 除数
     */
    public static final Double division(double v1, double v2) {
        // Returns a boxed 0.0 instead of Infinity or NaN when the divisor is zero.
        if (v2 != 0)
            return v1 / v2;
        else
            return 0d;
    }


    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {

        int statusHeight = 0;
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform resource was not found, and the height stays 0.
        if (resId > 0) {
            statusHeight = res.getDimensionPixelSize(resId);
        }
        return statusHeight;
    }


    /**
     * 获得屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        //得到WindowManager
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //得到屏幕的宽高(像素px)
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        //得到WindowManager
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //得到屏幕的宽高(像素px)
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
