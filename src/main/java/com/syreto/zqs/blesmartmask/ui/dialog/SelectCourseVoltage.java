/*
 * Drives a dialog for choosing one of three voltage tiers (low, middle, strong), each with a check
 * box, a seek bar and a value label. The constructor loads the saved levels and tier from
 * MySpUtils, and showCourseVoltageDialog builds the view on first use and reshows it afterwards.
 * Checking a box makes it the only checked tier and enables only its seek bar. Dragging a bar
 * updates its label and the stored course voltage string. Releasing a bar, or checking a tier,
 * saves all three levels and sends a combined level through BleUtils.bleChangVoltage.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.xw.repo.BubbleSeekBar;

import java.util.Map;

import timber.log.Timber;

/**
 * Desc: 选择课程电压
 */

public class SelectCourseVoltage implements BubbleSeekBar.OnProgressChangedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Selected tier: 0 low, 1 middle, 2 strong; read from KEY_VOLTAGE_POS only while a course is
     * running, otherwise it starts at 0.
     */
    public int mVoltageIndex = 0;//电压选择仓位

    /**
     * Saved progress of each tier's seek bar; values come back as Double, hence the casts, and are
     * written back as Integer by the saveSb_ methods.
     */
    private Map<String, Object> mVMap;

    private BubbleSeekBar sbLow, sbMiddle, sbStrong;//电压seekbar
    private CheckBox cbLow, cbMiddle, cbStrong;//电压复选框
    private TextView tvLow, tvMiddle, tvStrong;//电压值

    private String deviceMac;
    private Context mContext;
    private Dialog courseVoltageDialog;
    //电压值
    private int mVoltageLow = 0;
    /**
     * Like mVoltageLow, these stay 0 unless a course is running and all three levels were saved.
     */
    private int mVoltageMiddle = 0;
    private int mVoltageStrong = 0;


    public SelectCourseVoltage(Context context, String deviceMac) {
        mContext = context;
        this.deviceMac = deviceMac;
        initDeviceVoltage();
    }

    //初始化课程电压
    private void initDeviceVoltage() {
        // The map is loaded before the courseRunning check so the saveSb_ methods always have a
        // map to write into.
        mVMap = MySpUtils.getHashMapData(MySpUtils.KEY_VOLTAGE_MAP);
        if (!ConstantUtils.courseRunning) return;
        // The saveSb_ methods always write all three keys together, so more than two entries means
        // a complete set; otherwise a fixed default course voltage string is stored.
        if (mVMap.size() > 2) {
            mVoltageLow = ((Double) (mVMap.get(MySpUtils.KEY_VOLTAGE_LOW))).intValue();
            mVoltageMiddle = ((Double) (mVMap.get(MySpUtils.KEY_VOLTAGE_MIDDLE))).intValue();
            mVoltageStrong = ((Double) (mVMap.get(MySpUtils.KEY_VOLTAGE_STRONG))).intValue();
        } else {
            MySpUtils.putString(MySpUtils.KEY_COURSE_VOLTAGE, "2.96");
        }

        mVoltageIndex = MySpUtils.getInt(MySpUtils.KEY_VOLTAGE_POS, 0);
    }

    //设置电压选择器
    public void setmVoltageIndex(int mVoltageIndex) {
        this.mVoltageIndex = mVoltageIndex;
        // Before the dialog view exists only the field changes, and showSelectV applies it later;
        // checking a box here runs onCheckedChanged, which persists and sends the tier. Values
        // outside 0 to 2 change no box.
        if (cbLow == null) return;
        if (mVoltageIndex == 0) {
            cbLow.setChecked(true);
        } else if (mVoltageIndex == 1) {
            cbMiddle.setChecked(true);
        } else if (mVoltageIndex == 2) {
            cbStrong.setChecked(true);
        }
    }

    //保存当前选择的电压
    private void saveVoltage() {
        String  voltage;
        // Labels read like "3.5v", so splitting on "v" keeps "3.5"; the "8v" fallback covers calls
        // made before the views are inflated.
        if (mVoltageIndex == 0) {
            voltage = tvLow != null ? tvLow.getText().toString() : "8v";
        } else if (mVoltageIndex == 1) {
            voltage = tvMiddle != null ? tvMiddle.getText().toString() : "8v";
        } else {
            voltage = tvStrong != null ? tvStrong.getText().toString() : "8v";
        }
        MySpUtils.putString(MySpUtils.KEY_COURSE_VOLTAGE, voltage.split("v")[0]);
    }


    //获取课程电压
    public int getCourseVoltage(int position) {
        // Middle and strong levels are offset past the lower tiers, e.g. middle progress 5 gives
        // 21 + 5 = 26; any other position returns 0 and writes no "setTing" value.
        if (position == 0) {
            MySpUtils.putInt("setTing", 1);
            return mVoltageLow;
        } else if (position == 1) {
            MySpUtils.putInt("setTing", 2);
            return 21 + mVoltageMiddle;
        } else if (position == 2) {
            MySpUtils.putInt("setTing", 3);
            return 52 + mVoltageStrong;
        }
        return 0;
    }

    //选择电压
    public void showCourseVoltageDialog() {
        // The view and listeners are bound only once; later calls reshow the same dialog with its
        // current state.
        if (courseVoltageDialog == null) {
            courseVoltageDialog = DialogUtils.getBaseViewDialog(mContext, showSelectV());
        } else {
            courseVoltageDialog.show();
        }
    }

    //选择电压的Dialog
    private View showSelectV() {
        View view = View.inflate(mContext, R.layout.dialog_select_voltage, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        LinearLayout llStrongVoltage = (LinearLayout) view.findViewById(R.id.llStrongVoltage);
        tvLow = (TextView) view.findViewById(R.id.tv_low);
        tvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        tvStrong = (TextView) view.findViewById(R.id.tv_strong);
        sbLow = (BubbleSeekBar) view.findViewById(R.id.sb_low);
        sbMiddle = (BubbleSeekBar) view.findViewById(R.id.sb_middle);
        sbStrong = (BubbleSeekBar) view.findViewById(R.id.sb_strong);
        cbLow = (CheckBox) view.findViewById(R.id.cb_low);
        cbMiddle = (CheckBox) view.findViewById(R.id.cb_middle);
        cbStrong = (CheckBox) view.findViewById(R.id.cb_strong);

        // Progress values index the Constants voltage arrays, so stored levels must stay within
        // their lengths; listeners are attached only afterwards, so this fill sends nothing to the
        // device.
        showLowV(mVoltageLow);
        showMiddleV(mVoltageMiddle);
        showStrongV(mVoltageStrong);
        sbLow.setProgress(mVoltageLow);
        sbMiddle.setProgress(mVoltageMiddle);
        sbStrong.setProgress(mVoltageStrong);

        cbLow.setOnCheckedChangeListener(this);
        cbMiddle.setOnCheckedChangeListener(this);
        cbStrong.setOnCheckedChangeListener(this);

        sbLow.setOnProgressChangedListener(this);
        sbMiddle.setOnProgressChangedListener(this);
        sbStrong.setOnProgressChangedListener(this);

        String deviceName = MySpUtils.getString(deviceMac);
        // The strong row is hidden only when a saved name exists, doesn't start with "D", and
        // ConstantUtils.getBleVoltage reports at most 125; a null name keeps it.
        if (deviceName != null && !deviceName.startsWith("D") && ConstantUtils.getBleVoltage(deviceMac) <= 125) {
            llStrongVoltage.setVisibility(View.GONE);
        }

        // The listeners are already attached, so checking the saved tier here saves its level and
        // sends it to the device each time the view is built.
        if (mVoltageIndex == 0) {
            cbLow.setChecked(true);
        } else if (mVoltageIndex == 1) {
            cbMiddle.setChecked(true);
        } else if (mVoltageIndex == 2) {
            cbStrong.setChecked(true);
        }

        ivClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing rather than discarding keeps the dialog and its views for the next
        // showCourseVoltageDialog call.
        if (courseVoltageDialog != null) {
            if (courseVoltageDialog.isShowing()) {
                courseVoltageDialog.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other boxes re-enters this method for them with isChecked false, and
        // those calls disable every other bar, including this one. The own bar's enabled state is
        // therefore set last, after those nested calls. Unchecking the active box leaves no bar
        // enabled.
        switch (buttonView.getId()) {
            case R.id.cb_low:
                sbMiddle.setClickable(false);
                sbMiddle.setEnabled(false);
                sbStrong.setClickable(false);
                sbStrong.setEnabled(false);
                if (isChecked) {
                    cbMiddle.setChecked(false);
                    cbStrong.setChecked(false);
                    MySpUtils.putInt(MySpUtils.KEY_VOLTAGE_POS, 0);

                    mVoltageIndex = 0;
                    showLowV(sbLow.getProgress());
                    saveSb_low(sbLow.getProgress());
                }
                sbLow.setClickable(isChecked);
                sbLow.setEnabled(isChecked);
                break;
            case R.id.cb_middle:
                sbLow.setClickable(false);
                sbLow.setEnabled(false);
                sbStrong.setClickable(false);
                sbStrong.setEnabled(false);
                if (isChecked) {
                    cbLow.setChecked(false);
                    cbStrong.setChecked(false);

                    MySpUtils.putInt(MySpUtils.KEY_VOLTAGE_POS, 1);

                    mVoltageIndex = 1;
                    showMiddleV(sbMiddle.getProgress());
                    saveSb_middle(sbMiddle.getProgress());

                    // Only the middle and strong tiers build this reminder.
                    changeVoltageDialog();

                }
                sbMiddle.setClickable(isChecked);
                sbMiddle.setEnabled(isChecked);
                break;
            case R.id.cb_strong:
                sbLow.setClickable(false);
                sbLow.setEnabled(false);
                sbMiddle.setClickable(false);
                sbMiddle.setEnabled(false);
                if (isChecked) {
                    cbLow.setChecked(false);
                    cbMiddle.setChecked(false);

                    MySpUtils.putInt(MySpUtils.KEY_VOLTAGE_POS, 2);

                    mVoltageIndex = 2;
                    showStrongV(sbStrong.getProgress());
                    saveSb_strong(sbStrong.getProgress());

                    changeVoltageDialog();
                }
                sbStrong.setClickable(isChecked);
                sbStrong.setEnabled(isChecked);
                break;
        }
    }

    private void changeVoltageDialog() {
        // Sets the reminder's title, content and button text from string resources.
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(mContext);
        dialog.setTipTitle(R.string.kindly_reminder_);
        dialog.setContentDes(R.string.course_voltage_tips);
        dialog.setBtnText(R.string.ok);
    }

    private void showLowV(int progress) {
        // saveVoltage() then stores the label of the currently selected tier, which may be a
        // different row than the one just changed.
        tvLow.setText(Constants.lowVoltage[progress] + "v");
        saveVoltage();
    }

    private void showMiddleV(int progress) {
        tvMiddle.setText(Constants.midVoltage[progress] + "v");
        saveVoltage();
    }

    private void showStrongV(int progress) {
        tvStrong.setText(Constants.strongVoltage[progress] + "v");
        saveVoltage();
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // While dragging, only labels and the course voltage string change; the map and the device
        // are updated on release in getProgressOnActionUp.
        switch (bubbleSeekBar.getId()) {
            case R.id.sb_low:
                showLowV(progress);
                break;
            case R.id.sb_middle:
                showMiddleV(progress);
                break;
            case R.id.sb_strong:
                showStrongV(progress);
                break;

        }
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        // Release is the point where levels are persisted and sent, so one drag sends one command.
        switch (bubbleSeekBar.getId()) {
            case R.id.sb_low:
                saveSb_low(progress);
                break;
            case R.id.sb_middle:
                saveSb_middle(progress);
                break;
            case R.id.sb_strong:
                saveSb_strong(progress);
                break;
        }
    }

    /**
     * All three keys are written each time, which keeps the map complete for the size check in
     * initDeviceVoltage.
     */
    private void saveSb_low(int progress) {
        mVMap.put(MySpUtils.KEY_VOLTAGE_LOW, progress);
        mVMap.put(MySpUtils.KEY_VOLTAGE_MIDDLE, mVoltageMiddle);
        mVMap.put(MySpUtils.KEY_VOLTAGE_STRONG, mVoltageStrong);
        mVoltageLow = progress;
        // The low tier's level is its raw progress, with no offset.
        saveVoltage(progress);
    }

    private void saveSb_middle(int progress) {
        mVMap.put(MySpUtils.KEY_VOLTAGE_LOW, mVoltageLow);
        mVMap.put(MySpUtils.KEY_VOLTAGE_MIDDLE, progress);
        mVMap.put(MySpUtils.KEY_VOLTAGE_STRONG, mVoltageStrong);
        mVoltageMiddle = progress;
        // Middle levels follow all low levels, e.g. low max 20 and progress 5 give 20 + 5 + 1 =
        // 26.
        int voltage = (int) (sbLow.getMax() + progress) + 1;
        saveVoltage(voltage);
    }

    private void saveSb_strong(int progress) {
        mVMap.put(MySpUtils.KEY_VOLTAGE_LOW, mVoltageLow);
        mVMap.put(MySpUtils.KEY_VOLTAGE_MIDDLE, mVoltageMiddle);
        mVMap.put(MySpUtils.KEY_VOLTAGE_STRONG, progress);
        mVoltageStrong = progress;
        // Strong levels follow both lower ranges, e.g. maxima 20 and 30 with progress 4 give 20 +
        // 30 + 4 + 2 = 56.
        int voltage = (int) (sbLow.getMax() + sbMiddle.getMax() + progress) + 1 + 1;
        saveVoltage(voltage);
    }

    /**
     * Unlike the no-argument saveVoltage, which stores the label text, this overload persists the
     * whole level map and sends the combined level over BLE.
     */
    private void saveVoltage(int progress) {
        Timber.e("progress:" + progress);
        MySpUtils.putHashMapData(MySpUtils.KEY_VOLTAGE_MAP, mVMap);
        BleUtils.bleChangVoltage(progress);
    }

}
