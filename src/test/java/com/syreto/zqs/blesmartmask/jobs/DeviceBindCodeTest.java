/*
 * Checks that the device list filters by the saved bind code. A second mask has a bind command
 * written before main starts, so with no code saved both masks are listed. Once code 57 is saved,
 * a refresh lists the bound mask and hides the free one at 00:01. With the bound mask out of
 * range, the refresh finds nothing and opens a dialog, whose cancel resets the code to 000000 so
 * the free mask is listed again. listed lays out the list so its rows exist before their text is
 * read.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindCodeTest {

    /** Only masks bound with the app's code are listed; none found offers to forget the code, which lists the free masks again. */
    @Test
    public void listFilteredByBindCodeAndNotFound() {
        // bound in a course on another phone (code 5, 7)
        Mask bound = Mask.add("02:00:00:00:00:02", "Magic Mask");
        // Written directly to the mask before main starts, so the app holds no state about this
        // binding.
        bound.write(new byte[]{'A', 'T', '-', 'K', 0, 12, 5, 7, 1, '\r', '\n'});
        MainActivity main = main();
        RecyclerView list = connectMask(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(listed(list, "00:01"));

        // Connects the first row before the code is saved.
        tapRow(list, 0);
        ConstantUtils.saveRandomCode("57"); // as a course start with that code saves it
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoRefresh();
        idle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(listed(list, "00:02"));
        assertFalse(listed(list, "00:01"));

        bound.setInRange(false);
        refresh.autoRefresh();
        // 3.5 s covers a whole scan that finds no bound mask, after which the not-found dialog is
        // open.
        idle(3500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(dialog().getWindow().getDecorView(), "未搜索到已绑定的面膜设备"));
        dialog().findViewById(R.id.btn_cancel).performClick();
        idle(1000);
        // Cancel resets the code to "000000", the value under which unbound masks are listed.
        assertEquals("000000", ConstantUtils.randomCode);
        assertTrue(listed(list, "00:01"));
    }

    private static boolean listed(RecyclerView list, String mac) {
        // Exact 320 by 470 specs give the list a size, so its rows are created and their text can
        // be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return shows(list, mac);
    }
}
