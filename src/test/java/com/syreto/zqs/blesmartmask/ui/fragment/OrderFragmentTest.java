/*
 * Drives MainActivity with Robolectric through the profile rows of the screen behind home_mine,
 * checking when profile edits are stored in MySpUtils and when they are posted to the backend
 * under "ug". rename and pick each click one row, confirm the dialog that row opens, and let
 * posted work run so the fragment has handled the answer before the next assertion. The storage
 * and post checks therefore depend on every earlier row having been confirmed in order.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.widget.EditText;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.backend;
import static com.syreto.zqs.blesmartmask.AppDriver.dialog;
import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static com.syreto.zqs.blesmartmask.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /** After the form was skipped, edits are kept back until all four fields are filled. */
    @Test
    public void partialProfileIsNeitherStoredNorPosted() {
        Backend backend = backend();
        // isCommitInfo is set before the activity is built so the fragment starts on the
        // skipped-form path the test describes.
        MySpUtils.putBoolean("isCommitInfo", true);
        // Bluetooth is switched on through the Robolectric shadow before setup, so MainActivity
        // starts with an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_mine).performClick();
        idle(100);
        rename(main, R.id.ll_fg_name, "李华");
        pick(main, R.id.ll_fg_age);
        pick(main, R.id.ll_fg_sex);
        assertTrue(shows(main.findViewById(R.id.tv_fg_name), "李华"));
        // Three of the four fields are set, so orderInfo still reads as the default empty string.
        assertEquals("", MySpUtils.getString("orderInfo", ""));
        rename(main, R.id.ll_fg_phone, "13800000000");
        // The phone is the fourth field, so the profile is now complete and orderInfo holds the
        // JSON with the name entered first.
        assertTrue(MySpUtils.getString("orderInfo", "").contains("\"orderName\":\"李华\""));
        // The post arrives asynchronously, so the test waits for exactly one "ug" request before
        // reading its phone field.
        waitFor(() -> backend.posted("ug").size() == 1);
        assertEquals("13800000000", backend.posted("ug").get(0).get("phone").getAsString());
    }

    private static void rename(MainActivity main, int row, String text) {
        main.findViewById(row).performClick();
        // Rename rows open the support-library AlertDialog while pick rows open the platform one,
        // so the two helpers cast differently; the wrong cast fails with ClassCastException.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs what the positive button posted before the caller asserts.
        idle(0);
    }

    private static void pick(MainActivity main, int row) {
        main.findViewById(row).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }
}
