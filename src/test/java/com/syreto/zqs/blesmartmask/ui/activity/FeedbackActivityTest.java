/*
 * Submits feedback while HTTP is sent through a proxy port with nothing listening, and expects the
 * failure toast with no success text. It then points the proxy at a live Backend and submits again
 * from the same activity. That must give one "feedback" post and the success text, and leave the
 * activity open.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.widget.EditText;

import com.syreto.zqs.blesmartmask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static com.syreto.zqs.blesmartmask.AppDriver.waitFor;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** A submit the server never gets shows the error and keeps the form for another try. */
    @Test
    public void failedSubmitCanBeRetried() {
        // Started on port 0 and stopped at once, which leaves a port that no server listens on.
        Backend gone = Backend.start(0);
        gone.stop();
        // These system properties route HTTP requests that use the default proxy settings through
        // that port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gone.port()));
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.useropinion_et)).setText("好用");
        activity.findViewById(R.id.useropinion_submit).performClick();
        waitFor(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(activity, "提交成功"));

        Backend backend = Backend.start(0);
        // Only the port changes; the host stays 127.0.0.1.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        activity.findViewById(R.id.useropinion_submit).performClick();
        waitFor(() -> backend.posted("feedback").size() == 1);
        waitFor(() -> shows(activity, "提交成功"));
        // A successful submit does not close the screen.
        assertFalse(activity.isFinishing());
        backend.stop();
    }
}
