/*
 * Hosts the home screen: a radio group switches among four fragment tabs through
 * HomeFragmentUtils, and a header shows the tab title, a left menu item and a scrolling notice.
 * onCreate registers with EventBus, binds views, builds the fragments, registers a network
 * receiver, queues device reconnection for unfinished courses and acquires a wake lock. onDestroy
 * releases the lock and undoes those registrations. MainPresenter requests the notice and the app
 * version, and showNotify and showAppUpdateDialog display such data. EventBus events rebuild the
 * fragments or start uploads.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CourseRecourd;
import com.syreto.zqs.blesmartmask.bean.NotifyBean;
import com.syreto.zqs.blesmartmask.bean.NotifyData;
import com.syreto.zqs.blesmartmask.broadcastreceiver.NetworkReceiver;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.custom.AutoScrollTextView;
import com.syreto.zqs.blesmartmask.custom.CommonProgressDialog;
import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.HomeFragmentUtils;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.ui.presenter.MainPresenter;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.CourseRecordUtils;
import com.syreto.zqs.blesmartmask.utils.DownloadAppTask;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.UpNetWaterData;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CommonTipsDialog.OnConfirmListener {
    private static final int REQUEST_ENABLE_BT = 0x65;
    public FrameLayout mainFragmentContainer;
    TextView tvTitle;
    AutoScrollTextView mShowMarquee;
    TextView ibMenu;
    RadioGroup radioGroup;
    TextView tvLeftMenu;
    TextView homeShop;
    private NetworkReceiver mNetworkReceiver;
    private PowerManager.WakeLock mWakeLock;
    private HomeFragmentUtils fragmentUitls;
    private String[] titles;
    private MainPresenter presenter;
    private String downloadUrl;
    private CommonProgressDialog progressDialog;

    /**
     * Starts the home screen with a fade transition and finishes the calling activity, so back
     * does not return to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    /**
     * For callers without an activity at hand: it starts from the activity that
     * BaseActivity.getAct returns, and does nothing if that activity is already destroyed.
     */
    public static void start() {
        Activity act = BaseActivity.getAct();
        if (AndroidLifecycleUtils.isActivityDestroyed(act)) {
            return;
        }
        act.startActivity(new Intent(act, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);
        initViews();
        initData(savedInstanceState);
        startReceiver();
        // Runs after initData so that fragmentUitls exists when goToFragment switches to the
        // devices tab.
        initReconnectDevice();
        initWakeLock();
        // The notification prompt is built only when checkNotifySetting returns false.
        if (Utils.checkNotifySetting(this)) {
            return;
        }
        showOpenNotifyDialog();
    }

    private void initViews() {
        ibMenu.setVisibility(View.VISIBLE);
        ibMenu.setText(R.string.instructions);
        radioGroup.setOnCheckedChangeListener(this);
        mShowMarquee.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ibMenu.setOnClickListener(this);
        tvLeftMenu.setOnClickListener(this);
        tvLeftMenu.setVisibility(View.VISIBLE);
        homeShop.setOnClickListener(this);

    }

    private void initData(Bundle savedInstanceState) {
        // changUi indexes titles by tab position, so the homeTitle array needs an entry for each
        // position used.
        titles = getResources().getStringArray(R.array.homeTitle);
        fragmentUitls = new HomeFragmentUtils(this);
        fragmentUitls.initFragment(savedInstanceState);
        presenter = new MainPresenter(this);
        presenter.requestNeedNotify();
        // The stored "getVersionToday" value works as a due time. When it is earlier than now, the
        // version check runs and the key is removed.
        long currMillis = MySpUtils.getLong("getVersionToday");
        if (currMillis < System.currentTimeMillis()) {
            presenter.getVersion();
            MySpUtils.remove("getVersionToday");
        }
    }

    private void startReceiver() {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        // Wi-Fi state, Wi-Fi network state and connectivity change actions; onDestroy unregisters
        // the receiver.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, filter);
    }

    private void initWakeLock() {
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is acquired without a timeout and stays held until onDestroy releases it;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when it is acquired.
        mWakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                getClass().getName());
        mWakeLock.acquire();
    }

    /**
     * Scans stored course records for ones still running and queues their device MACs for
     * reconnection. If any qualify, the current course is set from a qualifying record and the
     * devices tab opens. Otherwise the default random code is saved.
     */
    private void initReconnectDevice() {
        // Cleared first so the contains check below sees only MACs added in this pass, which keeps
        // each MAC once.
        ConstantUtils.reConnBleMacs.clear();
        List<CourseRecourd> query = CourseRecordUtils.query();
        if (query == null || query.size() == 0) {
            return;
        }
        int courseId = 0;
        for (CourseRecourd data : query) {
            //课程剩余时间大于五秒并且不在重连数组中
            if (data.getValidTime() < System.currentTimeMillis() + 5000 ||
                    ConstantUtils.reConnBleMacs.contains(data.getMac())) {
                continue;
            }
            // Each qualifying record overwrites validTime and courseId, so the last one in query
            // order wins.
            CourseRecordUtils.validTime = data.getValidTime();
            needJump = true;
            courseId = data.getCourseId();
            ConstantUtils.saveReConnBleMac(data.getMac());
        }
        if (!needJump) {
            ConstantUtils.saveRandomCode(ConstantUtils.defaultRandomCode);
            return;
        }

        ConstantUtils.setCurCourseById(courseId);
        goToFragment(1);
    }

    /**
     * Set only by initReconnectDevice and never reset afterwards.
     */
    private boolean needJump = false;

    /**
     * 展示获取到的广播
     * [bool{true,开启, false，不开启}，notice内容]
     */
    public void showNotify(String response) {
        // If the response does not parse to a result, the marquee and the stored notice stay
        // unchanged.
        NotifyData data = GsonUtils.fromJson(response, NotifyData.class);
        if (data == null) {
            return;
        }
        NotifyBean bean = data.getData();
        // The raw response is stored before the flag is checked, so a disabled notice is saved
        // too.
        MySpUtils.putString("notify", response);
        String notice = bean.getNotice();
        // Only the exact string "true" shows the marquee. Any other value hides it while keeping
        // its layout space.
        if ("true".equals(bean.getBool())) {
            mShowMarquee.setVisibility(View.VISIBLE);
            mShowMarquee.setText(notice);
            //设置循环次数为最大
            mShowMarquee.setMarqueeRepeatLimit(-1);
        } else {
            mShowMarquee.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the header for a tab position from 0 to 3, taking the title from titles. Only tab 3
     * makes the title clickable and labels the left menu as customer service; other tabs label it
     * presentation.
     */
    public void changUi(int position) {
        tvTitle.setText(titles[position]);
        tvTitle.setEnabled(false);
        if (position == 3) {
            tvLeftMenu.setText(R.string.customer_ervice);
            tvTitle.setEnabled(true);
            tvLeftMenu.setVisibility(View.VISIBLE);
        } else {
            tvLeftMenu.setVisibility(View.VISIBLE);
            tvLeftMenu.setText(R.string.presentation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showMarquee) {
            mShowMarquee.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_title) {
        } else if (v.getId() == R.id.ib_menu) {
            InstructionsActivity.startAct(this);
        } else if (v.getId() == R.id.tv_left_menu) {
            // The action follows the label that changUi set: on tab 3 it calls gotoMeiQia, and on
            // other tabs it opens PresentationActivity.
            if (fragmentUitls.getPosition() == 3) {
                gotoMeiQia();
            } else {
                PresentationActivity.startAct(this);
            }
        } else if (v.getId() == R.id.home_shop) {
            fragmentUitls.toGoodDetail();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragmentUitls.onCheckedChanged(checkedId);
    }

    @Override
    public void onBackPressed() {
        // The task moves to the background instead of finishing, so this activity and its wake
        // lock stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (fragmentUitls == null) {
            return;
        }
        // Saved under "position", which onRestoreInstanceState reads back with a default of 0.
        outState.putInt("position", fragmentUitls.getPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        goToFragment(savedInstanceState.getInt("position", 0));
    }

    @Override
    protected boolean needBleReceiver() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the toast appears whatever resultCode comes back.
        if (requestCode == REQUEST_ENABLE_BT) {
            ToastUtils.showShortToast(R.string.main_bluetooth_on);
        }
    }

    @Override
    public void onConfirm(int tag) {
        // Tag 2 comes from the notification prompt and tag 3 from the update dialog, as set
        // through setBtnTag.
        if (tag == 2) {
            Utils.openPermissionSetting(this);
        } else if (tag == 3) {
            showUpdateProgress();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // push
    ///////////////////////////////////////////////////////////////////////////
    private void showOpenNotifyDialog() {
        if (AndroidLifecycleUtils.isActivityDestroyed(this)) {
            return;
        }
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setCancelable(false);
        dialog.setBtnTag(2);
        dialog.setBtnText(R.string.cancel1, R.string.confirm);
        dialog.setContentDes(R.string.open_notification_hint);
        dialog.setOnConfirmListener(this);
    }

    public void showAppUpdateDialog(String des, String url) {
        // Kept in a field because the download starts later, when onConfirm receives tag 3.
        downloadUrl = url;
        if (AndroidLifecycleUtils.isActivityDestroyed(this)) {
            return;
        }
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setCancelable(false);
        dialog.setBtnTag(3);
        dialog.setTipTitle(R.string.version_update);
        dialog.setBtnText(R.string.cancle, R.string.update);
        dialog.setContentDes(des);
        dialog.setOnConfirmListener(this);
    }

    /**
     * Neither a touch outside nor back can dismiss the progress dialog. It is handed to
     * DownloadAppTask together with the stored downloadUrl.
     */
    private void showUpdateProgress() {
        progressDialog = new CommonProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        new DownloadAppTask(this, progressDialog).execute(downloadUrl);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件
    ///////////////////////////////////////////////////////////////////////////

    public void goToFragment(int position) {
        // Positions 0 to 3 map to practice, devices, data and mine; other values do nothing.
        // Calling fragmentUitls directly as well as checking the button covers a button that is
        // already checked, since RadioGroup.check notifies its listener only when the checked ID
        // changes.
        if (position == 0) {
            radioGroup.check(R.id.home_practice);
            fragmentUitls.onCheckedChanged(R.id.home_practice);
        } else if (position == 1) {
            radioGroup.check(R.id.home_devices);
            fragmentUitls.onCheckedChanged(R.id.home_devices);
        } else if (position == 2) {
            radioGroup.check(R.id.home_data);
            fragmentUitls.onCheckedChanged(R.id.home_data);
        } else if (position == 3) {
            radioGroup.check(R.id.home_mine);
            fragmentUitls.onCheckedChanged(R.id.home_mine);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUIEvent(MessageEvent event) {
        // Code 600 clears EventBus's cached data and rebuilds the fragments with no saved state.
        // The other two codes upload cached water data or device info.
        if (event.getCode() == 600) {
            EventBus.clearCaches();
            fragmentUitls.initFragment(null);
        } else if (event.getCode() == Constants.EVENT_UP_WATER_DATA) {
            UpNetWaterData.create(this).cacheUp();

        } else if (event.getCode() == Constants.EVENT_UP_DEVICE_INFO) {
            presenter.upDeviceInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing a wake lock that is not held throws, hence the isHeld check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mNetworkReceiver);
    }
}
