/*
 * Drives OrderInfoActivity under Robolectric from an empty form to a committed profile. While a
 * required field is empty, commit refuses with that field's toast. Name and phone are typed in
 * rename dialogs, and age and sex take their dialog defaults. The picture is set first by the
 * camera and then from the album, and each source leaves its path under the "uri" preference. A
 * successful commit posts the profile to the local Backend's "ug" endpoint, stores it with the
 * committed flag in MySpUtils and opens MainActivity. A second form then shows that its menu
 * button reaches the main screen without another post.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.OrderInfoActivity;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import standin.Backend;

import static com.syreto.zqs.blesmartmask.AppDriver.backend;
import static com.syreto.zqs.blesmartmask.AppDriver.dialog;
import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static com.syreto.zqs.blesmartmask.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form is filled through its dialogs and pickers, validated, posted and stored. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

    @Test
    public void profileForm() {
        // Taken before the form is built; its "ug" list is read at the end to check the posted
        // body and the final count.
        Backend backend = backend();
        OrderInfoActivity form = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(form);

        // Commit refuses, with the toast for the first empty field.
        commit(form, "请输入姓名");
        rename(form, R.id.ll_av_name, "李华");
        // The toasts come in the order commit checks the fields: name, age, sex, phone. Filling
        // one field moves the refusal on to the next.
        commit(form, "请选择年龄");
        // pick only confirms, so the field gets the dialog's preselected value, which the check
        // below shows is 16 for age and 男 for sex.
        pick(form, R.id.ll_av_age);
        commit(form, "请选择性别");
        pick(form, R.id.ll_av_sex);
        commit(form, "请输入手机号");
        rename(form, R.id.ll_av_phone, "13800000000");
        assertTrue(shows(form, R.id.tv_av_age, "16") && shows(form, R.id.tv_av_sex, "男"));

        // Camera: the tip dialog asks for the permission, then the camera writes the picture file.
        choose(form, 0);
        // The permission request read on the next line comes from this OK click in the tip dialog.
        dialog().findViewById(R.id.btn_ok).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Robolectric does not answer permission requests itself. The test grants CAMERA and
        // replays the request's own code with result 0, which is PERMISSION_GRANTED.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Null data matches a camera that only writes to the file it was handed. The stored path
        // must end in the DCIM/智能面膜 folder with a digits-only .jpg name.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(MySpUtils.getString("uri", "").matches(".*/DCIM/智能面膜/\\d+\\.jpg"));

        // Album: the image selector answers with the picked path.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        choose(form, 1);
        Intent album = shadow.getNextStartedActivity();
        // The selector answers with a string list under "select_result", and its single entry
        // replaces the camera path in "uri".
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/sdcard/a.jpg"))));
        assertEquals("/sdcard/a.jpg", MySpUtils.getString("uri", ""));

        // Commit posts ug.link, stores the profile and opens the main screen.
        form.findViewById(R.id.btn_av_commit).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing() && MySpUtils.getBoolean("isCommitInfo", false));
        assertTrue(MySpUtils.getString("orderInfo", "").contains("\"orderPhone\":\"13800000000\""));
        // The post is awaited with waitFor rather than asserted at once. Exactly one "ug" body
        // must arrive.
        waitFor(() -> backend.posted("ug").size() == 1);
        JsonObject posted = backend.posted("ug").get(0);
        assertEquals("李华", posted.get("usernick").getAsString());
        assertEquals("16", posted.get("age").getAsString());
        assertEquals("男", posted.get("sex").getAsString());
        assertEquals("13800000000", posted.get("phone").getAsString());

        // The menu skips the form: main screen, nothing posted.
        MySpUtils.putBoolean("isCommitInfo", false);
        form = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
        form.findViewById(R.id.ib_menu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MySpUtils.getBoolean("isCommitInfo", false));
        // Half a second gives a stray post time to be recorded; the count staying at 1 shows the
        // menu path posts nothing.
        idle(500);
        assertEquals(1, backend.posted("ug").size());
    }

    /**
     * A refused commit: the given text must be the latest toast and the activity must still be
     * open.
     */
    private static void commit(Activity form, String toast) {
        form.findViewById(R.id.btn_av_commit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * Opens the row's dialog, a support-library AlertDialog unlike the framework one pick casts
     * to, then types into rename_edit and confirms. idle(0) runs the queued main-looper work the
     * confirm leaves behind.
     */
    private static void rename(Activity form, int row, String text) {
        form.findViewById(row).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Opens the row's dialog and presses its positive button without changing the selection.
     */
    private static void pick(Activity form, int row) {
        form.findViewById(row).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * The chooser's list is the first child of its android.R.id.content. A freshly built item view
     * is clicked with the position used as both position and id; the test uses 0 for the camera
     * and 1 for the album.
     */
    private static void choose(Activity form, int position) {
        form.findViewById(R.id.iv_av_choose_picture).performClick();
        ListView list = (ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    /**
     * Exact match on the TextView's text, not a substring test.
     */
    private static boolean shows(Activity form, int id, String text) {
        return ((android.widget.TextView) form.findViewById(id)).getText().toString().equals(text);
    }
}
