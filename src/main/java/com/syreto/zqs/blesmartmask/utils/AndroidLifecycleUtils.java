/*
 * A lifecycle check that callers can run before touching a context from an async callback.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;
import android.content.Context;

public class AndroidLifecycleUtils {

    /**
     * True for null and for an activity that is finishing or destroyed; any other context counts as
     * alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        // Application and Service contexts are not Activities, so they always count as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
