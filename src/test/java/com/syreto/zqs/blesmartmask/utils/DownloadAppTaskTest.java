/*
 * Runs DownloadAppTask against an address the test backend answers with 404. It checks that the
 * progress dialog shows at once, closes when the task ends and that no activity is started
 * afterwards.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.syreto.zqs.blesmartmask.custom.CommonProgressDialog;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppTaskTest {

    /** A download the server refuses (404) closes the progress dialog and installs nothing. */
    @Test
    public void refusedDownloadClosesTheDialog() {
        MainActivity main = main();
        CommonProgressDialog progress = new CommonProgressDialog(main);
        new DownloadAppTask(main, progress).execute("http://mask.example/api/gone.apk");
        // The dialog is already showing right after execute returns.
        assertTrue(progress.isShowing());
        // The task ends later, so the test waits rather than asserting at once.
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
