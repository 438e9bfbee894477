/*
 * Static helpers for a BLE mask app, covering byte/hex/text conversion of device data, choosing
 * the connected device to talk to, a foreground keep-alive notification, system settings and
 * permission screens, app-wide reminder dialogs and version lookups. Most helpers are independent
 * and stateless. Two pieces of static state link calls: curTitleId, which suppresses repeated
 * keep-alive restarts with the same title, and sSleepDialog, which is shared by the show and
 * dismiss methods so that only one sleep reminder is shown at a time. Device lookups read the
 * connected list from the BleManager singleton on every call.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.fanjun.keeplive.config.KeepLiveService;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.eventbus.CourseStateEvent;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.BaseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class Utils {
    /**
     * Returns false when the location service is unavailable rather than throwing; otherwise it
     * reports only whether the GPS provider is enabled, not network location.
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * byte[] 转换成字符串
     */
    public static String utfToString(byte[] data) {
        // Stays null only if UTF-8 were unsupported, which every Java runtime supports, so in
        // practice the decoded text is returned.
        String st = null;
        try {
            st = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return st;
    }

    /**
     * byte[] 转换成16进制字符串
     */
    public static String bytesToHexString(byte[] value) {
        // Each byte becomes two lowercase hex digits followed by two spaces, e.g. {0x0A, 0xFF}
        // gives "0a  ff  ", so callers trim when they need a bare value.
        StringBuilder sb = new StringBuilder();
        if (value == null || value.length <= 0)
            return null;
        for (int i = 0; i < value.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 prints as "ff" rather
            // than a sign-extended "ffffffff".
            String temp = Integer.toHexString(value[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp + "  ");
        }

        return sb.toString();
    }

    /**
     * Reads fixed offsets 22..24, so the array must hold at least 25 bytes. A zero at index 24
     * selects the default code.
     */
    public static String getRandomCode(byte[] result) {
        StringBuilder sb = new StringBuilder();
        if (result[24] == 0){
            return ConstantUtils.defaultRandomCode;
        }
        // Appends the two bytes as signed decimal numbers, e.g. result[22]=1 and result[23]=5 give
        // "15", and -3 gives "-3".
        return sb.append(result[22]).append(result[23]).toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        // A single digit is left-padded so that "f" becomes "0F" and yields one byte.
        if (hexString.length() < 2)
            hexString = "0" + hexString;
        // Upper-casing lets charToByte match lowercase input against its uppercase digit table.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Combines each pair of digits as high and low nibbles, e.g. "1F" gives (1 << 4) | 15
            // = 31.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // The index into the digit string is the nibble value. A character outside 0-9/A-F gives
        // -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Same two-digit lowercase form as bytesToHexString but for one byte and with no trailing
     * spaces, e.g. 0x07 gives "07".
     */
    public static String byteToHexString(byte value) {
        StringBuilder sb = new StringBuilder();
        String temp = Integer.toHexString(value & 0xFF);
        if (temp.length() < 2) {
            sb.append(0);
        }
        sb.append(temp);
        return sb.toString();
    }

    /**
     * Packs each group of four bytes, in order alpha, red, green, blue, into one int. Returns null
     * unless the length is a multiple of four.
     */
    public int[] byteArray2RgbArray(byte[] data) {
        if (data.length % 4 != 0)
            return null;
        int[] rgb = new int[data.length / 4];
        for (int i = 0, seek = 0; i < rgb.length; i++) {
            int a, r, g, b;
            a = data[seek];
            r = data[seek + 1];
            g = data[seek + 2];
            b = data[seek + 3];
            // Adding 256 reads the signed byte as unsigned, e.g. -1 becomes 255, so the shifts
            // below place 0..255 in each channel.
            if (a < 0)
                a = a + 256;
            if (r < 0)
                r = r + 256;
            if (g < 0)
                g = g + 256;
            if (b < 0)
                b = b + 256;
            rgb[i] = a << 24;
            rgb[i] += r << 16;
            rgb[i] += g << 8;
            rgb[i] += b << 0;
            seek += 4;
        }
        return rgb;
    }

    /**
     * Reverses the packing above, writing each int as four bytes from the highest to the lowest
     * eight bits.
     */
    public byte[] byteArray2RgbArray(int[] rgb) {
        byte[] matrix = new byte[rgb.length * 4];
        for (int i = 0; i < rgb.length; i++) {
            matrix[i * 4 + 0] = (byte) (rgb[i] >> 24 & 0xFF);
            matrix[i * 4 + 1] = (byte) (rgb[i] >> 16 & 0xFF);
            matrix[i * 4 + 2] = (byte) (rgb[i] >> 8 & 0xFF);
            matrix[i * 4 + 3] = (byte) (rgb[i] & 0xFF);
        }
        return matrix;
    }

    /**
     * Prefers the connected device whose MAC matches the stored first-device MAC. Otherwise it
     * adopts the first connected device, stores its MAC so later calls return it directly, and
     * sends it the serial-number command. Returns null when nothing is connected.
     */
    public static BleDevice getFirstDevice() {
        String firstBleMac = ConstantUtils.getFirstBleMac();
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice device : allConnectedDevice) {
            if (TextUtils.equals(device.getMac(), firstBleMac)) {
                return device;
            }
        }
        if (allConnectedDevice.size() > 0) {
            BleDevice defaultDevice = allConnectedDevice.get(0);
            ConstantUtils.setFirstBleMac(defaultDevice.getMac());
            //默认发送同步蓝牙命令，同步第一个蓝牙设备
            BleUtils.write(defaultDevice, BleCommandUtils.getSerialNumCommand(), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {

                }

                @Override
                public void onWriteFailure(BleException exception) {

                }
            });
            return defaultDevice;
        } else {
            return null;
        }
    }

    /**
     * 判断服务是否开启
     *
     * @return 是否开启
     */
    public static boolean isServiceExisted(Context context, String className) {
        // Matches the full class name of each running service exactly; an empty list or no match
        // returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化时间信息（00 : 00 形式）
     */
    public static String formatTime(int hour, int minute) {
        // A minute of 0xFF or more is shown as 00. Both parts are zero-padded, e.g. (9, 5) gives
        // "09 : 05".
        if (minute >= 0xff)
            minute = 0;
        String hourPart = (hour < 10) ? "0" + hour + " : " : hour + " : ";
        return (minute < 10) ? hourPart + "0" + minute : hourPart + minute;
    }
    /**
     * Maps a one-letter type code to a fixed Chinese course name. Null, empty or unknown codes all
     * fall back to the same default name.
     */
    public static String getCourseName(String type) {
        if (TextUtils.isEmpty(type))
            return "油水测试";
        switch (type) {
            case "B":
                return "嫩白保湿";
            case "C":
                return "深层按摩";
            case "D":
                return "青春痘";
            case "E":
                return "瘦小脸";
            case "F":
                return "紧致拉提";
            default:
                return "油水测试";
        }
    }


    /**
     * Localized counterpart of getCourseName using string resources. Because it switches directly
     * on type, a null type throws NullPointerException instead of reaching the default.
     */
    public static String getCourseNameInternal(Context context,String type) {
        switch (type) {
            case "B":
                return context.getString(R.string.course_name_1);
            case "C":
                return context.getString(R.string.course_name_2);
            case "D":
                return context.getString(R.string.course_name_3);
            case "E":
                return context.getString(R.string.course_name_4);
            case "F":
                return context.getString(R.string.course_name_5);
            default:
                return context.getString(R.string.test_message);
        }
    }

    /**
     * Uses the application context so callers without a Context can still resolve the localized
     * label.
     */
    public static String getSexInternal(String sex){
        return getSexInternal(MyApplication.getApp(),sex);
    }

    public static String getSexInternal(Context context,String sex) {
        if (TextUtils.isEmpty(sex))
            return "";
        // Only the two literal values shown are mapped; any other value, like null or empty input,
        // gives "".
        switch (sex){
            case "男":
                return context.getString(R.string.order_sex_man);
            case "女":
                return context.getString(R.string.order_sex_woman);
        }
        return "";
    }

    public static boolean isChinaZones(){
      // Checks the short standard-time (non-daylight) display name of the default time zone for
      // "GMT+08".
      return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).contains("GMT+08");
    }

    //前4字节保持不变，后5字节逐字节解码后循环左移一位
    public static byte[] keyDecode(byte[] rawData) {

        // Bytes from index 4 onward fill a five-slot buffer, so rawData must hold 4 to 9 bytes. A
        // shorter tail leaves the remaining slots zero.
        byte[] top = new byte[5];
        for (int i = 4; i < rawData.length; i++) {
            top[i - 4] = rawData[i];
        }
        int[] addArr = {25, 28, 21, 79, 65};
        int[] minusArr = {17, 14, 56, 45, 45};
        int data = Integer.parseInt("8f", 16);
        byte[] decodeDataOne = new byte[5];
        for (int i = 0; i < 5; i++) {
            // The byte is compared as unsigned against the 0x8F threshold. Below it the
            // per-position add value is used, otherwise the per-position subtract value, and the
            // sum or difference is then bit-inverted. Example: top[0]=0x10 gives ~(16+25) = ~41 =
            // -42, the byte 0xD6.
            if ((top[i] & 0xff) < data) {
                decodeDataOne[i] = (byte) ~(top[i] + addArr[i]);
            } else {
                decodeDataOne[i] = (byte) ~(top[i] - minusArr[i]);
            }
        }

        byte[] result = new byte[9];
        for (int i = 0; i < 4; i++) {
            result[i] = rawData[i];
        }
        for (int i = 4; i < 9; i++) {
            // Rotates the five decoded bytes left by one: decoded[1..4] fill result[4..7] and
            // decoded[0] moves to result[8].
            if (i == 8) {
                result[i] = decodeDataOne[0];
            } else {
                result[i] = decodeDataOne[i - 4 + 1];
            }
        }
        return result;
    }

    /********************************************************保活********************************************************/
    private static int curTitleId;

    /**
     * Each public variant differs only in the title resource. Calling the same variant twice in a
     * row does nothing the second time.
     */
    public static void startKeepLive() {
        startKeepLive(R.string.source_running,R.string.click_to_view);
    }

    public static void pauseKeepLive() {
        startKeepLive(R.string.source_pause,R.string.click_to_view);
    }

    public static void stopKeepLive() {
        startKeepLive(R.string.source_stop,R.string.click_to_view);
    }

    public static void endKeepLive() {
        startKeepLive(R.string.source_end,R.string.click_to_view);
    }

    /**
     * The early return also skips the CourseStateEvent, so the event is posted only when the title
     * changes.
     */
    private static void startKeepLive(int resIdTitle, int resIdContent) {
        if (curTitleId == resIdTitle)
            return;
        EventBus.getDefault().post(new CourseStateEvent());
        curTitleId = resIdTitle;
        String title = MyApplication.getApp().getResources().getString(resIdTitle);
        String content = MyApplication.getApp().getResources().getString(resIdContent);

        ForegroundNotification foregroundNotification = new ForegroundNotification(title, content, R.mipmap.ic_launcherr22, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {
                // Tapping the notification decides at tap time, not at creation time: with no
                // connected device it opens the main screen, otherwise the course screen.
                if (BleManager.getInstance().getAllConnectedDevice().size() == 0) {
                    MainActivity.start();
                }else {
                    StartCourseActivity.startAct();
                }
            }
        });
        // Starts keep-alive work in ENERGY mode with this notification. The service callbacks are
        // left empty, so no extra work runs on start or stop.
        KeepLive.startWork(MyApplication.getApp(), KeepLive.RunMode.ENERGY, foregroundNotification, new KeepLiveService() {
            /**
             * 运行中
             */
            @Override
            public void onWorking() {
            }

            /**
             * 服务终止
             */
            @Override
            public void onStop() {

            }
        });
    }

    /*******************************************************系统权限检测********************************************************/
    public static boolean checkNotifySetting(Context context) {
        // From Android O, importance is used so that a channel-level block (IMPORTANCE_NONE)
        // counts as disabled; earlier versions use the app-wide enabled flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManagerCompat.from(context).getImportance();
            return importance != NotificationManager.IMPORTANCE_NONE;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    public static void openPermissionSetting(Context context) {
        String meizuFlymeOSFlag = getMeizuFlymeOSFlag();
        // When the build display id contains this marker, the generic app details page is opened
        // instead of the notification settings screen.
        if (meizuFlymeOSFlag.toLowerCase().contains("flyme")) {
            toSetting(context);
        } else {
            try {
                Intent intent = new Intent();
                // NEW_TASK lets this start from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    context.startActivity(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    // Before O, the notification settings screen reads these two extras rather
                    // than EXTRA_APP_PACKAGE.
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to open the chosen screen falls back to the app details page.
                toSetting(context);
            }
        }
    }

    /**
     * Opens the system app details page for this package.
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Reads a hidden system property through reflection. Any failure, such as a missing class or
     * method, returns the default, so callers never see an exception.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, propName, value);
        } catch (Exception ex) {
            return value;
        }
    }

    private static CommonTipsDialog sSleepDialog;

    /******************************************************检查并提示拉起蓝牙**********************************************************/
    public static boolean showNoConnectDevice(Activity activity, BleDevice bleDevice) {
        // A non-null device means the caller can proceed: returns true without building any
        // dialog. A false return tells the caller there is no device.
        if (bleDevice != null) {
            return true;
        }
        // No dialog is attached to a destroyed activity.
        if (AndroidLifecycleUtils.isActivityDestroyed(activity)) {
            return false;
        }
        CommonTipsDialog tips = CommonTipsDialog.newInstance(activity);
        tips.setCancelable(true);
        tips.setTipTitle(R.string.blebroadcast_title);
        tips.setBtnText(R.string.cancel1, R.string.main_bluetooth_go);
        tips.setContentDes(R.string.blebroadcast_message);
        tips.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type) {
                // Confirming closes the activity the caller passed in.
                activity.finish();
            }
        });
        return false;
    }

    public static void showSleepDialog() {
        // The dialog belongs to whatever activity BaseActivity reports as current.
        BaseActivity act = BaseActivity.getAct();
        if (AndroidLifecycleUtils.isActivityDestroyed(act)) {
            return;
        }
        // The static reference keeps a single sleep reminder: while one is showing, further calls
        // are ignored.
        if (sSleepDialog != null && sSleepDialog.isShowing()) {
            return;
        }
        sSleepDialog = CommonTipsDialog.newInstance(act);
        sSleepDialog.setTipTitle(R.string.kindly_reminder_);
        sSleepDialog.setContentDes(R.string.device_sleep);
        sSleepDialog.setBtnText(R.string.ok);
        sSleepDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int type) {
                bleSleepHandle();
            }
        });
    }

    /**
     * Runs when the reminder is confirmed. If any device is still connected it does nothing;
     * otherwise it finishes the current activity unless that activity is the main screen.
     */
    private static void bleSleepHandle() {
        if (BleManager.getInstance().getAllConnectedDevice().size() > 0)
            return;
        Activity act = BaseActivity.getAct();
        if (act != null && !(act instanceof MainActivity)) {
            act.finish();
        }
    }

    /**
     * Safe to call when no reminder exists or it is already hidden.
     */
    public static void dismissSleepDialog() {
        if (sSleepDialog != null && sSleepDialog.isShowing()) {
            sSleepDialog.dismiss();
        }
    }

    /*******************************************************蓝牙固件版本格式化**************************************************/
    public static String dealBleVersion(byte v1st, byte v2rd, byte v3rd) {
        // Trimming removes the two trailing spaces added by bytesToHexString, leaving two hex
        // digits.
        String v1Str = bytesToHexString(new byte[]{v1st}).trim();
        String v2Str = bytesToHexString(new byte[]{v2rd}).trim();
        String v3Str = bytesToHexString(new byte[]{v3rd}).trim();

        // Values above 64 (0x40) are shown as the character with that code, e.g. 0x41 gives "41",
        // then 65, then "A". Smaller values stay as two hex digits.
        if (hex2Int(v1Str) > 64)
            v1Str = strToASCII(v1Str);
        if (hex2Int(v2Str) > 64)
            v2Str = strToASCII(v2Str);
        String v3Result;
        // The third part is the signed decimal value padded to two digits. Example: (0x41, 0x02,
        // 12) gives "A" + "02" + "12" = "A0212".
        if (v3rd < 10)
            v3Result = "0" + String.valueOf(v3rd);
        else
            v3Result = String.valueOf(v3rd);
        return v1Str + v2Str + v3Result;
    }

    private static int hex2Int(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Turns each pair of hex digits into the character with that code, e.g. "4142" gives "AB". A
     * trailing odd digit is not read.
     */
    public static String strToASCII(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length() - 1; i += 2) {
            String output = str.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    /*******************************************************判断应用程序是否在最前**************************************************/
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the first running task and compares its top activity's package with this
        // app's package literal.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.size() > 0 && "com.syreto.zqs.blesmartmask".equals(runningTaskInfo.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }


    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or other states return false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersion(Context context) {// 获取版本号
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context) {// 获取版本号名称
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
