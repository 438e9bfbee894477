/*
 * Checks the home tab's course list and its two buttons. Choosing the third course's radio button
 * updates the shared current course and unchecks the first. A refresh ends with the same five
 * courses. With a mask connected, the test button opens the water test. After the mask goes out of
 * range, the start button shows a dialog whose confirm switches to the device fragment.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Five courses, one chosen, refreshed; test opens with a mask, and without one the dialog leads to the device tab. */
    @Test
    public void coursesChooseRefreshAndNoMask() {
        MainActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
        ListView list = home.findViewById(R.id.course_list_view);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(shows(list, "嫩白保湿") && shows(list, "深层按摩") && shows(list, "青春痘"));

        // Position 2 is the third course, and ConstantUtils.curCourseDto is the shared state the
        // choice must update.
        list.getChildAt(2).findViewById(R.id.radio).performClick();
        idle(100);
        assertEquals("青春痘", ConstantUtils.curCourseDto.getName());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.radio)).isChecked());

        SmartRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        refresh.autoRefresh();
        idle(100);
        // After 100 ms the refresh must already be over and the list must still hold five courses,
        // so refreshing adds no duplicates.
        assertFalse(refresh.isRefreshing());
        assertEquals(5, list.getAdapter().getCount());

        connectMask(main);
        main.findViewById(R.id.home_practice).performClick();
        idle(100);
        home.findViewById(R.id.testButton).performClick();
        assertEquals(TestWaterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the harmless mistake: the mask is gone, start is tapped
        Mask.first().setInRange(false);
        // The 3000 ms wait comes between losing the mask and tapping start.
        idle(3000);
        home.findViewById(R.id.startButton).performClick();
        assertTrue(shows(dialog().getWindow().getDecorView(), "请先连接面膜设备"));
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle(100);
        // Confirm must swap fragments: the device fragment becomes visible and the home view is no
        // longer shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("deviceFragment").isVisible());
        assertFalse(home.isShown());
    }
}
