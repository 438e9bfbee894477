/*
 * Checks AfterCourseData's static storage helpers against the test database: that a repeated save
 * is ignored, the per-course lookup, and setting every upload flag to sent.
 */
package com.syreto.zqs.blesmartmask.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AfterCourseDataTest {

    /**
     * Only the course, the after-date and the upload flag vary. The null first argument leaves the
     * key to be assigned on insert.
     */
    static void save(String course, String date, String up) {
        AfterCourseData.save(new AfterCourseData(null, 0, "A", course, null, "d", 25, 50, date, "2.96", "20", null, up));
    }

    /**
     * Joins course, time and flag for each record. Course B at 10:00 with flag 0 gives "B10:000".
     */
    static String dates(List<AfterCourseData> list) {
        List<String> s = new ArrayList<>();
        for (AfterCourseData d : list) s.add(d.getCoursedate() + d.getAfterdate() + d.getIsUpNet());
        return s.toString();
    }

    @Test
    public void savesOncePerCourseAndTimeAndTracksUpload() {
        save("B", "10:00", "0");
        // Repeats the first save. The expected list below has three rows, so this second B at
        // 10:00 must not add one.
        save("B", "10:00", "0");
        save("C", "10:00", "0");
        save("B", "11:00", "1");
        assertEquals("[B10:000, C10:000, B11:001]", dates(AfterCourseData.findAll()));
        assertEquals("[B10:000, B11:001]", dates(AfterCourseData.findOfflineData("B")));
        assertEquals("[B10:000, C10:000]", dates(AfterCourseData.findAllNoUp()));
        // Sets every stored flag to 1, so findAllNoUp then returns an empty list.
        AfterCourseData.updateUpState();
        assertEquals("[]", dates(AfterCourseData.findAllNoUp()));
        assertEquals("[B10:001, C10:001, B11:001]", dates(AfterCourseData.findAll()));
    }
}
