/*
 * Checks MainPresenter's version check against the backend: the installed version brings no update
 * dialog, and a newer version set on the backend does.
 */
package com.syreto.zqs.blesmartmask.ui.presenter;

import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /** The installed version (1) is not offered again; a newer one is (the old line offered only older ones). */
    @Test
    public void onlyANewerVersionIsOffered() {
        MainActivity main = main();
        // The start-up check has run once getVersionToday holds a time later than now, so the
        // no-dialog assertion comes after that check.
        waitFor(() -> MySpUtils.getLong("getVersionToday") > System.currentTimeMillis());
        assertFalse(shows(dialog().getWindow().getDecorView(), "发现新版本"));

        backend().setVersion(2, "2.0");
        // A new presenter is called directly so the check runs again after the backend version was
        // raised.
        new MainPresenter(main).getVersion();
        waitFor(() -> shows(dialog().getWindow().getDecorView(), "版本号：2.0"));
    }
}
