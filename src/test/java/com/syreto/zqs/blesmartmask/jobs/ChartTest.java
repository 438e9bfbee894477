/*
 * Checks ChartActivity's before and after charts against server data and against the local tables.
 * Two before rows and one after row are saved with up flag "0" and uploaded by cacheUp. A third
 * before row is saved with "1" after the upload, so it appears only when read locally. open starts
 * the activity for course date B. lines reads a chart by id through the manager test's helper.
 * Reflection reaches the activity's request listener so it can be fed a failing reply.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.custom.mpandroidchart.BeforeMpChartMangerTest;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.activity.ChartActivity;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.UpNetWaterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A course's chart shows the before/after fat and water lines from the server, or offline from the local tables. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    static void before(String date, int water, int fat, String up) {
        // Every row gets course date B and this device's id, matching the courseDate extra that
        // open passes.
        BeforeCourseData.save(new BeforeCourseData(null, 0, null, "B", LocationUtil.getUniquePsuedoID(), date, null, "A", water, fat, up));
    }

    static String lines(Activity chart, int id) {
        return BeforeMpChartMangerTest.lines(chart.findViewById(id));
    }

    static Activity open() {
        Activity a = Robolectric.buildActivity(ChartActivity.class, new Intent()
                .putExtra("courseName", "嫩白保湿").putExtra("courseDate", "B").putExtra("layoutType", 1)).setup().get();
        idle(100);
        return a;
    }

    @Test
    public void drawsServerOrLocalRecords() throws Exception {
        Backend backend = backend();
        before("10:00", 40, 30, "0");
        before("11:00", 45, 32, "0");
        AfterCourseData.save(new AfterCourseData(null, 0, "A", "B", null, LocationUtil.getUniquePsuedoID(), 25, 50, "12:00", null, null, null, "0"));
        // Uploads the rows saved so far. The wait for 2 before rows and 1 after row makes the
        // server hold exactly these.
        UpNetWaterData.create(null).cacheUp();
        waitFor(() -> backend.before().size() == 2 && backend.after().size() == 1);
        // Saved with "1" after the upload, this row never reaches the server.
        before("13:00", 48, 28, "1");

        Activity online = open();
        // Waits for the server reply to be drawn, which is when the 11:00 label appears.
        waitFor(() -> lines(online, R.id.before_chart).contains("11:00"));
        // The server order is newest first (11:00, then 10:00). The local order below follows the
        // save order (10:00, 11:00, 13:00).
        assertEquals("油分 11:00=32 10:00=30;水分 11:00=45 10:00=40;", lines(online, R.id.before_chart));
        // A single after record still draws a blank-labelled 0 point ahead of it, as the manager
        // test shows for one record.
        assertEquals("油分 =0 12:00=25;水分 =0 12:00=50;", lines(online, R.id.after_chart));
        assertEquals(View.VISIBLE, online.findViewById(R.id.after_chart).getVisibility());
        assertTrue(shows(online, "护理前"));

        // With no active network info the activity reads the local tables instead of the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity offline = open();
        assertEquals("油分 10:00=30 11:00=32 13:00=28;水分 10:00=40 11:00=45 13:00=48;", lines(offline, R.id.before_chart));
        assertEquals("油分 =0 12:00=25;水分 =0 12:00=50;", lines(offline, R.id.after_chart));

        // a reply without its data section leaves the charts as drawn
        Field listener = ChartActivity.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((ReqCallBack) listener.get(offline)).onSuccess(1007, "{\"code\":500,\"msg\":\"error\"}");
        assertEquals("油分 =0 12:00=25;水分 =0 12:00=50;", lines(offline, R.id.after_chart));
    }
}
