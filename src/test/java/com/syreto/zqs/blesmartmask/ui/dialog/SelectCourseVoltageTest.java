/*
 * Opens the SelectCourseVoltage dialog for one address, moves the middle and strong sliders and
 * confirms each, then reads back the step stored per level. Steps are numbered across all sliders:
 * a middle step is the low slider's max + progress + 1, and a strong step is low max + middle max
 * + progress + 2. If the low max were 10, middle progress 5 would give 16.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;

import com.syreto.zqs.blesmartmask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectCourseVoltageTest {

    /** The power a course starts with is the step the slider sent: middle steps follow all low ones. */
    @Test
    public void startPowerMatchesTheSlider() {
        // A plain Activity only hosts the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCourseVoltage voltage = new SelectCourseVoltage(activity, "02:00:00:00:00:01");
        voltage.showCourseVoltageDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar low = dialog.findViewById(R.id.sb_low);
        SeekBar middle = dialog.findViewById(R.id.sb_middle);
        middle.setProgress(5);
        dialog.findViewById(R.id.cb_middle).performClick(); // sends low max + 5 + 1
        // Level 1 returns the middle step just sent.
        assertEquals(low.getMax() + 5 + 1, voltage.getCourseVoltage(1));
        ((SeekBar) dialog.findViewById(R.id.sb_strong)).setProgress(3);
        dialog.findViewById(R.id.cb_strong).performClick(); // sends low max + middle max + 3 + 2
        // Level 2 returns the strong step, counted past every low and middle step.
        assertEquals(low.getMax() + middle.getMax() + 3 + 2, voltage.getCourseVoltage(2));
    }
}
