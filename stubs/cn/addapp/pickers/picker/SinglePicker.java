// Stand-in for android-pickers (cn.addapp.pickers): a one-column picker shown as an AlertDialog with a NumberPicker.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> {

    private final Activity activity;
    private final T[] items;
    private CharSequence title;
    private int selectedIndex;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, T[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setTitleText(int resId) {
        title = activity.getText(resId);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    // Looks of the original wheel; the stand-in keeps the platform's.
    public void setCanLoop(boolean canLoop) {
    }

    public void setTopBackgroundColor(int color) {
    }

    public void setTopHeight(int height) {
    }

    public void setTopLineColor(int color) {
    }

    public void setTopLineHeight(int height) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setTitleTextSize(int size) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setCancelTextSize(int size) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setSubmitTextSize(int size) {
    }

    public void setSelectedTextColor(int color) {
    }

    public void setUnSelectedTextColor(int color) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setLineConfig(LineConfig config) {
    }

    public void setItemWidth(int width) {
    }

    public void setBackgroundColor(int color) {
    }

    /**
     * Shows a platform AlertDialog with a NumberPicker instead of the library's own popup; only OK
     * reports the pick, and the cancel button and the look setters do nothing here.
     */
    public void show() {
        final NumberPicker wheel = new NumberPicker(activity);
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = String.valueOf(items[i]);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selectedIndex);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index = wheel.getValue();
                        if (listener != null) listener.onItemPicked(index, items[index]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
