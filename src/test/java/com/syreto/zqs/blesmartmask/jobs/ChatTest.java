/*
 * Opens the customer-service chat from the Mine tab and checks the profile sent with it. A stored
 * avatar path is set first. The Mine tab's left menu then starts the chat SDK's conversation
 * activity. That activity, built from the recorded intent, must show the device id from
 * LocationUtil, the profile's name, gender and phone, and the avatar path.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Activity;
import android.content.Intent;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.main;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's customer-service entry opens the chat with the profile attached. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chat() {
        MainActivity main = main();
        // The avatar is read from the "uri" preference, so it must be set before the chat opens.
        MySpUtils.putString("uri", "/sdcard/a.jpg");
        main.findViewById(R.id.home_mine).performClick();
        idle(100);
        assertTrue(shows(main.findViewById(R.id.tv_left_menu), "在线客服"));
        main.findViewById(R.id.tv_left_menu).performClick();
        // idle(0) runs what the click posted to the main looper, so the start intent is recorded
        // before it is read.
        idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), intent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(MQConversationActivity.class, intent).setup().get();
        assertTrue(shows(chat, "id: " + LocationUtil.getUniquePsuedoID()));
        assertTrue(shows(chat, "name: 李华") && shows(chat, "gender: 女") && shows(chat, "tel: 13800000000")
                && shows(chat, "avatar: /sdcard/a.jpg"));
    }
}
