/*
 * Walks the device tab's normal path. The location-permission dialog is confirmed, the system
 * request is answered as granted, and the scan fills two rows. A tap on row 0 connects the mask
 * that Mask.first() returns. The row at position 1 must then show the version text, the connected
 * icon and the full battery image. A second tap on row 0 disconnects the mask and clears all
 * three.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    /** Permission asked and granted, the scan lists the mask, a tap connects it (version, battery), a tap drops it. */
    @Test
    public void permissionScanConnectAndDisconnect() {
        MainActivity main = main();
        main.findViewById(R.id.home_devices).performClick();
        idle(100);
        assertTrue(shows(dialog().getWindow().getDecorView(), "定位权限"));
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The grant is applied to the application shadow as well as reported as GRANTED. Any later
        // permission check therefore sees it granted, not only the callback.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(1000);
        RecyclerView list = main.findViewById(R.id.rv_device);
        assertEquals(2, list.getAdapter().getItemCount());

        tapRow(list, 0);
        idle(6000);
        Mask mask = Mask.first();
        assertNotNull(mask.getLink());
        assertEquals("已连接主设备", ShadowToast.getTextOfLatestToast());
        // Row 0 is tapped, but the row that shows the connected mask is read at adapter position
        // 1.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shows(row, "00:01:A0107"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_conned).getVisibility());
        View battery = row.findViewById(R.id.iv_electric);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.mipmap.electric4, shadowOf(battery.getBackground()).getCreatedFromResId());

        // The toast count is taken here, and 20000 ms with the link up must add no toast, so a
        // steady connection stays quiet.
        int toasts = ShadowToast.shownToastCount();
        idle(20000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        tapRow(list, 0);
        idle(1000);
        assertNull(mask.getLink());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设备已断开连接"));
        assertEquals(View.GONE, row.findViewById(R.id.iv_conned).getVisibility());
        // Once the link is gone, the version text leaves the row along with the connected icon.
        assertFalse(shows(row, "A0107"));
    }
}
