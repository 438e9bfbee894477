/*
 * Reusable tip dialog with a title, a message and either a two-button row or a single OK button.
 * Its views exist only after onCreate binds them, which happens when the dialog is first shown, so
 * newInstance shows the dialog before returning it and every setter must be called after that.
 * Setters return the dialog so they can be chained, and each button click dismisses first and then
 * notifies the cancel or confirm listener with the stored tag.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.utils.ScreenManager;

public class CommonTipsDialog extends Dialog implements View.OnClickListener {

    TextView dialogTitle;
    TextView dialogTip;
    Button btnCancel;
    Button btnConfirm;
    LinearLayout llTwoBtn;
    Button btnOk;
    LinearLayout llOneBtn;

    /**
     * Passed back unchanged to onConfirm; stays 0 unless setBtnTag is called.
     */
    private int btnTag;

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    public static CommonTipsDialog newInstance(Context context) {
        CommonTipsDialog dialog = new CommonTipsDialog(context);
        dialog.show();
        return dialog;
    }

    public CommonTipsDialog(Context context) {
        this(context, R.style.loadingDialogStyle);
    }

    public CommonTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.dialog_common_layout);
        ButterKnife.inject(this);

        Window dialogWind = getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        // Only the width is changed, to three quarters of the screen: a 1080 px wide screen gives
        // 810.
        lp.width = (int) (ScreenManager.getScreenWidth(getContext()) * 0.75);
        dialogWind.setAttributes(lp);
        // An outside tap closes the dialog without calling either listener of this class.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    public CommonTipsDialog setBtnTag(int btnTag) {
        this.btnTag = btnTag;
        return this;
    }

    /**
     * Both two-button overloads put the left text on cancel and the right text on confirm, without
     * changing which row is visible.
     */
    public CommonTipsDialog setBtnText(String leftBtnStr, String rightBtnStr) {
        btnConfirm.setText(rightBtnStr);
        btnCancel.setText(leftBtnStr);
        return this;
    }

    public CommonTipsDialog setBtnText(int leftBtnStrID, int rightBtnStrID) {
        btnConfirm.setText(rightBtnStrID);
        btnCancel.setText(leftBtnStrID);
        return this;
    }

    public CommonTipsDialog setBtnText(String text) {
        // Switching to the single OK row hides the two-button row; OK reports through the confirm
        // listener.
        llTwoBtn.setVisibility(View.GONE);
        llOneBtn.setVisibility(View.VISIBLE);
        btnOk.setText(text);
        return this;
    }

    public CommonTipsDialog setBtnText(int resid) {
        llTwoBtn.setVisibility(View.GONE);
        llOneBtn.setVisibility(View.VISIBLE);
        btnOk.setText(resid);
        return this;
    }

    public CommonTipsDialog setTipTitle(String title) {
        // The title is made visible whenever one is set.
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);
        return this;
    }

    public CommonTipsDialog setTipTitle(int resid) {
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(resid);
        return this;
    }

    public CommonTipsDialog setContentDes(String content) {
        dialogTip.setText(content);
        return this;
    }

    public CommonTipsDialog setContentDes(CharSequence spanCS) {
        dialogTip.setText(spanCS);
        return this;
    }

    public CommonTipsDialog setContentDes(int resid) {
        dialogTip.setText(resid);
        return this;
    }

    @Override
    public void onClick(View v) {

        // Dismissed before the listener runs, so a listener can open another dialog without this
        // one still on screen.
        dismiss();

        if (v == btnCancel) {

            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }

        } else if (v == btnConfirm) {

            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(btnTag);
            }

        } else if (v == btnOk) {

            // The OK button shares the confirm listener and the tag with the confirm button.
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(btnTag);
            }
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public CommonTipsDialog setOnCancelListener(OnCancelListener l) {
        onCancelListener = l;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(int tag);
    }

    public CommonTipsDialog setOnConfirmListener(OnConfirmListener l) {
        onConfirmListener = l;
        return this;
    }
}
