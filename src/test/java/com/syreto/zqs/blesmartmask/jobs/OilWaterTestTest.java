/*
 * Runs the oil/water test on a connected mask, opened from the home tab's test button. With camera
 * permissions granted, the test screen first offers a camera dialog. The mask's skin value then
 * drives two measurements. A dry one shows the error and hides the course button. A good one sets
 * the percentages, the level images, one locally saved before-course record and one post to the
 * backend. The course button then starts StartCourseActivity and finishes the test screen. level
 * reads the drawable resource an ImageView shows.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The oil/water test on the mask, opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class OilWaterTestTest {

    @Test
    public void testOnTheMask() {
        MainActivity main = main();
        connectMask(main);
        main.findViewById(R.id.home_practice).performClick();
        idle(500);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView()
                .findViewById(R.id.testButton).performClick();
        Activity test = Robolectric.buildActivity(TestWaterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        dialog().findViewById(R.id.btn_open_camera).performClick();
        // The camera button in the first dialog makes the test screen start an IMAGE_CAPTURE
        // intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(test).getNextStartedActivity().getAction());

        // a dry reading (below 0.1 V) shows the error and 10 %
        Mask.first().setSkin(0);
        // Each press of the test button is followed by 2500 ms of idling before the result is
        // read.
        test.findViewById(R.id.testButton).performClick();
        idle(2500);
        assertTrue(shows(dialog().getWindow().getDecorView(), test.getString(R.string.test_error_message)));
        assertEquals("10%", ((TextView) test.findViewById(R.id.waterTextView)).getText().toString());
        View course = test.findViewById(R.id.maskButton);
        // Checked only as not VISIBLE, so either INVISIBLE or GONE passes.
        assertNotEquals(View.VISIBLE, course.getVisibility());

        // sample 100 is 1.18 V: water 42 %, oil 28 %
        Mask.first().setSkin(100);
        test.findViewById(R.id.testButton).performClick();
        idle(2500);
        assertTrue(shows(test, "42%") && shows(test, "28%"));
        // Here 42 % water maps to the blue40 image and 28 % oil to the orange20 image.
        assertEquals(R.mipmap.blue40, level(test, R.id.waterIamgeView));
        assertEquals(R.mipmap.orange20, level(test, R.id.oilImageView));
        List<BeforeCourseData> saved = BeforeCourseData.findAll();
        // Exactly one saved record, so the failed dry reading stored nothing.
        assertEquals(1, saved.size());
        assertEquals("A", saved.get(0).getCoursedate());
        assertEquals(42, saved.get(0).getBeforefwater());
        assertEquals(28, saved.get(0).getBeforeffat());
        waitFor(() -> backend().before().size() > 0);
        JsonObject posted = backend().before().get(0);
        assertEquals(1, backend().before().size());
        assertEquals("A", posted.get("coursedate").getAsString());
        assertEquals(42, posted.get("beforefwater").getAsInt());
        assertEquals(28, posted.get("beforeffat").getAsInt());
        // The post's address is the MAC of the mask that was measured.
        assertEquals(Mask.first().getMac(), posted.get("address").getAsString());

        course.performClick();
        assertEquals(StartCourseActivity.class.getName(),
                shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, as recorded by
     * Robolectric.
     */
    private static int level(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
