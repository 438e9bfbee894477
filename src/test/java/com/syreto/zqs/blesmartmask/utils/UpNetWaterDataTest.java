/*
 * Saves before-course and after-course rows, then checks that UpNetWaterData posts them to the
 * test backend and marks them uploaded only when the server answers. upload runs startUp through
 * an anonymous subclass that counts answers, waits for two of them, one per kind, and returns how
 * many were errors. Rows left unmarked by a failed run are sent by the next run, and rows already
 * marked are not sent again.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.syreto.zqs.blesmartmask.AppDriver;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import standin.Backend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UpNetWaterDataTest {

    /**
     * Only the date differs between saved rows, so the backend's beforedate tells them apart.
     */
    static void before(String date) {
        BeforeCourseData.save(new BeforeCourseData(null, 0, null, "E", "d", date, null, "A", 40, 30, "0"));
    }

    /** Starts an upload and waits for both answers; gives how many failed. */
    static int upload(boolean single) {
        // answers[0] counts every answer and answers[1] only errors; an array lets the anonymous
        // class change them.
        int[] answers = new int[2];
        new UpNetWaterData(null) {
            public void onSuccess(int code, String result) {
                // super.onSuccess still runs, so a successful answer marks the rows as uploaded.
                super.onSuccess(code, result);
                answers[0]++;
            }

            public void onError(int code, IOException e) {
                answers[0]++;
                answers[1]++;
            }
        }.startUp(single);
        AppDriver.waitFor(() -> answers[0] == 2);
        return answers[1];
    }

    @Test
    public void uploadsSingleOrListAndMarksOnlyOnSuccess() throws IOException {
        Backend backend = AppDriver.backend();
        before("10:00");
        AfterCourseData.save(new AfterCourseData(null, 0, "A", "E", null, "d", 25, 50, "10:20", "2.96", "20", null, "0"));

        String port = System.getProperty("http.proxyPort");
        // Binding a free port and closing it leaves a port nothing listens on; pointing the HTTP
        // proxy there makes both requests fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
        // Both requests fail, so both rows are still unmarked afterwards.
        assertEquals(2, upload(false));
        // The previous proxy port is put back so the later uploads reach the backend.
        System.setProperty("http.proxyPort", port);
        assertEquals(1, BeforeCourseData.findAllNoUp().size());
        assertEquals(1, AfterCourseData.findAllNoUp().size());

        assertEquals(0, upload(true));
        assertEquals("瘦小脸", backend.before().get(0).get("name").getAsString());
        // The local isUpNet flag is not part of the posted data.
        assertFalse(backend.before().get(0).has("isUpNet"));
        assertEquals(50, backend.after().get(0).get("afterfwater").getAsInt());
        assertTrue(BeforeCourseData.findAllNoUp().isEmpty());
        assertTrue(AfterCourseData.findAllNoUp().isEmpty());

        before("11:00");
        before("12:00");
        // No answers are counted here, so the test waits for the rows to be marked instead.
        UpNetWaterData.create(null).startUp(false);
        AppDriver.waitFor(() -> BeforeCourseData.findAllNoUp().isEmpty());
        // Only the two new rows are added to the one posted earlier, and no after-course row is
        // sent again.
        assertEquals(3, backend.before().size());
        // The third posted row is the last one saved, so rows are sent in saved order.
        assertEquals("12:00", backend.before().get(2).get("beforedate").getAsString());
        assertEquals("瘦小脸", backend.before().get(2).get("name").getAsString());
        assertEquals(1, backend.after().size());
    }
}
