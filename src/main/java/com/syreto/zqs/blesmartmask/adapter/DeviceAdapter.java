/*
 * Keeps the on-screen list of scanned BLE devices, keyed by MAC address, and turns connection,
 * battery, version and course events into row updates. Public synchronized methods find a row by
 * MAC, change its BleDeviceBean and call notifyItemChanged with an integer payload.
 * convertPayloads maps each payload to one private binder, and convert runs the binders for a full
 * bind. Data index i sits at adapter position i + 1, so every notify adds one and convert
 * subtracts one. On the third low battery reading counted for a MAC, the device is flagged low in
 * ConstantUtils, a reminder dialog is shown and the device is disconnected.
 */
package com.syreto.zqs.blesmartmask.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.BleDeviceBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.fragment.DeviceFragment;
import com.syreto.zqs.blesmartmask.utils.AlertUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 设备列表
 */
public class DeviceAdapter extends BaseQuickAdapter<BleDeviceBean, BaseViewHolder> {

    private Context mContext;
    private String deviceName;
    /**
     * 低电量弹窗
     */
    private Dialog dialog;
    private DeviceFragment fragment;

    /**
     * Low battery reading count per MAC; it goes back to 0 only when it reaches 3 and lowElectric
     * is called.
     */
    private HashMap<String, Integer> mMapNum = new HashMap<String, Integer>();

    public DeviceAdapter(Context context, DeviceFragment fragment) {
        super(R.layout.item_device);
        mContext = context;
        this.fragment = fragment;

        // Base of each row title: the app name with a fixed substring removed. Each row appends
        // its 1-based number.
        deviceName = mContext.getString(R.string.app_name);
        deviceName = deviceName.replace("曼球儿", "");

    }

    @Override
    protected void convert(BaseViewHolder helper, BleDeviceBean item) {

        // Adapter position is one past the data index. For data index 0 the title is the base name
        // plus " 1", and the row gets the smartmask background; odd indexes get white.
        int position = helper.getAdapterPosition() - 1;
        helper.setText(R.id.tv_name, deviceName + " " + (position + 1));
        //设置当前的课程
        setBleCourseState(helper, item);

        helper.setBackgroundColor(R.id.layout_item, (position % 2) == 0 ? mContext.getResources().getColor(R.color.smartmask) : mContext.getResources().getColor(R.color.white));

        //设置mac地址
        setBleDeviceMac(helper, item);
        //是否连接
        helper.setGone(R.id.iv_conned, item.isConnected);
        //设置电量
        setBleDeviceElectric(helper, item);

    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, BleDeviceBean item, List<Object> payloads) {
        // Each payload code selects one partial binder: 520 battery, 521 MAC text, 522
        // disconnected look, 523 connected, 524 course. When several payloads arrive in one bind
        // they run in order, and unknown codes are ignored.
        for (int type : (List<Integer>) (List) payloads) {
            if (type == 520) {
                setBleDeviceElectric(helper, item);
            } else if (type == 521) {
                setBleDeviceMac(helper, item);
            } else if (type == 522) {
                setBleDeviceState(helper, item);
            } else if (type == 523) {
                setBleDeviceConnected(helper);
            }else if (type == 524){
                setBleCourseState(helper, item);
            }
        }
    }

    /**
     * 显示当前课程
     * @param helper
     * @param item
     */
    private void setBleCourseState(BaseViewHolder helper, BleDeviceBean item) {
        // The course id is read from ConstantUtils by MAC, not from the bean's own courseId. An id
        // of 0 hides the label, and so does a disconnected device.
        int courseId = ConstantUtils.getCourseId(item.getBleDevice().getMac());
        TextView tvCourse = helper.getView(R.id.tv_course);

        if (courseId == 0) {
            tvCourse.setVisibility(View.GONE);
            return;
        }

        if (!item.isConnected) {
            tvCourse.setVisibility(View.GONE);
            return;
        }

        if (tvCourse.getVisibility() == View.GONE) {
            tvCourse.setVisibility(View.VISIBLE);
        }

        // A bluetoothState of 0xFF shows the suspended text in place of the course name.
        if (ConstantUtils.bluetoothState == 0xFF) {
            tvCourse.setText(R.string.course_suspended);
        } else {
            tvCourse.setText(ConstantUtils.getCourseNameById(courseId));
        }
    }

    /**
     * 设备连接
     * @param helper
     */
    private void setBleDeviceConnected(BaseViewHolder helper) {

        // Shows the connected icon but hides the course label. The label comes back on the next
        // 524 payload or full bind.
        helper.setGone(R.id.iv_conned, true);
        helper.setGone(R.id.tv_course, false);

    }

    /**
     * 设备状态
     *
     * @param helper
     */
    private void setBleDeviceState(BaseViewHolder helper, BleDeviceBean item) {
        // Hides the connected, battery and course views. It then re-binds the MAC text, which
        // synDisConnectedDevice sets to an empty string just before sending 522.
        helper.setGone(R.id.iv_conned, false);
        helper.setGone(R.id.iv_electric, false);
        helper.setGone(R.id.tv_course, false);

        setBleDeviceMac(helper, item);

    }

    /**
     * 设备蓝牙mac地址
     *
     * @param helper
     * @param item
     */
    private void setBleDeviceMac(BaseViewHolder helper, BleDeviceBean item) {
        helper.setText(R.id.tv_mac, item.getMac());
    }

    /**
     * 设备电量显示
     *
     * @param helper
     * @param item
     */
    private void setBleDeviceElectric(BaseViewHolder helper, BleDeviceBean item) {
        // -1 means there is no reading yet; synDisConnectedDevice sets it on disconnect. In that
        // case the icon is made invisible rather than gone.
        int electric = item.getElectric();

        //是否显示
        helper.setVisible(R.id.iv_electric, electric != -1);

        //是否已经连接
        if (item.isConnected) {
            //显示电量
            if (electric == -1) {
                return;
            }

            // Only exact values pick an icon: c8 = 200 gives electric4, af = 175 electric3, 96 =
            // 150 electric2, 7d = 125 electric1, and 65 = 101 gives electric0 and is also counted
            // as low. 64 = 100 hides the icon. Any other value keeps the previous background.
            if (electric == getIntElectric("c8")) {
                helper.setBackgroundRes(R.id.iv_electric, R.mipmap.electric4);
            } else if (electric == getIntElectric("af")) {
                helper.setBackgroundRes(R.id.iv_electric, R.mipmap.electric3);
            } else if (electric == getIntElectric("96")) {
                helper.setBackgroundRes(R.id.iv_electric, R.mipmap.electric2);
            } else if (electric == getIntElectric("7d")) {
                helper.setBackgroundRes(R.id.iv_electric, R.mipmap.electric1);
            } else if (electric == getIntElectric("65")) {
                helper.setBackgroundRes(R.id.iv_electric, R.mipmap.electric0);
                savelowElectric(helper, item);//电量低

            } else if (electric == getIntElectric("64")) {//电量数据异常
                helper.setGone(R.id.iv_electric, false);
            }

            //异常数据也要显示
            if (electric <= getIntElectric("5a")) {
                savelowElectric(helper, item);//电量低
            }
        }
    }

    /**
     * Calls lowElectric on every third low reading for a MAC, then resets the count. Normal
     * readings never reset it, so the low readings need not be consecutive. For example, counts 1,
     * 2, 3 trigger once and the count restarts at 0.
     */
    private void savelowElectric(BaseViewHolder helper, BleDeviceBean item) {
        String mac = item.getBleDevice().getMac();
        int i;
        if (mMapNum.containsKey(mac)) {
            i = mMapNum.get(mac);
        } else {
            i = 0;
        }
        i++;
        mMapNum.put(mac, i);
        if (i >= 3) {
            lowElectric(helper, item);//电量低
            mMapNum.put(mac, 0);
        }
    }

    /**
     * 电量过低
     *
     * @param helper
     * @param item
     */
    private synchronized void lowElectric(final BaseViewHolder helper, BleDeviceBean item) {
        // A MAC already flagged low is skipped, so the dialog and disconnect happen only once
        // until synConnectedDevice clears the flag; a null flag counts as not low. Otherwise the
        // MAC is removed from reconnection both before and after disconnecting, and it is recorded
        // as low. The reminder dialog opens only if none is already showing.
        Boolean isLowElectric = ConstantUtils.isLowElectric(item.getBleDevice().getMac());
        if (isLowElectric != null && isLowElectric) {
            return;
        }

        //删除重连
        ConstantUtils.removeReConnBleMac(item.getBleDevice().getMac());

        //记录 电量低的设备
        ConstantUtils.setLowElectric(item.getBleDevice().getMac(), true);

        //弹窗已显示时不再弹出
        if (dialog == null || !dialog.isShowing()) {
            //显示低电量提示弹窗
            dialog = AlertUtils.showAlertDialog(mContext, R.string.kindly_reminder_, R.string.power_low_change_device);
        }
        /**
         * 断开设备
         */
        BleManager.getInstance().disconnect(item.getBleDevice());

        //删除重连
        ConstantUtils.removeReConnBleMac(item.getBleDevice().getMac());
    }

    private int getIntElectric(String electric) {
        // Parses hex text; for example, "af" gives 175.
        return Integer.parseInt(electric, 16);
    }


    /**
     * 添加设备
     *
     * @param device
     */
    public synchronized void addDevice(BleDevice device) {
        // Appends only if no row has the same MAC, so repeated scan results for one device give
        // one row.
        boolean isAddDevice = true;
        for (BleDeviceBean deviceBean : getData()) {
            if (TextUtils.equals(deviceBean.getBleDevice().getMac(), device.getMac())) {
                isAddDevice = false;
                break;
            }
        }
        if (isAddDevice) {
            addData(new BleDeviceBean(device));
        }
    }

    /**
     * 设置当前蓝牙的课程
     *
     * @param mac
     * @param courseId
     */
    public synchronized void setBleCourseState(String mac, int courseId) {
        // Stores the id on the first row with this MAC and refreshes only its course label through
        // payload 524. Unknown MACs are ignored.
        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean deviceBean = getData().get(i);
            if (TextUtils.equals(mac, deviceBean.getBleDevice().getMac())) {
                deviceBean.setCourseId(courseId);
                notifyItemChanged(i + 1, 524);
                return;
            }
        }
    }


    public synchronized void synConnectedDevice(BleDevice connectedDevice) {
        // Clears the low battery flag first, so a device dropped for low battery can trigger the
        // reminder again after it reconnects. It then marks the first matching row connected and
        // sends 523.
        String connMac = connectedDevice.getMac();

        //清除低电量记录
        ConstantUtils.setLowElectric(connMac, false);

        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean item = getData().get(i);
            if (!TextUtils.equals(connectedDevice.getMac(), item.getBleDevice().getMac())) {
                continue;
            }

            item.isConnected = true;
            int position = i + 1;
            notifyItemChanged(position, 523);
            return;
        }
    }

    public synchronized boolean synDisConnectedDevice(BleDevice disConnectedDevice) {
        // Returns true only when the matching row was dormant; that flag is then cleared and the
        // sleep dialog shown. It returns false when no row matches.
        boolean wasDormant = false;

        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean item = getData().get(i);
            if (!TextUtils.equals(disConnectedDevice.getMac(), item.getBleDevice().getMac())) {
                continue;
            }

            // Resets the row to its unconnected look: empty MAC text, and -1 battery so later
            // battery binds make the icon invisible.
            item.setMac("");
            item.setElectric(-1);
            item.isConnected = false;

            int position = i + 1;
            notifyItemChanged(position, 522);

            if (item.isDormant()) {
                item.setDormant(false);
                Utils.showSleepDialog();
                wasDormant = true;
            }
            return wasDormant;
        }
        return wasDormant;
    }

    /**
     * 蓝牙版本
     *
     * @param version
     */
    public synchronized void showBleVersion(String version, BleDevice bleDevice) {
        // Stores the version on the first matching row and sends 521, which re-binds tv_mac from
        // item.getMac().
        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean deviceBean = getData().get(i);
            if (TextUtils.equals(bleDevice.getMac(), deviceBean.getBleDevice().getMac())) {
                deviceBean.setBleVer(version);
                notifyItemChanged(i + 1, 521);
                break;
            }
        }
    }

    /**
     * 设备是否在充电
     *
     * @param status
     * @param bleDevice
     */
    public synchronized void updateBleChargeStatus(int status, BleDevice bleDevice) {
        // Status 1 means charging and any other value means not charging. No row is refreshed.
        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean deviceBean = getData().get(i);
            if (TextUtils.equals(bleDevice.getMac(), deviceBean.getBleDevice().getMac())) {
                deviceBean.setCharge(status == 1);
                break;
            }
        }
    }


    /**
     * 显示电量
     *
     * @param data
     * @param bleDevice
     */
    public synchronized void showElectric(byte[] data, BleDevice bleDevice) {
        // The battery value is data[15], so data must hold at least 16 bytes, and 17 when a row
        // matches because data[16] is read. The byte goes through hex text and is parsed in base
        // 16, so it reads as 0 to 255; for example, 0xAF gives 175. A reading of 0 is dropped
        // before it is cached or bound.
        byte[] electricData = new byte[1];
        electricData[0] = data[15];
        int electric = Integer.parseInt(Utils.bytesToHexString(electricData).replaceAll(" ", ""), 16);

        //电量为0时不处理
        if (electric == 0) return;
        //记录内存中的电量
        ConstantUtils.bleVoltage.put(bleDevice.getMac(), electric);

        // Updates the first row with this MAC. Dormant is only set here, from data[16] == 0x03,
        // and it stays true until a disconnect clears it. Charging is set whenever the new reading
        // differs from the stored one, so the first reading after -1 also counts as charging.
        // Payload 520 then re-binds the battery icon.
        for (int i = 0; i < getData().size(); i++) {
            BleDeviceBean item = getData().get(i);
            if (!TextUtils.equals(bleDevice.getMac(), item.getBleDevice().getMac())) {
                continue;
            }

            //存在处于休眠状态的设备
            if (!item.isDormant()) {
                item.setDormant(data[16] == 0x03);
            }
            item.setCharge(item.getElectric() != electric);
            item.setElectric(electric);
            notifyItemChanged(i + 1, 520);
            break;
        }
    }


    /**
     * 删除未连接的设备
     */
    public synchronized void synScanDevice() {
        // getData is the adapter's own list, so removals here change the rows directly.
        List<BleDeviceBean> data = getData();

        if (data.isEmpty()) return;

        boolean isSync = false;
        for (int i = 0; i < data.size(); i++) {
            BleDeviceBean bleDeviceBean = data.get(i);
            // A row is removed only if neither its own flag nor BleManager (state 1) reports it
            // connected. The i-- re-checks the index that the next item shifts into.
            if (!bleDeviceBean.isConnected && BleManager.getInstance().getConnectState(bleDeviceBean.getBleDevice()) != 1) {
                Timber.e("删除未连接的设备" + bleDeviceBean.getBleDevice().getMac());
                data.remove(i);
                isSync = true;
                i--;
            }
        }
        // A full refresh happens only when at least one row was removed.
        if (!isSync) {
            return;
        }

        notifyDataSetChanged();
    }

    /**
     * 是否已连接
     *
     * @param device
     * @return
     */
    public boolean isConnected(BleDevice device) {
        // Not synchronized. Returns the connected flag of the first row with this MAC, or false if
        // there is none.
        List<BleDeviceBean> data = getData();
        if (data.isEmpty()) return false;

        for (int i = 0; i < data.size(); i++) {
            BleDeviceBean bleDeviceBean = data.get(i);
            if (!TextUtils.equals(device.getMac(), bleDeviceBean.getBleDevice().getMac())) continue;
            return bleDeviceBean.isConnected;
        }
        return false;
    }


    /**
     * 将指定设备移到列表首位
     */
    public synchronized void setSerialDevice(String bleMac) {
        // Swaps the match with the first row rather than shifting the rows; for example, [A, B, C]
        // moving C gives [C, B, A]. Nothing happens with fewer than two rows, when the match is
        // already first, or when no row matches.
        List<BleDeviceBean> data = getData();
        if (data.size() <= 1) return;

        for (int i = 0; i < data.size(); i++) {
            boolean isMac = TextUtils.equals(bleMac, data.get(i).getBleDevice().getMac());
            if (i == 0 && isMac) return;
            if (isMac) {
                Collections.swap(data, i, 0);
                notifyDataSetChanged();
                break;
            }
        }
    }

}
