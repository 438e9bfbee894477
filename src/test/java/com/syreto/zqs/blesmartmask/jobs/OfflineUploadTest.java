/*
 * Saves two before-course records and one after-course record locally, then starts the main
 * screen. Nothing may be posted until a connectivity broadcast reports Wi-Fi connected. After the
 * broadcast every record must leave the not-uploaded set. The backend must then hold one before
 * record and the after record.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

/** Records kept offline are uploaded when the network returns, then marked uploaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadTest {

    @Test
    public void uploadsPendingRecordsWhenNetworkReturns() {
        Backend backend = backend();
        String device = LocationUtil.getUniquePsuedoID();
        BeforeCourseData.save(new BeforeCourseData(null, 0, null, "C", device, "09:00", null, "A", 41, 31, "1"));
        // The two before records differ in time, values and last field, "1" against "0". Only the
        // 10:00 record with "0" is expected at the backend.
        BeforeCourseData.save(new BeforeCourseData(null, 0, null, "C", device, "10:00", null, "A", 40, 30, "0"));
        AfterCourseData.save(new AfterCourseData(null, 0, "A", "C", null, device, 25, 50, "10:20", "2.96", "12", null, "0"));
        MainActivity main = main();
        idle(1000);
        assertTrue(backend.before().isEmpty());

        // The broadcast carries a NetworkInfo in the CONNECTED state of type TYPE_WIFI, and the
        // pending uploads follow it.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        waitFor(() -> BeforeCourseData.findAllNoUp().isEmpty() && AfterCourseData.findAllNoUp().isEmpty());
        assertEquals(1, backend.before().size());
        assertEquals("10:00", backend.before().get(0).get("beforedate").getAsString());
        assertEquals(30, backend.before().get(0).get("beforeffat").getAsInt());
        // The posted name is not among the saved values, so the upload supplies it.
        assertEquals("深层按摩", backend.before().get(0).get("name").getAsString());
        assertEquals(50, backend.after().get(0).get("afterfwater").getAsInt());
    }
}
