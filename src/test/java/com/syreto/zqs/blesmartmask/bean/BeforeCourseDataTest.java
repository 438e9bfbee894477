/*
 * Checks BeforeCourseData's static storage helpers against the test database: that a repeated save
 * is ignored, lookup by course, the unsent filter, and the bulk update of the upload flag.
 */
package com.syreto.zqs.blesmartmask.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BeforeCourseDataTest {

    static void save(String course, String date, String up) {
        // The arguments follow the column order: null sId, id 0, null name, course, device "d",
        // time, null address, logo "A", water 40, fat 30, flag.
        BeforeCourseData.save(new BeforeCourseData(null, 0, null, course, "d", date, null, "A", 40, 30, up));
    }

    static String dates(List<BeforeCourseData> list) {
        List<String> s = new ArrayList<>();
        // Joins course, time and flag for each record. Course C at 10:00 with flag 0 gives
        // "C10:000".
        for (BeforeCourseData d : list) s.add(d.getCoursedate() + d.getBeforedate() + d.getIsUpNet());
        return s.toString();
    }

    @Test
    public void savesOncePerCourseAndTimeAndTracksUpload() {
        save("B", "10:00", "0");
        // This second save of B at 10:00 must be ignored, since findAll lists three rows in the
        // order they were saved.
        save("B", "10:00", "0");
        save("C", "10:00", "0");
        save("B", "11:00", "1");
        assertEquals("[B10:000, C10:000, B11:001]", dates(BeforeCourseData.findAll()));
        // findOfflineData("B") returns both B rows, whatever their flag.
        assertEquals("[B10:000, B11:001]", dates(BeforeCourseData.findOfflineData("B")));
        assertEquals("[B10:000, C10:000]", dates(BeforeCourseData.findAllNoUp()));
        // Sets every flag to 1, so no row is left for findAllNoUp.
        BeforeCourseData.updateUpState();
        assertEquals("[]", dates(BeforeCourseData.findAllNoUp()));
        assertEquals("[B10:001, C10:001, B11:001]", dates(BeforeCourseData.findAll()));
    }
}
