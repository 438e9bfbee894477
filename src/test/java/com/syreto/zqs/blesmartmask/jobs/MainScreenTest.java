/*
 * Tours the main activity. Notification importance is set to none before launch, and the app then
 * prompts for the notification settings. The test walks the bottom tabs and their titles, waits
 * for the notice in the marquee and hides it, and opens the instructions and video screens. It
 * checks the shop button with and without the shop app installed. Finally it starts a second
 * activity offline and expects the notice still shown. NOTICE is the text that both the online and
 * offline checks look for.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.InstructionsActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.PresentationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String NOTICE = "欢迎使用智能面膜";

    /** Tabs and titles, the server's notice (then the cached one offline), instructions, video, shop, notification prompt. */
    @Test
    public void mainScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The importance must be set before main() builds the activity, since the notification
        // prompt is asserted right after.
        shadowOf(app.getSystemService(NotificationManager.class)).setImportance(NotificationManager.IMPORTANCE_NONE);
        MainActivity main = main();
        // AppUpdateTest.showing returns the dialog carrying the given text. Its confirm must open
        // this app's notification settings.
        AppUpdateTest.showing("请开启通知权限").findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        TextView title = main.findViewById(R.id.tv_title);
        TextView left = main.findViewById(R.id.tv_left_menu);
        assertEquals("首页", title.getText().toString());
        // The arrays run in step, so tabs[i] must show titles[i]. The home title is checked first
        // because the activity opens on it.
        int[] tabs = {R.id.home_devices, R.id.home_data, R.id.home_mine};
        String[] titles = {"设备", "数据", "我的"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(100);
            assertEquals(titles[i], title.getText().toString());
        }
        // After the loop ends on the Mine tab, the left menu shows the customer-service label.
        // Back on practice, it shows the video label.
        assertEquals("在线客服", left.getText().toString());
        main.findViewById(R.id.home_practice).performClick();
        idle(100);
        assertEquals("视频演示", left.getText().toString());

        waitFor(() -> shows(main, NOTICE));
        main.findViewById(R.id.showMarquee).performClick();
        assertFalse(shows(main, NOTICE));

        main.findViewById(R.id.ib_menu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
        WebView web = instructions.findViewById(R.id.web_view);
        // Only the prefix is compared, since the language value follows it. The menu button then
        // switches the same WebView to the product page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/html/direction.html?language="));
        instructions.findViewById(R.id.ib_menu).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/html/product.html"));
        assertTrue(shows(instructions, "产品介绍"));

        left.performClick();
        next = shadowOf(main).getNextStartedActivity();
        PresentationActivity video = Robolectric.buildActivity(PresentationActivity.class, next).setup().get();
        // The VideoView is taken as the first child of the container with id video.
        VideoView view = (VideoView) ((ViewGroup) video.findViewById(R.id.video)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals("android.resource://com.syreto.zqs.blesmartmask/raw/presentation", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        main.findViewById(R.id.home_shop).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Without the shop app installed, the intent is an implicit VIEW of the web address and so
        // has no component.
        assertNull(next.getComponent());
        assertTrue(next.getDataString().startsWith("https://main.m.taobao.com/"));
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName taobao = new ComponentName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
        // Registering an activity with a MAIN/LAUNCHER filter makes the shop app count as
        // installed. The next tap must then target its detail activity directly, with the same
        // address.
        pm.addActivityIfNotPresent(taobao);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(taobao, launcher);
        main.findViewById(R.id.home_shop).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", next.getComponent().getClassName());
        assertTrue(next.getDataString().startsWith("https://main.m.taobao.com/"));

        // A null active network and a fresh activity mean the notice can only come from data kept
        // during the earlier online run.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertTrue(shows(offline, NOTICE));
    }
}
