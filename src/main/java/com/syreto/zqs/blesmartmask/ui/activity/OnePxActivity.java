/*
 * A minimal Activity sized to one pixel. It registers a SCREEN_ON receiver in onCreate and
 * unregisters it in onDestroy; the two calls stay paired over the activity's life. Either the
 * screen-on broadcast or a touch finishes it.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * A 1x1 px window at the top left that keeps the process in the foreground; it closes when the
 * screen comes back on or on any touch.
 */
public class OnePxActivity extends Activity {

    private final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With START|TOP gravity, x and y count from the top-left corner, so 0,0 places the pixel
        // there.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        // Returning true consumes the touch, so it goes no further.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Must mirror the registration in onCreate, or the receiver would leak with the destroyed
        // activity.
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }
}
