/*
 * Gets a single fix from the network location provider and turns it into a short region string,
 * which it stores in the static locateAddress. startLocation registers this object with
 * LocationManager. The first onLocationChanged unregisters it and geocodes the fix on a new
 * thread, where parseLocation fills locateAddress and notifies the OnLocationListener. Because
 * locateAddress is static, once any instance has filled it, every later startLocation on any
 * instance with the provider enabled skips the request and calls back at once. The listener is
 * always given null, so the result is read from locateAddress. getUniquePsuedoID builds a device
 * identifier from build properties and does not use location at all.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.bean.LocationData;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import timber.log.Timber;

/**
 * 定位
 * **/
public class LocationUtil implements LocationListener {
    private Context mContext;
    public static String locateAddress = "";
    private LocationManager locationManager;
    /**
     * This stays false if isProviderEnabled throws, because the catch keeps the previous value.
     * When it is false, startLocation returns without any callback.
     */
    private boolean networkEnabled;
    private OnLocationListener onLocationListener;

    public LocationUtil(OnLocationListener locationListener) {
        Timber.e("location定位初始化OK");
        mContext = MyApplication.getApp();
        onLocationListener = locationListener;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 开始定位
     **/
    public void startLocation() {
        Timber.e("location定位start");
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!networkEnabled) {
            return;
        }
        //已有定位地址时直接回调
        if (!TextUtils.isEmpty(LocationUtil.locateAddress)) {
            if(onLocationListener!=null){
                onLocationListener.onLocationSuccess(null);
            }
            return;
        }
        // Updates come at most every 1000 ms and after at least 1 m of movement. No Looper is
        // passed, so updates arrive on the calling thread's Looper, and this call needs a thread
        // that has one, such as the main thread.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        Timber.e("location定位OK");
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Unregistering on the first fix makes this a one-time request. Getting another fix needs
        // another startLocation call.
        locationManager.removeUpdates(this);
        // Geocoder.getFromLocation blocks on I/O, so it runs off the callback thread. As a result,
        // onLocationSuccess is called on this new thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseLocation(location);
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        locationManager.removeUpdates(this);
        Timber.e("location定位Fail" + provider);
    }

    private void parseLocation(Location location) {
        if (null == location) {
            return;
        }
        Geocoder geocoder = new Geocoder(mContext);
        List<Address> places = null;
        try {
            //获取最近的5个地址
            places = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves places null. Both that case and an empty result return with
        // locateAddress unchanged and no listener call.
        if (null == places || places.isEmpty()) {
            return;
        }
        // Only the first of up to five results is used. For example, admin area Guangdong,
        // locality Shenzhen and no sub-locality give GuangdongShenzhen.
        Address address = places.get(0);
        // Parts are joined with no separator; a missing part is left out.
        locateAddress = Objects.toString(address.getAdminArea(), "") + Objects.toString(address.getLocality(), "")
                + Objects.toString(address.getSubLocality(), "");
        Timber.e("location定位成功："+address.toString());
        if (onLocationListener != null) {
            onLocationListener.onLocationSuccess(null);
        }
        Timber.e("location定位成功："+locateAddress);
    }

    /**
     * 地址处理
     **/
    private String getAddress(Address a) {
        String address = a.getAddressLine(0);
        if (!TextUtils.isEmpty(address) && !TextUtils.equals(address, a.getCountryName()) && !TextUtils.equals(address, a.getAdminArea())) {
            return address;
        }
        if (!TextUtils.isEmpty(a.getFeatureName())) {
            if (TextUtils.isEmpty(a.getLocality())) {
                return a.getFeatureName();
            } else {
                if (a.getFeatureName().contains(a.getLocality())) {
                    return a.getFeatureName();
                } else {
                    if (!a.getFeatureName().contains(a.getLocality())) {
                        return a.getLocality() + a.getFeatureName();
                    } else {
                        return a.getFeatureName();
                    }
                }
            }
        }
        String subAdd = a.getAddressLine(1);
        if (!TextUtils.isEmpty(subAdd) && !TextUtils.equals(subAdd, a.getCountryName())) {
            return subAdd;
        }
        return (a.getLocality() + a.getThoroughfare());
    }


    /**
     * 停止定位
     **/
    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    /**
     * 获取设备ID
     **/
    public static String getUniquePsuedoID() {
        // Each of the 13 Build fields adds the last digit of its length, so the result is 35
        // followed by 13 digits. For example, a BOARD value of length 12 adds 2.
        String dev_id = "35" +
                Build.BOARD.length() % 10 + //主板
                Build.BRAND.length() % 10 + //系统定制商
                Build.CPU_ABI.length() % 10 +//cpu指令集
                Build.DEVICE.length() % 10 +//设备参数
                Build.DISPLAY.length() % 10 +//显示屏参数
                Build.HOST.length() % 10 + //主机地址
                Build.ID.length() % 10 + //设备版本号
                Build.MANUFACTURER.length() % 10 + //设备制造商
                Build.MODEL.length() % 10 + //手机型号
                Build.PRODUCT.length() % 10 + //整个产品的名称
                Build.TAGS.length() % 10 + //描述build标签，如非正式版本号
                Build.TYPE.length() % 10 + //builder类型
                Build.USER.length() % 10; //设备用户
        String serial = null;
        try {
            // Build.SERIAL is read by reflection. If the field is absent or its value is null, the
            // exception sends control to the fallback. The two 32-bit hash codes, widened to long,
            // become the high and low halves of the UUID.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(dev_id.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // The high half is the same as above, but the low half comes from the fixed text
            // serial. So devices without a readable serial differ only by their build-property
            // digits.
            return new UUID(dev_id.hashCode(), "serial".hashCode()).toString();
        }
    }


    public interface OnLocationListener {
        void onLocationSuccess(LocationData locationData);
    }
}
