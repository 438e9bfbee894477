/*
 * Exercises the Mine tab on a zh-CN configuration. The profile fields are checked first. A rename
 * and an age pick each update their label and add one post to the ug endpoint, counted through
 * backend.posted. The avatar is set from the camera and from the album by feeding results back to
 * the activity. The agreement and feedback rows start their screens. choose opens the picture
 * dialog and clicks a list position.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.AgreementActivity;
import com.syreto.zqs.blesmartmask.ui.activity.FeedbackActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.backend;
import static com.syreto.zqs.blesmartmask.AppDriver.dialog;
import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.main;
import static com.syreto.zqs.blesmartmask.AppDriver.shows;
import static com.syreto.zqs.blesmartmask.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the profile, edits and posts it, changes the avatar, opens agreement and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MineTabTest {

    @Test
    public void mineTab() {
        Backend backend = backend();
        MainActivity main = main();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.home_mine).performClick();
        idle(100);
        // These are the values the profile holds before any edit, along with the v1.0 version
        // label.
        assertTrue(shows(main.findViewById(R.id.tv_fg_name), "李华") && shows(main.findViewById(R.id.tv_fg_age), "28")
                && shows(main.findViewById(R.id.tv_fg_sex), "女") && shows(main.findViewById(R.id.tv_fg_phone), "13800000000")
                && shows(main.findViewById(R.id.tv_app_version), "v1.0"));

        // An edited name is shown, posted and stored.
        main.findViewById(R.id.ll_fg_name).performClick();
        // The rename dialog is the support AlertDialog, while the age picker below is the
        // framework one, so the two casts differ.
        android.support.v7.app.AlertDialog rename = (android.support.v7.app.AlertDialog) dialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("王芳");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(shows(main.findViewById(R.id.tv_fg_name), "王芳"));
        // The post is awaited rather than checked at once, and a count of exactly 1 shows that the
        // rename posted only once.
        waitFor(() -> backend.posted("ug").size() == 1);
        JsonObject posted = backend.posted("ug").get(0);
        assertEquals("王芳", posted.get("usernick").getAsString());
        // The post carries the unchanged age 28 next to the new name, so more than the edited
        // field is sent.
        assertEquals("28", posted.get("age").getAsString());
        // The stored orderInfo entry is updated with the new name as well.
        assertTrue(MySpUtils.getString("orderInfo", "").contains("王芳"));

        // An age picked is shown and posted too.
        main.findViewById(R.id.ll_fg_age).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the picker without moving it gives 16, and that value is shown and then sent
        // as the second post.
        assertTrue(shows(main.findViewById(R.id.tv_fg_age), "16"));
        waitFor(() -> backend.posted("ug").size() == 2);
        assertEquals("16", backend.posted("ug").get(1).get("age").getAsString());

        // Avatar from the camera, then from the album.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions are granted first, so neither choice stops at a request. Position 0 is
        // the camera.
        choose(main, 0);
        // A null data intent is enough for the camera result. The stored uri then names a numbered
        // jpg in the app's DCIM folder.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(MySpUtils.getString("uri", "").matches(".*/DCIM/智能面膜/\\d+\\.jpg"));
        choose(main, 1);
        // The album result carries its paths under select_result, and the single path given
        // becomes the stored uri.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/sdcard/b.jpg"))));
        assertEquals("/sdcard/b.jpg", MySpUtils.getString("uri", ""));

        // Agreement and feedback rows (zh-CN).
        assertTrue(main.findViewById(R.id.ll_agreement).isShown() && main.findViewById(R.id.ll_feedBack).isShown());
        main.findViewById(R.id.ll_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_feedBack).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the picture button, takes the ListView that is the first child of the dialog's content,
     * and clicks the given position.
     */
    private static void choose(Activity main, int position) {
        main.findViewById(R.id.iv_fg_choose_picture).performClick();
        ListView list = (ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, position, position);
        idle(0);
    }
}
