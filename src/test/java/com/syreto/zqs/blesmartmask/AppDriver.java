/*
 * Shared helpers for Robolectric tests of the app. They start one Backend per JVM and point the
 * HTTP proxy properties at it, move the main looper's clock, store a committed profile so that
 * MainActivity opens directly, and open the device tab to connect to the first Mask. A typical
 * test calls main, then connectMask, then tapRow, dialog or shows to check the screen. The backend
 * field is static and set on first use, so it outlives single tests in the same JVM.
 */
package com.syreto.zqs.blesmartmask;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Mask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in tests: the backend stand-in on loopback through the proxy setting, the main-looper
 * clock, and the few steps many jobs share.
 */
public final class AppDriver {

    private static Backend backend;

    private AppDriver() {
    }

    /** The backend stand-in of this JVM, reached by the app through the proxy setting. */
    public static Backend backend() {
        // The Backend is started only once and never stopped here. Port 0 requests any free port,
        // and the port actually used is read back through port().
        if (backend == null) {
            backend = Backend.start(0);
            // HTTP clients that honour these system properties send their requests to the local
            // Backend.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main-looper clock forward. */
    public static void idle(long millis) {
        // Advances the paused main-looper clock by millis and runs the tasks that fall due. It
        // doesn't wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, letting network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses wall-clock time rather than the looper clock, because the answers come from network
        // threads. After 10 seconds the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs whatever is due on the main looper, then sleeps 20 ms to give the
            // other threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The state after a committed profile: the app opens on the main screen. */
    public static void profileCommitted() {
        // Stores the preference values that MainActivity's startup reads as an already submitted
        // profile.
        MySpUtils.putBoolean("isCommitInfo", true);
        MySpUtils.putString("orderInfo", "{\"orderName\":\"李华\",\"orderAge\":\"28\",\"orderSex\":\"女\",\"orderPhone\":\"13800000000\"}");
    }

    public static MainActivity main() {
        // The Backend and the preferences are set up before the activity is built, so its setup
        // sees them.
        backend();
        profileCommitted();
        // Marks the shadow Bluetooth adapter as enabled before the activity starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the activity 100 ms of looper time for the tasks it posts during setup.
        idle(100);
        return activity;
    }

    /** Opens the device tab, lets the scan list the mask and taps it: connected and authenticated. */
    public static RecyclerView connectMask(MainActivity activity) {
        // Grants both location permissions before the device tab is opened.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.home_devices).performClick();
        idle(1000);
        RecyclerView list = activity.findViewById(R.id.rv_device);
        // Waits for more than one adapter item, because tapRow adds one to the index, so index 0
        // reaches position 1.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        tapRow(list, 0);
        // Allows 3 s of looper time to connect and authenticate, after which the first Mask must
        // hold a link.
        idle(3000);
        assertTrue(Mask.first().getLink() != null);
        return list;
    }

    public static void tapRow(RecyclerView list, int index) {
        // RecyclerView creates no view holders without a layout pass. Without this fixed 320 by
        // 470 measure and layout, findViewHolderForAdapterPosition would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // The adapter position is index + 1, so tapRow(list, 0) clicks position 1.
        list.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the view tree shows the text. */
    public static boolean shows(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is a substring test: "ab" is found in a TextView showing "xaby".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
