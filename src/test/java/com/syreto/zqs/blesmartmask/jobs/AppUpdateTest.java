/*
 * Follows an app update from the offer to the install intent. The backend publishes version 2 with
 * this build's packaged resources as the file. Main shows the offer, stores the next offer time 30
 * days ahead, and the confirm button downloads into the external cache behind a progress dialog. A
 * new MainActivity within the 30 days offers nothing. Once the stored time has passed, the same
 * signer is put on both the installed package and the archive, so the check passes and an install
 * intent starts. offered, download, settle and showing wrap Robolectric's dialog list and the
 * app's OkHttp client.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.custom.CommonProgressDialog;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.OkHttpClient;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * A newer published version is offered once per 30 days and downloaded with progress. Robolectric's
     * PackageManager reads the package of this app but collects no signer from it, so the check refuses it;
     * told the signer (as a phone reads it), the same file reaches the install intent.
     */
    @Test
    public void offerDownloadCheckInstall() throws Exception {
        // The build's resource package under target is used as the update file, so the resources
        // must be built before this test runs.
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        backend().setVersion(2, "2.0");
        backend().setUpdateFile(apk);
        MainActivity main = main();
        Dialog offer = offered();
        assertTrue(shows(offer.getWindow().getDecorView(), "版本号：2.0"));
        // The stored value is an absolute time, checked to be now plus 30 days within one minute.
        assertEquals(Duration.ofDays(30).toMillis(), MySpUtils.getLong("getVersionToday") - System.currentTimeMillis(), 60000);
        ProgressDialog progress = download(offer);
        assertEquals(100, progress.getMax());
        assertEquals(100, progress.getProgress());
        File file = new File(main.getExternalCacheDir(), "smartMask.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("com.syreto.zqs.blesmartmask", main.getPackageManager().getPackageArchiveInfo(file.getPath(), 0).packageName);
        // Without signers the check refuses the downloaded file, so no install activity is
        // started.
        assertNull(shadowOf(main).getNextStartedActivity());

        Robolectric.buildActivity(MainActivity.class).setup();
        // settle waits until the new main's request is answered, so a missing offer means a
        // refusal and not an unanswered request.
        settle();
        assertNull(showing("发现新版本"));

        // 30 days on (System.currentTimeMillis is the real clock under Robolectric): the stored date has passed
        MySpUtils.putLong("getVersionToday", System.currentTimeMillis() - 1);
        // Because the stored time is one millisecond in the past, this main offers the update
        // again.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        offer = offered();
        ShadowPackageManager pm = shadowOf(later.getPackageManager());
        Signature signer = new Signature(new byte[]{1, 2, 3});
        // The same signer on the installed package and on the archive lets the comparison pass.
        pm.getInternalMutablePackageInfo(later.getPackageName()).signatures = new Signature[]{signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = later.getPackageName();
        archive.signatures = new Signature[]{signer};
        pm.setPackageArchiveInfo(file.getPath(), archive);
        download(offer);
        Intent install = shadowOf(later).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is handed out through the app's file provider as a content uri. The flags let
        // the installer read it from a new task.
        assertEquals("content://com.syreto.zqs.blesmartmask.fileprovider/cache/smartMask.apk", install.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    }

    private static Dialog offered() {
        waitFor(() -> showing("发现新版本") != null);
        return showing("发现新版本");
    }

    private static ProgressDialog download(Dialog offer) {
        offer.findViewById(R.id.btn_confirm).performClick();
        // The confirm click makes the app's CommonProgressDialog the latest dialog. The cast fails
        // if any other dialog opens after it.
        ProgressDialog progress = (CommonProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The download counts as done when the progress dialog closes.
        waitFor(() -> !progress.isShowing());
        return progress;
    }

    /** Lets every request the app has made reach the backend and its answer the main looper. */
    private static void settle() throws Exception {
        // The client sits in a private field, read here by reflection, so renaming mOkHttpClient
        // breaks this helper.
        java.lang.reflect.Field f = OkhttpUtils.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(OkhttpUtils.getInstance());
        // Zero running calls plus zero queued calls means every request has been answered. The 100
        // ms idle then runs the callbacks posted to the main looper.
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        idle(100);
    }

    static Dialog showing(String text) {
        // Shown dialogs stay in this list after they are dismissed, hence the isShowing check. The
        // helper returns the first match or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }
}
