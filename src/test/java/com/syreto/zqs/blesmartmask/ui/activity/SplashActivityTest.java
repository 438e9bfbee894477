/*
 * With Bluetooth reported as unsupported, SplashActivity shows a warning dialog. Its OK button
 * finishes the activity, and even three seconds later no other activity has been started.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.app.Dialog;

import com.syreto.zqs.blesmartmask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static com.syreto.zqs.blesmartmask.AppDriver.dialog;
import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Outside zh-CN there is no guide; a phone without Bluetooth gets a warning that closes the app. */
    @Test
    public void noBluetoothWarnsAndCloses() {
        // A static shadow setting, made before the activity is built so it holds from creation.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog warning = dialog();
        assertTrue(shows(warning.getWindow().getDecorView(), "您的手机不支持蓝牙"));
        warning.findViewById(R.id.btn_ok).performClick();
        assertTrue(splash.isFinishing());
        // Three seconds let delayed main-looper work run; the null check then shows none of it
        // started an activity.
        idle(3000);
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }
}
