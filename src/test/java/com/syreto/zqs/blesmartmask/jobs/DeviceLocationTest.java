/*
 * Covers the device tab's two location hurdles. First the permission request is answered with two
 * denials. That must bring up a permission dialog whose confirm button opens this app's details
 * settings, and the list stays at one row. Then the permissions are granted and the GPS provider
 * is switched off. Entering the tab again must still scan, giving two rows, and must offer the
 * location-source settings.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {

    /** Refused location permission leads to the app settings; with location services off the scan runs and GPS is offered. */
    @Test
    public void refusedPermissionAndGpsOff() {
        MainActivity main = main();
        main.findViewById(R.id.home_devices).performClick();
        idle(100);
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Robolectric records a permission request without answering it, so the test calls
        // onRequestPermissionsResult itself, here with two denials.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(shows(dialog().getWindow().getDecorView(), "权限申请"));
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        RecyclerView list = main.findViewById(R.id.rv_device);
        idle(1000);
        // After the refusal the list holds one row, against the two rows seen once a scan has run
        // with permission.
        assertEquals(1, list.getAdapter().getItemCount());

        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Leaving for the practice tab and coming back enters the device tab again, now with
        // permission granted and GPS off.
        main.findViewById(R.id.home_practice).performClick();
        main.findViewById(R.id.home_devices).performClick();
        idle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(dialog().getWindow().getDecorView(), "定位服务"));
        dialog().findViewById(R.id.btn_confirm).performClick();
        Intent gps = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.getAction());
    }
}
