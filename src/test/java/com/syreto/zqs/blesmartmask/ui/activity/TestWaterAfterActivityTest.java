/*
 * Opens TestWaterAfterActivity with a current course set and checks its camera permission flow.
 * The first dialog's OK requests CAMERA. A denied result leaves that dialog as the latest one, and
 * a granted result shows a dialog holding btn_open_camera.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestWaterAfterActivityTest {

    /** Without the camera a dialog asks for it; the camera chooser follows only when it is granted. */
    @Test
    public void cameraChooserOnlyWhenGranted() {
        // Set before the activity is built.
        ConstantUtils.curCourseDto = new CoursesBean();
        ConstantUtils.curCourseDto.setCoursedate("B");
        TestWaterAfterActivity activity = Robolectric.buildActivity(TestWaterAfterActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_ok).performClick();
        String[] camera = {Manifest.permission.CAMERA};
        assertEquals(camera[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not deliver results, so code 100 and the denial are passed by hand.
        activity.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame shows no new dialog appeared after the denial.
        assertSame(ask, ShadowDialog.getLatestDialog());
        activity.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera));
    }
}
