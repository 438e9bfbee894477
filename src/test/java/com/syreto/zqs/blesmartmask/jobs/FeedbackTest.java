/*
 * Runs the feedback screen on its own, through its input rules and its submission. A blank entry
 * and a missing network are each refused with a toast. The remaining-characters label tracks a
 * 500-character cap. An accepted entry reaches the backend trimmed and switches the screen to a
 * success state. The submit button is then reused: a second press closes the activity and posts
 * nothing more.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.backend;
import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static com.syreto.zqs.blesmartmask.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with its 500-character counter, refusals when empty or offline, submit and success. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedback() {
        Backend backend = backend();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.useropinion_et);
        TextView remaining = activity.findViewById(R.id.useropinion_remaining);

        // Blank feedback is refused.
        text.setText("   ");
        submit(activity);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // The counter counts down; a 501st character is taken off again.
        char[] chars = new char[500];
        // The buffer is 500 copies of one character, first cut to 480. 500 − 480 leaves 20 on the
        // counter.
        Arrays.fill(chars, '好');
        text.setText(new String(chars, 0, 480));
        assertEquals("还可以输入20个字", remaining.getText().toString());
        text.setText(new String(chars));
        text.setSelection(500);
        // The '!' is inserted at the end of a full 500-character text. It must raise the limit
        // toast and be removed again, leaving the text equal to the buffer and the counter at 0.
        text.getText().insert(500, "!");
        assertEquals("最多可输入500个字", ShadowToast.getTextOfLatestToast());
        assertEquals(new String(chars), text.getText().toString());
        assertEquals("还可以输入0个字", remaining.getText().toString());

        // Offline: refused.
        text.setText("  面膜很好用  ");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network info is kept so it can be restored afterwards. A null active network
        // is what the offline check sees.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(activity);
        assertEquals("网络未连接，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Submitted trimmed; the success state then closes the screen.
        submit(activity);
        waitFor(() -> shows(activity, "提交成功"));
        assertEquals(1, backend.posted("feedback").size());
        // The stored value lacks the surrounding spaces typed above, so the text is trimmed before
        // it is posted.
        assertEquals("面膜很好用", backend.posted("feedback").get(0).get("feedback").getAsString());
        assertTrue(shows(activity, "感谢您的反馈") && !shows(activity.findViewById(R.id.useropinion_ll), "面膜"));
        assertFalse(activity.isFinishing());
        submit(activity);
        assertTrue(activity.isFinishing());
        // There is still only one post, because the press after success closed the screen instead
        // of sending again.
        assertEquals(1, backend.posted("feedback").size());
    }

    /**
     * Clicks submit, then idles for 0 ms before the caller checks toasts and posts.
     */
    private static void submit(FeedbackActivity activity) {
        activity.findViewById(R.id.useropinion_submit).performClick();
        idle(0);
    }
}
