/*
 * Helpers for building and sizing plain dialogs around caller views. showBaseViewDialog and
 * showBottomDialog keep their dialog in the single static slot sDialog and close the previous one
 * first, so each call replaces the tracked dialog; getBaseViewDialog returns a newly shown dialog
 * outside that slot, which dismiss() never touches.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.utils.ScreenManager;

public class DialogUtils {

    private static Dialog sDialog = null;

    private static Dialog buildDialog(Context context, boolean cancelabel, boolean touchOutSide) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelabel);
        dialog.setCanceledOnTouchOutside(touchOutSide);
        return dialog;
    }

    public static void setDialogStyle(Context context, Dialog dialog, int height) {

        Window dialogWindow = dialog.getWindow();
        // A color of 0 is transparent, so only the content view is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        int scrWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int scrHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        // The caller's height is only compared with 90% of the screen: on a 2000 px tall screen
        // maxHeight is 1800, so a height of 0 keeps WRAP_CONTENT while 1900 caps the window at
        // 1800.
        int maxHeight = (int) (0.9 * scrHeight);

        lp.width = scrWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (height > maxHeight) {
            lp.height = maxHeight;
        }
        if (!(context instanceof Activity)) {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        dialog.onWindowAttributesChanged(lp);
    }

    public static Dialog showBaseViewDialog(final Context context, final View view) {
        // Closes and forgets whatever dialog sDialog held before the new one is stored.
        dismiss();

        sDialog = new Dialog(context, R.style.CustomDialog);
        sDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        sDialog.setCancelable(true);
        Window dialogWind = sDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        // Three quarters of the screen width, e.g. 1080 gives 810.
        lp.width = (int) (ScreenManager.getScreenWidth(context) * 0.75);
        dialogWind.setAttributes(lp);
        sDialog.show();

        return sDialog;
    }

    public static Dialog showBaseViewDialog(final Context context, final View view, boolean canleable) {
        dismiss();

        sDialog = new Dialog(context, R.style.CustomDialog);
        sDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // This overload does not change the window width.
        sDialog.setCancelable(canleable);

        sDialog.show();

        return sDialog;
    }

    /**
     * Exceptions from dismissing are swallowed, and the finally block clears sDialog even then, so
     * a later show always starts from an empty slot.
     */
    public static void dismiss() {
        try {
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            sDialog = null;
        }
    }

    public static void showBottomDialog(Context context, View view) {

        dismiss();

        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setCancelable(true);
        sDialog.setCanceledOnTouchOutside(true);

        sDialog.setContentView(view);
        Window window = sDialog.getWindow();
        // Anchored to the bottom, animated with the mystyle style and sized to the full screen
        // width by setDialogStyle with height 0, which always keeps WRAP_CONTENT.
        window.setGravity(Gravity.BOTTOM);
        // 设置弹出动画
        window.setWindowAnimations(R.style.mystyle);
        // 设置对话框大小
        setDialogStyle(context, sDialog, 0);
        sDialog.show();
    }

    //任意布局
    public static Dialog getBaseViewDialog(final Context context, final View view) {

        // Not stored in sDialog, so the caller owns this dialog and must dismiss it itself.
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        dialog.setCancelable(true);
        Window dialogWind = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        lp.width = (int) (ScreenManager.getScreenWidth(context) * 0.75);
        dialogWind.setAttributes(lp);

        dialog.show();

        return dialog;
    }


}
