/*
 * Runs MainActivity's network work: fetching a notice, uploading device usage counters, checking
 * for a newer app version, and posting saved user info once a location arrives. The presenter is
 * the callback for its own requests, and onSuccess dispatches on the request code to show the
 * notice, log the upload or build the update dialog. User info is loaded from shared preferences
 * in the constructor, and a location result fills in the city before that info is posted.
 */
package com.syreto.zqs.blesmartmask.ui.presenter;

import android.Manifest;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.LocationData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.bean.UserInfoData;
import com.syreto.zqs.blesmartmask.bean.VersionBean;
import com.syreto.zqs.blesmartmask.bean.VersionData;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import timber.log.Timber;

public class MainPresenter implements ReqCallBack, LocationUtil.OnLocationListener {

    private MainActivity activity;
    private UserInfoData userInfoData;
    private String mUniquePsuedoID;
    private LocationUtil locationUtil;


    /**
     * Location starts only when the activity reports both the coarse and the fine location
     * permissions as granted.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public MainPresenter(MainActivity activity) {
        this.activity = activity;
        // A missing or unparseable orderInfo preference falls back to an empty UserInfoData, so
        // userInfoData is never null after construction.
        String orderInfo = MySpUtils.getString("orderInfo", "");
        UserInfoData data = GsonUtils.fromJson(orderInfo, UserInfoData.class);
        if (data == null) {
            data = new UserInfoData();
        }
        userInfoData = data;
        mUniquePsuedoID = LocationUtil.getUniquePsuedoID();
        locationUtil = new LocationUtil(this);
        if (activity.checkPermission(permissions)) {
            locationUtil.startLocation();
        }

    }


    public void requestNeedNotify() {
        // Online, the notice is fetched and shown from onSuccess; offline, the cached notify
        // preference is shown, and nothing happens if it is empty.
        if (SystemUtils.isNetworkConnected(activity)) {
            ReqCommonDto requestBean = new ReqCommonDto(HttpContants.URL_NOTICY);
            requestBean.setReqCode(HttpContants.NOTIFY);
            requestBean.setCallback(this);
            OkhttpUtils.getInstance().get(requestBean);
        } else {
            String json = MySpUtils.getString("notify", "");
            if (!TextUtils.isEmpty(json)) {
                activity.showNotify(json);
            }
        }
    }


    /**
     * 上传存储设备时间
     */
    public void upDeviceInfo() {
        BleDevice device = Utils.getFirstDevice();
        // Without a first device there is no address to report, so no request is sent.
        if (device == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", device.getMac());
        // Counters missing from preferences are sent as -1.
        map.put("numberlong", String.valueOf(MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_NUM, -1)));
        map.put("min", String.valueOf(MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_TIME, -1)));

        ReqCommonDto requestBean = new ReqCommonDto(HttpContants.URL_BLUE_TIME);
        requestBean.setReqCode(HttpContants.BLUE_TIME);
        requestBean.setCallback(this);
        requestBean.setMap(map);
        OkhttpUtils.getInstance().postForm(requestBean);
    }


    /**
     * app上版本的版本号或者名字
     */
    public void getVersion() {
        HashMap<String, Object> map = new HashMap<>();
        // vercode is sent as a fixed 1; the comparison with the installed version happens here in
        // updateVersion.
        map.put("vercode", 1);
        map.put("islogo", "A");
        map.put("language", SystemUtils.getLanguage());
        ReqCommonDto requestBean = new ReqCommonDto(HttpContants.URL_VERSION);
        // The same literal 406 is matched in onSuccess to send the reply to updateVersion.
        requestBean.setReqCode(406);
        requestBean.setCallback(this);
        requestBean.setMap(map);
        OkhttpUtils.getInstance().postForm(requestBean);
    }


    private void saveOrderInfo() {
        // Nothing is posted until the user info has content, and calls made while offline are
        // dropped rather than queued.
        if (!userInfoData.isNotEmpty()) {
            return;
        }
        if (SystemUtils.isNetworkConnected(activity)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("usernick", userInfoData.orderName);
            map.put("age", userInfoData.orderAge);
            map.put("sex", userInfoData.orderSex);
            map.put("phone", userInfoData.orderPhone);
            map.put("uuid", mUniquePsuedoID);
            map.put("userge", userInfoData.city);
            map.put("phonelogo", String.valueOf(1));
            // No callback is attached, so this request's result never reaches onSuccess or
            // onError.
            ReqCommonDto requestBean = new ReqCommonDto(HttpContants.URL_ORDER_INFO);
            requestBean.setMap(map);
            requestBean.setReqCode(HttpContants.ORDER_INFO_CODE);
            OkhttpUtils.getInstance().postForm(requestBean);
        }
    }

    @Override
    public void onLocationSuccess(LocationData locationData) {
        // The city comes from the static LocationUtil.locateAddress, not from the locationData
        // argument.
        userInfoData.setCity(LocationUtil.locateAddress);
        saveOrderInfo();

    }

    @Override
    public void onSuccess(int reqCode, String response) {
        // NOTIFY replies go to the notice display, BLUE_TIME replies only to a log line, and 406
        // replies to the version check.
        if (reqCode == HttpContants.NOTIFY) {
            activity.showNotify(response);
        } else if (reqCode == HttpContants.BLUE_TIME) {
            Timber.e( "上传设备使用情况成功");
        } else if (reqCode == 406) {//版本更新
            updateVersion(response);
        }
    }


    /**
     * Holds the update dialog text that updateVersion appends to.
     */
    private StringBuffer buffer = new StringBuffer();

    private void updateVersion(String response) {
        // The next check time is stored before parsing, so even an unparseable response sets it.
        MySpUtils.putLong("getVersionToday", System.currentTimeMillis() + ConstantUtils.CHECK_UPDATE_INTERNAL);
        VersionData versionData = GsonUtils.fromJson(response, VersionData.class);
        if (versionData == null) {
            return;
        }
        Timber.e( "=====网络请求==11" + versionData.toString());
        VersionBean versionInfo = versionData.getVersionInfo();
        if (versionInfo == null) {
            return;
        }

        int version = versionInfo.getVersioncode();
        // The dialog is reached only when the server code is above the installed version code.
        if (version <= Utils.getVersion(activity)) {
            return;
        }
        // The message is a version name line and a size line, then a blank line before the
        // download tip.
        buffer.append(activity.getResources().getString(R.string.version_name)).append("：").append(versionInfo.getVersionname()).append("\n");
        buffer.append(activity.getResources().getString(R.string.version_size)).append("：").append(versionInfo.getVersionsize()).append("\n");
        buffer.append("\n").append(activity.getResources().getString(R.string.download_tips));

        String downloadurl = versionInfo.getDownloadurl();
        activity.showAppUpdateDialog(buffer.toString(), downloadurl);
    }

    @Override
    public void onError(int reqCode, IOException e) {

    }
}
