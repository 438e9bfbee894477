/*
 * Runs one full course: the use toasts, picking a time and a mode, a refused start, a start, a
 * pause and a resume, then the end alarm and the hand-off to the after-course test. RxJava's
 * computation scheduler is swapped for a TestScheduler so the gap between the two use toasts is
 * advanced by hand. IO work runs on the calling thread. Every MediaPlayer created is collected so
 * that the end sound can be checked. The mask's use values 30 and 3 appear in the two toasts.
 * doubleTap opens the time and mode pickers.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterAfterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A course on the mask, from the home tab's start button to the after-course test. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Test
    public void course() {
        TestScheduler rx = new TestScheduler(); // the clock of the second use toast
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx);
        // Trampoline runs IO work in place, so its results are ready as soon as idle returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source gets an empty MediaInfo, so Robolectric's player accepts whatever
        // sound the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Mask mask = Mask.first();
        mask.setUse(30, 3);
        MainActivity main = main();
        connectMask(main);
        main.findViewById(R.id.home_practice).performClick();
        idle(500);
        ConstantUtils.hasTestOilWater = true; // as an oil/water test leaves it
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView()
                .findViewById(R.id.startButton).performClick();
        Activity act = Robolectric.buildActivity(StartCourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(act.getString(R.string.device_use_num, "3"), ShadowToast.getTextOfLatestToast());
        // Only advancing the TestScheduler by 3 s releases the second toast. Idling the main
        // looper alone would not.
        rx.advanceTimeBy(3, TimeUnit.SECONDS);
        idle(10);
        assertEquals(act.getString(R.string.device_use_time, "30"), ShadowToast.getTextOfLatestToast());

        TextView time = act.findViewById(R.id.timeTextView);
        doubleTap(time);
        // tv_time1 sets the timer to 12 minutes, shown as "12 : 00".
        dialog().findViewById(R.id.tv_time1).performClick();
        assertEquals("12 : 00", time.getText().toString());
        doubleTap(act.findViewById(R.id.nameTextView));
        dialog().findViewById(R.id.cb_middle).performClick();
        idle(100);
        // The power is recorded so that the start can be checked to leave it unchanged.
        int power = mask.getPower();

        // too little water: the warning, no course
        mask.setSkin(2);
        // With skin value 2, 3.5 s after the click the warning dialog is open and the course state
        // stays 0.
        act.findViewById(R.id.startImageView).performClick();
        idle(3500);
        assertTrue(shows(dialog().getWindow().getDecorView(), act.getString(R.string.course_start_dialog_message)));
        assertEquals(0, mask.getCourseState());

        mask.setSkin(100);
        act.findViewById(R.id.startImageView).performClick();
        idle(3500);
        assertEquals(1, mask.getCourseState());
        assertEquals(power, mask.getPower());
        // After the start, byte 24 of the scan record is 1. Bytes 22 and 23, joined as decimal
        // text, must equal ConstantUtils.randomCode.
        byte[] record = mask.scanRecord();
        assertEquals(1, record[24]);
        assertEquals(record[22] + "" + record[23], ConstantUtils.randomCode);
        idle(2000);
        // Two seconds of running takes the countdown from 12 : 00 to 11 : 58.
        assertEquals("11 : 58", time.getText().toString());
        assertTrue(shows(act, act.getString(R.string.runing)));

        act.findViewById(R.id.pauseImageView).performClick();
        idle(3000);
        // While paused the state reads 0xFF and the time holds at 11 : 58. After resuming, 2 more
        // seconds take it to 11 : 56.
        assertEquals(0xFF, mask.getCourseState());
        assertTrue(shows(act, act.getString(R.string.pausing)));
        assertEquals("11 : 58", time.getText().toString());
        act.findViewById(R.id.startImageView).performClick();
        idle(2000);
        assertEquals(1, mask.getCourseState());
        assertEquals("11 : 56", time.getText().toString());

        // Twelve minutes of looper time outlasts the remaining 11 : 56, so the course ends and the
        // end dialog, sound and vibration start.
        idle(12 * 60 * 1000);
        assertEquals(0, mask.getCourseState());
        assertTrue(shows(dialog().getWindow().getDecorView(), act.getString(R.string.over_message)));
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertTrue(shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // OK starts the after-course test and finishes this screen.
        dialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(TestWaterAfterActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    /**
     * Sends two ACTION_DOWN events at time 0 and no ACTION_UP, then idles 500 ms so the picker
     * dialog opens.
     */
    public static void doubleTap(View view) {
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        idle(500);
    }
}
