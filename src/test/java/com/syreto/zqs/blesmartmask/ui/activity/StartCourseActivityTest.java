/*
 * Feeds StartCourseActivity course-status events shaped like Q packets and checks, for each state
 * byte, the countdown label, the state text and which of stop, pause and start are enabled. The
 * pause and start clicks are checked through CourseRecordUtils.validTime. The mask is connected
 * through the main screen, and course id 117 is saved for it to match the id byte of every packet
 * status builds.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.CourseRecordUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartCourseActivityTest {

    private StartCourseActivity act;

    /** Course status as it reaches the screen, with the state the notifier keeps for it. */
    private void status(int minutes7, int minutes8, int seconds, int state) {
        ConstantUtils.bluetoothState = state;
        EventBus.getDefault().post(new EventBean(12, new BleDataEvent(new byte[]{'A', 'T', '-', 'Q', 0, 0, 117,
                (byte) minutes7, (byte) minutes8, (byte) seconds, 0, (byte) state, 0, 0, 0, 0, 0})));
    }

    /**
     * The three expected flags are, in order, whether stop, pause and start are enabled.
     */
    private void shown(String time, int stateText, boolean stop, boolean pause, boolean start) {
        assertEquals(time, ((TextView) act.findViewById(R.id.timeTextView)).getText().toString());
        assertTrue(shows(act, act.getString(stateText)));
        assertEquals(stop, act.findViewById(R.id.stopImageView).isEnabled());
        assertEquals(pause, act.findViewById(R.id.pauseImageView).isEnabled());
        assertEquals(start, act.findViewById(R.id.startImageView).isEnabled());
    }

    @Test
    public void countdownAndCourseStates() {
        connectMask(main());
        ConstantUtils.saveCourseId(Mask.first().getMac(), 117);
        act = Robolectric.buildActivity(StartCourseActivity.class).setup().get();
        status(3, 5, 7, 1); // minutes are bytes 7 + 8
        shown("08 : 07", R.string.runing, true, true, false);
        act.findViewById(R.id.pauseImageView).performClick();
        idle(100);
        // A pause click sets validTime to -1.
        assertEquals(-1, CourseRecordUtils.validTime);
        status(3, 5, 6, 0xFF);
        shown("08 : 06", R.string.pausing, true, false, true);
        status(3, 5, 6, 0xFE);
        shown("08 : 06", R.string.error_pause, true, false, true);
        status(3, 5, 6, 0xFD); // one report of too little water is let pass, a second warns
        // dialog() gives the latest dialog; after the first 0xFD it must not carry the
        // course-start message.
        assertFalse(shows(dialog().getWindow().getDecorView(), act.getString(R.string.course_start_dialog_message)));
        status(3, 5, 6, 0xFD);
        assertTrue(shows(dialog().getWindow().getDecorView(), act.getString(R.string.course_start_dialog_message)));
        // State 0 is idle: stop and pause go off, start stays on, and the label keeps 08 : 06.
        status(3, 5, 6, 0);
        shown("08 : 06", R.string.un_runing, false, false, true);

        // continue from the label's time left
        status(3, 5, 6, 0xFF);
        act.findViewById(R.id.startImageView).performClick();
        idle(100);
        // 8 minutes 6 seconds is 486 s, or 486000 ms. validTime should be the click time plus
        // that, and the lower bound allows up to a second between the click and this reading.
        long left = CourseRecordUtils.validTime - System.currentTimeMillis();
        assertTrue(left > 485000 && left <= 486000);
        // stop: idle again, at the course time
        act.findViewById(R.id.stopImageView).performClick();
        idle(100);
        // Stop resets the label to the course's full 20 minutes and disables all three buttons.
        shown("20 : 00", R.string.un_runing, false, false, false);
    }
}
