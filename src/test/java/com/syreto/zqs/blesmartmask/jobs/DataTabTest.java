/*
 * Checks the Data tab's course list online and offline, and that a row opens its chart. One after
 * record with course date C is posted to the backend. One before record with course date D is kept
 * only locally. So the online list holds one row named with course_name_2 and the offline list one
 * row named with course_name_3. After the network is cleared, switching tabs away and back reloads
 * the list. Clicking the offline row starts ChartActivity with date D and that name.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.ui.activity.ChartActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.HttpRequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Data tab lists the courses from the server, or offline from the local tables; a row opens its chart. */
@RunWith(RobolectricTestRunner.class)
public class DataTabTest {

    @Test
    public void listsCoursesOnlineAndOfflineAndOpensChart() {
        Backend backend = backend();
        AfterCourseData posted = new AfterCourseData();
        posted.setCoursedate("C");
        posted.setAfterdate("2024-05-01 10:00:00");
        HttpRequestUtils.upAfterSingle(posted);
        // Waiting until the backend holds the post keeps the local record, saved next, out of the
        // server list.
        waitFor(() -> backend.after().size() == 1);
        BeforeCourseData local = new BeforeCourseData();
        local.setCoursedate("D");
        local.setBeforedate("2024-05-02 10:00:00");
        BeforeCourseData.save(local);

        MainActivity main = main();
        main.findViewById(R.id.home_data).performClick();
        idle(100);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        // The rows fill in after the server answers. The extra idle then lets them bind their
        // text.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle(100);
        assertTrue(shows(list, main.getString(R.string.course_name_2)));

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.home_practice).performClick();
        // Leaving the tab and opening it again makes it load once more, now from the local tables.
        main.findViewById(R.id.home_data).performClick();
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(list, main.getString(R.string.course_name_3)));

        // Measuring and laying out at 320 by 470 creates the row views, so
        // findViewHolderForAdapterPosition finds row 0.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("D", chart.getStringExtra("courseDate"));
        assertEquals(main.getString(R.string.course_name_3), chart.getStringExtra("courseName"));
    }
}
