/*
 * Connects a mask and drives three ways the app lets it go. Charging drops the link within 3 s
 * with a toast. After a reconnect, going dormant and then out of range gives the sleep toast and
 * dialog. After another reconnect, the low battery value keeps the link for 10 s but drops it by
 * 15 s with the low-battery dialog.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.support.v7.widget.RecyclerView;

import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceBatteryTest {

    /** A charging mask is let go with a toast, a sleeping one with the sleep notice, one low on battery with a warning. */
    @Test
    public void chargingSleepingAndLowBatteryMasks() {
        MainActivity main = main();
        RecyclerView list = connectMask(main);
        Mask mask = Mask.first();
        mask.setCharging(true);
        idle(3000);
        assertNull(mask.getLink());
        assertEquals("设备正在充电，已断开连接", ShadowToast.getTextOfLatestToast());

        mask.setCharging(false);
        // Taps the first listed mask to reconnect, with 1 s for the link to form.
        tapRow(list, 0);
        idle(1000);
        mask.setDormant(true);
        idle(5000);
        mask.setInRange(false);
        idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设备已休眠，连接已断开"));
        assertTrue(shows(dialog().getWindow().getDecorView(), "已进入休眠"));

        mask.setDormant(false);
        mask.setInRange(true);
        tapRow(list, 0);
        idle(1000);
        assertNotNull(mask.getLink());
        mask.setBattery(0x65);
        // The link must still hold after 10 s and be gone 5 s later, so the drop falls between 10
        // and 15 s after the battery change.
        idle(10000);
        assertNotNull(mask.getLink());
        idle(5000);
        assertNull(mask.getLink());
        assertTrue(shows(dialog().getWindow().getDecorView(), "设备电量低"));
    }
}
