/*
 * Lets the user pick one of three fixed course start times and writes the chosen label into the
 * TextView given at construction. The picker dialog is built and shown on the first call through
 * DialogUtils.getBaseViewDialog, and later calls only show it again; every tap inside it closes it
 * before acting.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

public class SelectCourseTime implements View.OnClickListener {

    private Context mContext;
    private TextView timeTextView;
    private Dialog courseTimeDialog;

    public SelectCourseTime(Context mContext, TextView timeTextView) {
        this.mContext = mContext;
        this.timeTextView = timeTextView;
    }


    /**
     * 显示课程时间
     */
    public void showCourseTimeDialog() {

        // No picker opens while bluetoothState is 255 or STATE_RUNING, the same states in which
        // BaseFragment starts a course directly.
        if (ConstantUtils.bluetoothState == 255 || ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
            return;
        }

        if (courseTimeDialog == null) {
            // getBaseViewDialog already shows the dialog, so only later calls need show().
            courseTimeDialog = DialogUtils.getBaseViewDialog(mContext, showSelectTime());
        } else {
            courseTimeDialog.show();
        }
    }

    /**
     * 选择时间
     */
    private View showSelectTime() {

        View view = View.inflate(mContext, R.layout.dialog_select_time, null);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvTime1 = (TextView) view.findViewById(R.id.tv_time1);
        TextView tvTime2 = (TextView) view.findViewById(R.id.tv_time2);
        TextView tvTime3 = (TextView) view.findViewById(R.id.tv_time3);

        ivClose.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTime2.setOnClickListener(this);
        tvTime3.setOnClickListener(this);

        return view;

    }

    /**
     * Labels are written as they stand into timeTextView, e.g. tapping tv_time2 sets "16 : 00".
     */
    public static final String TIME_COUNT1 = "12 : 00";
    public static final String TIME_COUNT2 = "16 : 00";
    public static final String TIME_COUNT3 = "20 : 00";


    @Override
    public void onClick(View v) {

        dismiss();

        switch (v.getId()) {

            case R.id.tv_time1:
                timeTextView.setText(TIME_COUNT1);

                break;

            case R.id.tv_time2:
                timeTextView.setText(TIME_COUNT2);

                break;

            case R.id.tv_time3:
                timeTextView.setText(TIME_COUNT3);

                break;
            // The close icon only dismisses and leaves the current text unchanged.
            case R.id.iv_close:

                break;

            default:
                break;


        }

    }

    private void dismiss() {
        // Does nothing if the dialog was never built or is already hidden.
        if (courseTimeDialog != null && courseTimeDialog.isShowing()) {
            courseTimeDialog.dismiss();
        }
    }
}
