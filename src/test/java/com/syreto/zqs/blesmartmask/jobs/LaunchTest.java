/*
 * Follows the launch flow under the zh-CN configuration, where SystemUtils.isCn() holds. Three
 * splash runs share the application's queue of started activities. Refusing the safety guide
 * finishes the splash with nothing started. Accepting it starts the profile form after a delay.
 * Once profileCommitted() has run, the guide is skipped and the main screen follows. guide asserts
 * the dialog is up and the splash alive; next takes one entry from the queue.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.AgreementActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.OrderInfoActivity;
import com.syreto.zqs.blesmartmask.ui.activity.SplashActivity;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.profileCommitted;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, safety guide (zh-CN), then the profile form on first run or the main screen after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LaunchTest {

    @Test
    public void launch() {
        assertTrue(SystemUtils.isCn());
        Application app = RuntimeEnvironment.getApplication();

        // Refusing the guide closes the splash; its privacy link opens the agreement.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide is looked up only after 1000 ms of idling.
        idle(1000);
        View guide = guide(splash);
        guide.findViewById(R.id.tv_privacy_policy).performClick();
        Intent agreement = next(app);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(shows(Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get(), "隐私政策"));
        guide.findViewById(R.id.tv_refuse).performClick();
        assertTrue(splash.isFinishing());
        // Even after 3000 ms nothing is started, so refusing ends the flow.
        idle(3000);
        assertNull(next(app));

        // Accepting goes on to the profile form on the first run.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        guide(splash).findViewById(R.id.tv_iKnow).performClick();
        // Idling 1900 ms and then 100 ms pins the timing. Nothing is started 1900 ms after
        // acceptance, and the profile form is started by 2000 ms.
        idle(1900);
        assertNull(next(app));
        idle(100);
        assertEquals(OrderInfoActivity.class.getName(), next(app).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once accepted and committed: no guide, straight to the main screen.
        profileCommitted();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        // There is no guide fragment at all once the profile is committed, and the main screen is
        // started within 2000 ms.
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("guideDialog"));
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());
    }

    /**
     * Returns the guide fragment's view after asserting that its dialog shows and the splash is
     * not finishing. A missing fragment fails on the getDialog call.
     */
    private static View guide(SplashActivity splash) {
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("guideDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(splash.isFinishing());
        return dialog.getView();
    }

    /**
     * Each call takes one entry off the queue, so a following call returns the next start or null.
     */
    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }
}
