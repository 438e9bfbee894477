/*
 * Builds the app's modal feedback: one shared spinning progress HUD and several preset variants of
 * CommonTipsDialog. Each dialog helper first checks AndroidLifecycleUtils.isActivityDestroyed and
 * returns early when it is true, so no dialog is created for a destroyed screen. The HUD methods
 * share one static field, so getting a new HUD replaces the old one and dismiss acts on whichever
 * HUD was built last.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Dialog;
import android.content.Context;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AlertUtils {

    /**
     * Holds at most one HUD for the whole process; getmKProgressHUD replaces it and dismiss hides
     * it.
     */
    private static KProgressHUD mKProgressHUD;

    public static KProgressHUD getmKProgressHUD(Context context) {
        // Any earlier HUD is dismissed and dropped before a new one is built, so this helper never
        // leaves two spinners on screen at once.
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }
        // The HUD is built but not shown here, so the caller must call show() on the returned
        // object. A dim amount of 0.3 lightly darkens the screen behind it.
        mKProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.3f);
        return mKProgressHUD;
    }

    public static void dismiss() {
        // Does nothing when no HUD exists or it is already hidden. The field is kept, so the next
        // getmKProgressHUD call dismisses it again before replacing it.
        if (mKProgressHUD != null && mKProgressHUD.isShowing()) {
            mKProgressHUD.dismiss();
        }
    }
    public static void showAlertDialog(Context context, int mesId) {
        //判断Activity 销毁状态
        if (AndroidLifecycleUtils.isActivityDestroyed(context)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(context);
        dialog.setBtnText(R.string.cancel1, R.string.confirm);
        dialog.setContentDes(mesId);
    }
    public static void showAlertDialog(Context context, int mesId, CommonTipsDialog.OnConfirmListener confirmListener) {
        //判断Activity 销毁状态
        if (AndroidLifecycleUtils.isActivityDestroyed(context)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(context);
        dialog.setBtnText(R.string.cancel1, R.string.confirm);
        dialog.setContentDes(mesId);
        dialog.setOnConfirmListener(confirmListener);
    }

    public static void showAlertDialog(Context context, int mesId, int tag, CommonTipsDialog.OnConfirmListener confirmListener) {
        //判断Activity 销毁状态
        if (AndroidLifecycleUtils.isActivityDestroyed(context)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(context);
        dialog.setBtnText(R.string.cancel1, R.string.confirm);
        // This is the only variant that sets a button tag on the dialog.
        dialog.setBtnTag(tag);
        dialog.setContentDes(mesId);
        dialog.setOnConfirmListener(confirmListener);
    }

    /**
     * @param titleId        标题
     * @param mesId          提示内容
     * @param confirmListener
     */
    public static void showAlertDialog(Context context, int titleId, int btn1Id, int btn2Id, int mesId, CommonTipsDialog.OnConfirmListener confirmListener) {
        if (AndroidLifecycleUtils.isActivityDestroyed(context)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(context);
        dialog.setTipTitle(titleId);
        // Unlike the other variants, the caller picks the title and both button labels.
        dialog.setBtnText(btn1Id, btn2Id);
        dialog.setContentDes(mesId);
        dialog.setOnConfirmListener(confirmListener);
    }

    public static Dialog showAlertDialog(Context context, int titleId, int mesId) {
        // Returns null when the Activity is gone, so callers must null-check the result before
        // using the dialog.
        if (AndroidLifecycleUtils.isActivityDestroyed(context)) return null;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(context);
        // This variant can be cancelled, has a single OK button and takes no confirm listener.
        dialog.setCancelable(true);
        dialog.setTipTitle(titleId);
        dialog.setBtnText(R.string.ok1);
        dialog.setContentDes(mesId);
        return dialog;
    }

}
