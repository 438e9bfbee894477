/*
 * Lists nearby BLE devices, scans for them once location permission is held, and connects or
 * disconnects a device when the user taps it. Scans start from init, from the fragment being shown
 * again, from pull-to-refresh and from a delayed Handler message. These paths go through
 * performPermissions, which scans via run() when both location permissions are held and otherwise
 * shows or requests them. The shared forceRefresh flag is set by init and refresh, cleared by
 * onResume and onHiddenChanged, and passed to the scan. EventBus events update the adapter's
 * charge, version and course state and drive keep-alive calls; a charging device has its course
 * stopped or is disconnected.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.adapter.DeviceAdapter;
import com.syreto.zqs.blesmartmask.bean.BleDeviceBean;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleIntEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleStringEvent;
import com.syreto.zqs.blesmartmask.eventbus.CourseIdEvent;
import com.syreto.zqs.blesmartmask.eventbus.CourseStateEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.eventbus.SerialDeviceEvent;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.DeviceFragmentUtils;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.CourseRecordUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DeviceFragment extends com.syreto.zqs.blesmartmask.ui.base.BaseFragment implements OnRefreshListener,
        Consumer<Boolean>, CommonTipsDialog.OnConfirmListener,
        BaseQuickAdapter.OnItemClickListener, Runnable, Handler.Callback {
    /**
     * Assigned by DeviceFragment$$ViewInjector, which is why they are package-private; they must
     * be bound before init, because initRecyclerView dereferences them.
     */
    RecyclerView rvDevice;
    SmartRefreshLayout swipeRefreshLayout;
    FrameLayout progressLayout;

    private DeviceAdapter mAdapter;
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    private RxPermissions rxPermissions;
    private DeviceFragmentUtils fragmentUtils;
    /**
     * Passed to DeviceFragmentUtils.scanBle: true after init and pull-to-refresh, false once the
     * fragment resumes or is shown again.
     */
    private boolean forceRefresh = false;
    private CommonTipsDialog dialog;

    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Handler(this) delivers messages to handleMessage on the looper of the thread that creates
     * the fragment; message 1 is the delayed rescan.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Removing any pending message 1 first makes repeated calls restart the wait instead of
     * queuing several rescans; for example, taps at 0 s and 10 s give one rescan at 25 s.
     */
    public void addTimedTask() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 15000);//15秒
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timed rescan must not run once the fragment is gone.
        mHandler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message message) {
        // The timed rescan always calls scanBle(true), whatever forceRefresh holds. Returning
        // false lets Handler also call its own handleMessage, which does nothing by default.
        if (message.what == 1) {
            mAdapter.synScanDevice();
            fragmentUtils.scanBle(true);
        }
        return false;
    }

    @Override
    protected boolean registerEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    public void init() {
        // initRecyclerView must run first, because it creates mAdapter, which DeviceFragmentUtils
        // receives on the next lines.
        initRecyclerView();
        rxPermissions = new RxPermissions(this);
        fragmentUtils = new DeviceFragmentUtils(this, progressLayout, mAdapter);
        // Set before performPermissions so that the first scan is forced.
        forceRefresh = true;
        performPermissions();
    }

    @Override
    public void run() {
        // The scan is requested before the GPS check. Below Android 10 (Q) the method stops here;
        // from Q on, openGps is called only when location services are off.
        fragmentUtils.scanBle(forceRefresh);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (Utils.checkGPSIsOpen(getActivity())) {
            return;
        }

        openGps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isInitialize is inherited; before init has run there is nothing to reset. Resuming only
        // clears forceRefresh and does not start a scan.
        if (!isInitialize) {
            return;
        }
        forceRefresh = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible after init clears forceRefresh and rechecks permissions, which scans if
        // they are granted.
        if (hidden) return;
        if (!isInitialize) {
            return;
        }
        forceRefresh = false;
        performPermissions();
    }

    private void performPermissions() {
        // The scan needs both coarse and fine location. Otherwise the explanation dialog is
        // created on the first call and shown again on later calls if it is not already showing.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            this.run();
        } else {

            if (dialog == null) {
                showPermissionsDialog();
            } else if (this.dialog != null && !dialog.isShowing()) {
                this.dialog.show();
            }


        }
    }


    private void showPermissionsDialog() {
        dialog = CommonTipsDialog.newInstance(getActivity());
        dialog.setTipTitle(R.string.kindly_reminder_);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentDes(R.string.permission_error_message_location);
        dialog.setBtnText(R.string.btn_cancel, R.string.btn_sure);
        dialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type) {
                // RxPermissions emits one Boolean to accept, true only when every requested
                // permission is granted.
                rxPermissions.request(permissions).subscribe(DeviceFragment.this);
            }
        });
    }

    @Override
    public void accept(Boolean result) {
        if (result) {
            this.run();
        } else {
            // On denial, reqLocationPermiss from the base class takes over.
            reqLocationPermiss();
        }
    }


    @Override
    public void onRefresh(RefreshLayout layout) {
        // Ends the refresh animation after 3000 ms, matching the 3-second wait before the
        // not-found check below.
        swipeRefreshLayout.finishRefresh(3000);
        mAdapter.synScanDevice();
        // Cancelling the pending timed rescan keeps it from firing on top of this forced scan.
        mHandler.removeMessages(1);

        forceRefresh = true;
        performPermissions();

        if (ConstantUtils.shouldShowUnfoundTips()) {
            // The check runs 3 s later on the application handler, after the scan has had time to
            // fill the list.
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unfoundDeviceDialog();
                }
            }, 3000);
        }
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DeviceAdapter(getActivity(), this);
        rvDevice.setAdapter(mAdapter);
        ((DefaultItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_conn_device, null);
        mAdapter.addHeaderView(view);
        mAdapter.bindToRecyclerView(rvDevice);

        mAdapter.setOnItemClickListener(this);
    }


    public void unfoundDeviceDialog() {

        // The not-found dialog is built only when no device is listed. Its cancel action clears
        // course records and reconnect MACs, resets the random code to its default, then scans
        // with the current forceRefresh.
        if (!mAdapter.getData().isEmpty()) return;

        CommonTipsDialog dialog = CommonTipsDialog.newInstance(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentDes(R.string.unfound_device_tips);
        dialog.setBtnText(R.string.btn_cancel, R.string.btn_sure);
        dialog.setOnCancelListener(new CommonTipsDialog.OnCancelListener() {
            @Override
            public void onCancel() {

                CourseRecordUtils.deleteAll();
                ConstantUtils.reConnBleMacs.clear();
                ConstantUtils.saveRandomCode(ConstantUtils.defaultRandomCode);
                fragmentUtils.scanBle(forceRefresh);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps are dropped before any timer or connection work.
        if (SystemUtils.isFastClick()) return;
        // Each accepted tap restarts the 15-second rescan timer.
        addTimedTask();

        BleDeviceBean bean = (BleDeviceBean) adapter.getItem(position);
        if (bean == null) return;

        // A tap toggles the device: a connected one is removed from the reconnect MAC list and
        // then disconnected, any other one is connected through fragmentUtils.
        if (bean.isConnected) {
            ConstantUtils.removeReConnBleMac(bean.getBleDevice().getMac());
            BleManager.getInstance().disconnect(bean.getBleDevice());
        } else {
            fragmentUtils.connBle(bean.getBleDevice());
        }
    }

    /**
     * 打开GPS
     */
    private void openGps() {
        // Nothing is built once the host activity is destroyed.
        if (AndroidLifecycleUtils.isActivityDestroyed(getActivity())) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(getActivity());
        dialog.setTipTitle(R.string.kindly_reminder_);
        // Tag 1 makes onConfirm open the location settings screen.
        dialog.setBtnTag(1);
        dialog.setBtnText(R.string.cancel1, R.string.setting);
        dialog.setContentDes(com.syreto.zqs.blesmartmask.R.string.gpsNotifyMsg);
        dialog.setOnConfirmListener(this);
    }


    private void noLinkBleDeviceDialog() {
        if (AndroidLifecycleUtils.isActivityDestroyed(getActivity())) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(getActivity());
        dialog.setTipTitle(R.string.blebroadcast_title);
        // Tag 2 makes onConfirm trigger a pull-to-refresh, which rescans.
        dialog.setBtnTag(2);
        dialog.setBtnText(R.string.cancel1, R.string.main_bluetooth_go);
        dialog.setContentDes(R.string.blebroadcast_message);
        dialog.setOnConfirmListener(this);
    }

    @Override
    public void onConfirm(int btnTag) {
        // Both dialogs use this fragment as their listener, so the button tag decides the action.
        if (btnTag == 1) {
            // The result returns to onActivityResult under REQUEST_CODE_OPEN_GPS, which
            // auto-refreshes to rescan.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_OPEN_GPS);
        } else if (btnTag == 2) {
            swipeRefreshLayout.autoRefresh();
        }
    }


    public void onViewClicked(View view) {

        // Both buttons need a device from Utils.getFirstDevice; without one, the no-device dialog
        // is built and neither action starts.
        BleDevice device = Utils.getFirstDevice();
        if (device == null) {
            noLinkBleDeviceDialog();
            return;
        }

        if (view.getId() == R.id.testButton) {
            startTestWater();
        } else if (view.getId() == R.id.startButton) {
            startCourse();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            swipeRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onEventReceive(EventBean eventBean) {
        // Start and continue refresh the list and start keep-alive, end refreshes the list and
        // ends keep-alive, and pause and stop only pause or stop keep-alive.
        switch (eventBean.getCode()) {
            case Constants.EVENT_END_COURSE:
                mAdapter.notifyDataSetChanged();
                Utils.endKeepLive();
                break;
            case Constants.EVENT_BLE_CHARGE:
                handleBleCharge(eventBean);
                break;
            case Constants.EVENT_START_COURSE:
            case Constants.EVENT_COUTINUTE_COURSE:
                mAdapter.notifyDataSetChanged();
                Utils.startKeepLive();
                break;
            case Constants.EVENT_PAUSE_COURSE:
                Utils.pauseKeepLive();
                break;
            case Constants.EVENT_STOP_COURSE:
                Utils.stopKeepLive();

                break;
            case Constants.EVENT_REFRESH_ELECTRIC:
                // The payload type depends on the code: a BleDataEvent for electric level, a
                // BleStringEvent for version and a BleIntEvent for charge.
                BleDataEvent dataEvent = (BleDataEvent) eventBean.getData();
                mAdapter.showElectric(dataEvent.getData(), dataEvent.getBleDevice());
                break;
            case Constants.EVENT_BLE_VERSION:
                BleStringEvent data = (BleStringEvent) eventBean.getData();
                mAdapter.showBleVersion(data.getData(), data.getBleDevice());
                break;
        }
    }


    /**
     * ThreadMode.MAIN delivers these subscribers' events on the main thread, where the adapter is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synCourseIdEvent(CourseIdEvent event) {
        mAdapter.setBleCourseState(event.getBleMac(), event.getCourseId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseStateEvent(CourseStateEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSerialDeviceEvent(SerialDeviceEvent event) {
        mAdapter.setSerialDevice(event.getMac());
    }


    private void handleBleCharge(EventBean eventBean) {
        BleIntEvent data = (BleIntEvent) eventBean.getData();
        int charge = data.getData();
        BleDevice bleDevice = data.getBleDevice();

        Timber.e("BleNotifyUtils  检测到设备充电中2...charge=" + charge);

        // A charge value of 0 ends handling; any other value continues.
        if (charge == 0) return;

        // When getCourseDevices is 1 and the state is running, the whole course is stopped and the
        // device is told to stop. The method then returns before the per-device handling.
        if (ConstantUtils.getCourseDevices() == 1 &&
                ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
            CourseRecordUtils.stopCourse();
            showToast(R.string.one_device_charge_tips);
            BleUtils.bleStopCourse(bleDevice);
            ConstantUtils.removeReConnBleMac(bleDevice.getMac());
            return;
        }


        int courseId = ConstantUtils.getCourseId(bleDevice.getMac());
        // A course ID of 0 for this MAC leads to a disconnect. Any other ID keeps the connection
        // and only stops that device's course.
        if (courseId == 0) {
            // Read before the disconnect, so the count includes this device. For example, with two
            // devices connected, connCount is 2 and the toast naming the MAC tail is shown.
            int connCount = BleManager.getInstance().getAllConnectedDevice().size();
            BleManager.getInstance().disconnect(bleDevice);
            ConstantUtils.removeReConnBleMac(bleDevice.getMac());
            if (connCount == 1) {
                showToast(R.string.one_device_charge_connect_tips);
            } else {
                String mac = bleDevice.getMac();
                String tipsFormat = getString(R.string.more_device_charge_tips);
                // The toast names the device by the last five characters of its MAC; for example,
                // AA:BB:CC:DD:EE:FF gives EE:FF.
                if (mac.length() > 2) {
                    showToast(String.format(tipsFormat, mac.substring(mac.length() - 5)));
                } else {
                    showToast(String.format(tipsFormat, mac));
                }
            }
        } else {
            String mac = bleDevice.getMac();
            String tipsFormat = getString(R.string.more_device_charge_tips);
            if (mac.length() > 2) {
                showToast(String.format(tipsFormat, mac.substring(mac.length() - 5)));
            } else {
                showToast(String.format(tipsFormat, mac));
            }

            BleUtils.bleStopCourse(bleDevice);
            ConstantUtils.removeReConnBleMac(bleDevice.getMac());
        }
    }


    private void showToast(int stringId) {
        showToast(getString(stringId));
    }

    private void showToast(final String message) {
        // Toasts appear 2.5 s later on the application handler. The text is resolved before
        // posting, so the runnable only needs the captured string.
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(message);
            }
        }, 2500);

    }
}
