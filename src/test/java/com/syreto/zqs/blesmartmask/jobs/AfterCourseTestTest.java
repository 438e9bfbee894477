/*
 * Drives the after-course test from a connected main screen through the reading, the local save,
 * the upload and the automatic close. TestWaterAfterActivity.start records its intent on main,
 * which Robolectric then builds. The dialog's start button begins the reading. The mask's reading
 * must then appear as percentages, be saved as exactly one AfterCourseData row, and be posted with
 * the same course date. The activity must finish on its own a few seconds later.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterAfterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The test after a course (opened as the course-end dialog opens it), saved, posted, then closed. */
@RunWith(RobolectricTestRunner.class)
public class AfterCourseTestTest {

    @Test
    public void readingSavedAndPosted() {
        MainActivity main = main();
        connectMask(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestWaterAfterActivity.start(main);
        Activity act = Robolectric.buildActivity(TestWaterAfterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(shows(act, act.getString(R.string.after_course) + "("));
        dialog().findViewById(R.id.btn_start_Course).performClick();
        // The reading needs this much main looper time. The mask's reading comes out as water 42
        // and fat 28, checked on screen, in the table and in the post.
        idle(2500);
        assertTrue(shows(act, "42%") && shows(act, "28%"));
        assertEquals(act.getString(R.string.back_home_auto), ShadowToast.getTextOfLatestToast());
        List<AfterCourseData> saved = AfterCourseData.findAll();
        assertEquals(1, saved.size());
        assertEquals(42, saved.get(0).getAfterfwater());
        assertEquals(28, saved.get(0).getAfterffat());
        waitFor(() -> backend().after().size() > 0);
        JsonObject posted = backend().after().get(0);
        // The posted course date must equal the saved row's date, which ties the upload to that
        // row.
        assertEquals(saved.get(0).getCoursedate(), posted.get("coursedate").getAsString());
        assertEquals(42, posted.get("afterfwater").getAsInt());
        assertEquals(28, posted.get("afterffat").getAsInt());
        // The activity is still open right after the upload and finishes after 3 more seconds.
        // This pins the delayed return that the toast announces.
        assertFalse(act.isFinishing());
        idle(3000);
        assertTrue(act.isFinishing());
    }
}
