/*
 * Base for the app's screens, with three helpers: opening a customer-service chat prefilled from
 * stored user data, hiding the soft keyboard, and running an action behind runtime permissions.
 * perform stores the action and the permission list in fields, then requests any missing
 * permissions under REQUEST_PERMISSIONS. When the result comes back, onRequestPermissionsResult
 * rechecks and runs the stored action only if every result was granted. Any denial calls the
 * cancelGrantPermission hook instead. Below API 23 (M), permissions count as granted and the
 * action runs at once.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.donkingliang.imageselector.utils.StringUtils;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.UserInfoData;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MQGlideImageLoader;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BleBaseActivity extends FragmentActivity {

    /**
     * Request code matched in onRequestPermissionsResult. Results with any other code go to super
     * and are otherwise ignored.
     */
    private final int REQUEST_PERMISSIONS = 1111;
    /**
     * Action and permissions from the latest perform call. A second call before the result arrives
     * overwrites both, so only the latest action can run.
     */
    private Runnable performRunnable;
    private String[] permissions;

    /**
     * Opens the chat screen with a customized ID from LocationUtil. User fields come from the JSON
     * stored under "orderInfo"; if that parses to null, the chat opens with no client info. Only
     * non-empty name, sex (mapped through Utils.getSexInternal), phone and the stored "uri" avatar
     * go into the map. That map is sent as a client-info update and also attached to the intent.
     * The update callback ignores both success and failure.
     */
    public void gotoMeiQia() {

        MQIntentBuilder mqIntentBuilder = new MQIntentBuilder(this)
                .setCustomizedId(LocationUtil.getUniquePsuedoID());     // 传入用户 id

        String orderInfo = MySpUtils.getString("orderInfo", "");
        UserInfoData order = GsonUtils.fromJson(orderInfo, UserInfoData.class);
        if (order != null) {
            HashMap<String, String> clientInfo = new HashMap<>();//用户自定义资料
            if (StringUtils.isNotEmptyString(order.orderName)) {
                clientInfo.put("name", order.orderName);
            }
            if (StringUtils.isNotEmptyString(order.orderSex)) {
                clientInfo.put("gender", Utils.getSexInternal(order.orderSex));
            }
            if (StringUtils.isNotEmptyString(order.orderPhone)) {
                clientInfo.put("tel", order.orderPhone);
            }
            String uri = MySpUtils.getString("uri", "");
            if (StringUtils.isNotEmptyString(uri)) {
                clientInfo.put("avatar", uri);
            }
            MQManager.getInstance(this).updateClientInfo(clientInfo, new OnClientInfoCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
            MQImage.setImageLoader(new MQGlideImageLoader());
            mqIntentBuilder.setClientInfo(clientInfo);  // 设置用户自定义资料
        }

        Intent intent = mqIntentBuilder.build();
        startActivity(intent);
    }

    /**
     * 点击其他区域,关闭键盘
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches no view under it consumed, so tapping empty
        // space hides the keyboard.
        hindSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏软键盘
     */
    public void hindSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getWindow().getCurrentFocus();
        // With no focused view or no window token there is nothing to hide the keyboard from, so
        // nothing is done.
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void hindSoftInputForces() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput would open a hidden keyboard, so it is only called after the height
        // check says the keyboard is showing.
        if (isSoftShowing()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    /**
     * Example: a decor height of 1920 gives a threshold of 1280. A visible frame bottom of 1100
     * counts as keyboard up, while 1800 does not. The 2/3 step uses integer division, so fractions
     * are dropped.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若屏幕内容高度的2/3大于rec 的bottom则说明已弹起了软键盘
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 执行权限
     *
     * @param permissions
     * @param runnable
     */
    public void perform(String[] permissions, final Runnable runnable) {
        performRunnable = runnable;
        this.permissions = permissions;

        // Before M, permissions are granted at install, so the action runs right away with no
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            runnable.run();
            return;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        for (String permission : permissions) {
            if (!havePermission(permission)) {
                arrayList.add(permission);
            }
        }
        // Only the missing permissions are requested. If all are already held, the action runs
        // synchronously inside this call.
        if (arrayList.size() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, arrayList.toArray(new String[arrayList.size()]), REQUEST_PERMISSIONS);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * 检测当前的权限是否授权了
     *
     * @return
     */
    public boolean checkPermission(String[] permissions) {
        // Null or empty input returns false, even below M.
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        for (String permission : permissions) {
            if (!havePermission(permission)) {
                arrayList.add(permission);
            }
        }
        return arrayList.size() == 0;
    }

    private void showMessageOKCancel() {
        cancelGrantPermission();

        if (AndroidLifecycleUtils.isActivityDestroyed(this)) {
            return;
        }
        String cancel = "取消";
        String confirm = "设置";
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setContentDes(getString(R.string.app_name) + "需要访问 \"手机日历\"、\"手机状态\" 和 \"外部存储器\",否则会影响体验, 请到 \"应用信息 -> 权限\" 设置！");
        dialog.setBtnText(cancel, confirm);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                handlePermissionsResult(grantResults);
                break;
        }
    }

    private void handlePermissionsResult(int[] grantResults) {
        // A single denial is enough to call the hook and skip the action. An empty results array
        // skips this loop, and the recheck below then decides.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                cancelGrantPermission();
                return;
            }
        }

        // Rechecks the whole stored list, not just the subset that was requested, before running
        // the action.
        if (checkPermission(permissions)) {
            if (performRunnable != null) {
                performRunnable.run();
            }
        }
    }

    /**
     * Empty hook called on a denial; subclasses can override it to react.
     */
    public void cancelGrantPermission() {

    }

    /**
     * Below M this always returns true. Otherwise it asks ContextCompat whether the permission is
     * granted to this app.
     */
    public boolean havePermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int checkPermission = ContextCompat.checkSelfPermission(this, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
    }
}
