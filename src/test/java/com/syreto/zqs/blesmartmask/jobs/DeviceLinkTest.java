/*
 * Drives the device list through three connection outcomes: a mask that fails authentication, a
 * mask that is out of reach, and a remembered mask that drops out and comes back. Mask objects
 * configured before and during the run decide what the scan finds and how each link behaves, and
 * the toasts show which case the app took.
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
public class DeviceLinkTest {

    /** A mask failing authentication is dropped, one out of reach fails to connect; a remembered mask that went away is reconnected. */
    @Test
    public void forgedUnreachableAndReconnectedMasks() {
        Mask forged = Mask.add("02:00:00:00:00:02", "Magic Mask");
        forged.setGenuine(false);
        MainActivity main = main();
        RecyclerView list = connectMask(main);
        Mask mask = Mask.first();
        // There are three rows because the forged mask was added before the scan. Row 1 is that
        // mask, as the tap on it below ends with its link null and the authentication toast.
        assertEquals(3, list.getAdapter().getItemCount());

        idle(1000);
        tapRow(list, 1);
        idle(1000);
        assertNull(forged.getLink());
        assertEquals("设备认证失败，已断开连接", ShadowToast.getTextOfLatestToast());
        assertNotNull(mask.getLink());
        // With the same row out of range, the tap cannot link at all. After 11000 ms the latest
        // toast is the generic connection failure instead.
        forged.setInRange(false);
        tapRow(list, 1);
        idle(11000);
        assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast());

        mask.setInRange(false);
        idle(1000);
        assertNull(mask.getLink());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("00:01 设备已断开连接"));
        // Back in range, the remembered mask has a link again within 20000 ms, with no tap in
        // between.
        mask.setInRange(true);
        idle(20000);
        assertNotNull(mask.getLink());
    }
}
