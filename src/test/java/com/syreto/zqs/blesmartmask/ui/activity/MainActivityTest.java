/*
 * Switches MainActivity to the data tab, recreates it, and checks that the title, the checked
 * radio button and the visible fragment all come back on that tab rather than home. Beforehand the
 * Backend is set up, profileCommitted marks the profile as done, and the shadow Bluetooth adapter
 * is enabled.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Recreated on the data tab, the screen comes back on it (the old line saved tab 0). */
    @Test
    public void recreatedOnItsTab() {
        backend();
        profileCommitted();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.home_data).performClick();
        // Lets the tab switch and its fragment changes run before the activity is recreated.
        idle(100);
        // recreate runs the save-and-restore lifecycle and returns the new instance; the old one
        // is not read after this.
        MainActivity main = controller.recreate().get();
        idle(100);
        assertEquals("数据", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.id.home_data, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Both fragments are found by tag after restore, but only the data tab's "thirdFragment"
        // is visible.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("thirdFragment").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isVisible());
    }
}
