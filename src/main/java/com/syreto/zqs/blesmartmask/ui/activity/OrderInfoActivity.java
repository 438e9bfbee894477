/*
 * A form screen that gathers name, age, sex, phone and an avatar photo into one UserInfoData, then
 * posts the data with a device id and the located city, stores it in preferences and moves on to
 * MainActivity. Row taps open either a text dialog (rename) or a wheel picker (requestChoose).
 * Both record the target field's id in viewId, and the shared callbacks onClick and onItemPicked
 * switch on it. The photo path runs from SelectDialog to onItemClick, then to a permission check,
 * then to the camera or ImageSelector, and back through onActivityResult into showPhoto.
 * Permission replies come back through accept, which reads applyType to learn what was requested.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.StringUtils;
import com.google.gson.Gson;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.LocationData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.bean.UserInfoData;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.ui.dialog.SelectDialog;
import com.syreto.zqs.blesmartmask.utils.CameraUtil;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity itself serves as the listener for the wheel picker, the source dialog, the rename
 * dialog's OK button, the location result and the RxPermissions result, so each callback below is
 * reached through one of these interfaces.
 */
public class OrderInfoActivity extends BaseActivity implements OnItemPickListener<String>, SelectDialog.SelectDialogListener, DialogInterface.OnClickListener, LocationUtil.OnLocationListener, Consumer<Boolean> {
    @InjectView(R.id.iv_av_choose_picture)
    CircleImageView ivFgChoosePicture;
    @InjectView(R.id.tv_av_choose_picture)
    TextView tvAvChoosePicture;
    @InjectView(R.id.tv_av_name)
    TextView tvAvName;
    @InjectView(R.id.tv_av_age)
    TextView tvAvAge;
    @InjectView(R.id.tv_av_sex)
    TextView tvAvSex;
    @InjectView(R.id.tv_av_phone)
    TextView tvAvPhone;
    @InjectView(R.id.btn_av_commit)
    Button btnAvCommit;
    @InjectView(R.id.ib_back)
    ImageButton ibBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ib_menu)
    TextView ibMenu;
    @InjectView(R.id.ll_av_name)
    LinearLayout mLlAvName;
    @InjectView(R.id.ll_av_age)
    LinearLayout mLlAvAge;
    @InjectView(R.id.ll_av_sex)
    LinearLayout mLlAvSex;
    @InjectView(R.id.ll_av_phone)
    LinearLayout mLlAvPhone;


    /**
     * Both arrays are filled in initView: sexs gets two localized labels, and ages gets "0" to
     * "99".
     */
    private String[] sexs = new String[2];
    private String[] ages = new String[100];
    private List<String> itemNames = new ArrayList<>();
    private CameraUtil cameraUtil;
    /**
     * Edit field of the most recently inflated rename dialog; onClick reads it when OK is pressed.
     */
    private EditText mnameEdit;
    /**
     * Id of the TextView that the open dialog or picker will update. Both rename and requestChoose
     * overwrite it, so the last one opened decides where a result goes.
     */
    private int viewId;
    /**
     * Set by cameraUtil.useCamera and read back in onActivityResult for the camera request code.
     */
    private File tempFile;
    private RxPermissions rxPermissions;
    private UserInfoData userInfoData;
    private String mUniquePsuedoID;
    private LocationUtil locationUtil;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Records which permission request is pending: 1 is camera, 2 is storage. accept reads it
     * because both requests share one Consumer.
     */
    private int applyType = 0;


    /**
     * Opens this screen with a fade transition and finishes the calling activity, so back
     * navigation does not return to it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 淡入淡出
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        ButterKnife.inject(this);
        initView();
        // Runs after initView because onLocationSuccess writes into userInfoData, which initView
        // creates.
        getUserAddress();

    }


    private void initView() {
        rxPermissions = new RxPermissions(this);
        ibMenu.setVisibility(View.VISIBLE);
        // Read once here and sent as "uuid" when the form is submitted.
        mUniquePsuedoID = LocationUtil.getUniquePsuedoID();
        cameraUtil = new CameraUtil();//拍照初始化
        tvTitle.setText(getResources().getString(R.string.order_title));
        tvTitle.setTextColor(Color.WHITE);
        //初始化年龄数据
        for (int i = 0; i < 100; i++) {
            ages[i] = i + "";
        }
        sexs[0] = getResources().getString(R.string.order_sex_man);
        sexs[1] = getResources().getString(R.string.order_sex_woman);

        userInfoData = new UserInfoData();
        //初始化图片选择列表
        itemNames.add(getResources().getString(R.string.camera));
        itemNames.add(getResources().getString(R.string.album));
    }
    //获取当前位置
    private void getUserAddress() {
        // Without a network connection location is never started, so this screen never sets the
        // city.
        if (!SystemUtils.isNetworkConnected(this))
            return;
        locationUtil = new LocationUtil(this);
        // If checkPermission returns false, location is not started here, and the city again stays
        // unset.
        if (checkPermission(permissions)) {
            locationUtil.startLocation();

        }
    }

    @Override
    public void onLocationSuccess(LocationData locationData) {
        // Stores the static LocationUtil.locateAddress as the city; the locationData argument is
        // not read.
        userInfoData.setCity(LocationUtil.locateAddress);
    }


    /**
     * resId is the prompt text and id is the TextView to update. Only the phone field switches to
     * a phone keypad. Cancel passes a null listener, so it just closes the dialog; OK calls this
     * activity's onClick.
     */
    public void rename(int resId, int id) {
        viewId = id;
        View view = LayoutInflater.from(this).inflate(R.layout.myedit, null);
        mnameEdit = (EditText) view.findViewById(R.id.rename_edit);
        if (id == R.id.tv_av_phone) {
            mnameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        TextView mnameMessage = (TextView) view.findViewById(R.id.rename_message);
        mnameMessage.setText(resId);
        new AlertDialog.Builder(this).setView(view)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.commit, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is stored as entered; the only check comes later, in saveOrderInfo's emptiness
        // tests.
        String name = mnameEdit.getText().toString();
        // Any other viewId leaves the model and the screen unchanged.
        switch (viewId) {
            case R.id.tv_av_name:
                userInfoData.setOrderName(name);
                tvAvName.setText(name);
                break;
            case R.id.tv_av_phone:
                userInfoData.setOrderPhone(name);
                tvAvPhone.setText(name);
                break;
        }

    }

    //选择性别和年龄
    private void requestChoose(String[] data, int resId, int id) {
        viewId = id;
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setCanLoop(false);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33b5e5);
        picker.setTopLineHeight(1);
        picker.setTitleText(resId);
        picker.setTitleTextColor(0xFF33b5e5);
        picker.setTitleTextSize(13);
        picker.setCancelTextColor(0xFF33b5e5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33b5e5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFF33C5E5);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The starting row is the first label for sex and "16" for age; any other id keeps the
        // picker's default.
        switch (id) {
            case R.id.tv_av_sex:
                picker.setSelectedIndex(0);
                break;
            case R.id.tv_av_age:
                picker.setSelectedIndex(16);
                break;
        }
        picker.setOnItemPickListener(this);
        picker.show();
    }

    @Override
    public void onItemPicked(int index, String item) {
        // item is the chosen string from the array given to requestChoose; it is saved to the
        // model and shown as-is.
        switch (viewId) {
            case R.id.tv_av_sex:
                userInfoData.setOrderSex(item);
                tvAvSex.setText(item);
                break;
            case R.id.tv_av_age:
                userInfoData.setOrderAge(item);
                tvAvAge.setText(item);
                break;

        }
    }

    /**
     * The dialog is still built and returned when the activity is finishing, only not shown; the
     * caller ignores the return value.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @OnClick({R.id.iv_av_choose_picture, R.id.tv_av_choose_picture, R.id.ll_av_age, R.id.ll_av_name, R.id.ll_av_sex, R.id.ll_av_phone, R.id.btn_av_commit, R.id.ib_back, R.id.ib_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_av_choose_picture:
            case R.id.tv_av_choose_picture:
                showDialog(this, itemNames);
                break;
            case R.id.ll_av_name:
                rename(R.string.change_name, R.id.tv_av_name);
                break;
            case R.id.ll_av_age:
                requestChoose(ages, R.string.change_age, R.id.tv_av_age);
                break;
            case R.id.ll_av_sex:
                requestChoose(sexs, R.string.change_sex, R.id.tv_av_sex);
                break;
            case R.id.ll_av_phone:
                rename(R.string.change_phone, R.id.tv_av_phone);
                break;
            case R.id.btn_av_commit:
                saveOrderInfo();
                break;
            // Sets the same "isCommitInfo" flag as a successful submit but posts and saves no form
            // data.
            case R.id.ib_menu:
                MySpUtils.putBoolean("isCommitInfo", true);
                MainActivity.start(this);
                break;
        }
    }

    /**
     * position indexes itemNames, so 0 means camera and 1 means album; other positions do nothing.
     */
    @Override//图片选择
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            camPermissionHandler();
        } else if (position == 1) {
            sdCardPermissionHandler();
        }

    }

    /**
     * havePermission comes from BaseActivity. When the camera permission is held, the capture file
     * is kept in tempFile for onActivityResult; otherwise a tip dialog is built whose confirm
     * button starts the runtime request.
     */
    private void camPermissionHandler() {
        if (havePermission(Manifest.permission.CAMERA)) {
            tempFile = cameraUtil.useCamera(this, 0);
        } else {
            CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
            dialog.setTipTitle("温馨提示");
            dialog.setContentDes("打开相机拍照需要申请相机权限");
            dialog.setBtnText("确定");
            dialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    applyCamPermissions();
                }
            });
        }
    }

    private void sdCardPermissionHandler() {
        if (havePermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openFileManger();
        } else {
            CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
            dialog.setTipTitle("温馨提示");
            dialog.setContentDes("打开相册需要申请手机SD卡权限");
            dialog.setBtnText("确定");
            dialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    applySDPermissions();
                }
            });
        }
    }

    /**
     * applyType must be set before subscribing, since accept reads it to know which request
     * answered.
     */
    private void applyCamPermissions() {
        applyType = 1;
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(this);
    }

    private void applySDPermissions() {
        applyType = 2;
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this);
    }

    /**
     * With permission granted and applyType 1, the camera opens; with applyType 2, the album
     * opens. Any denial, or a grant while applyType is still 0, goes to showPermissionDialog.
     */
    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted && applyType == 1)
            tempFile = cameraUtil.useCamera(this, 0);
        else if (granted && applyType == 2)
            openFileManger();
        else
            showPermissionDialog();
    }

    /**
     * Request code 550 must match the album branch in onActivityResult.
     */
    private void openFileManger() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .setViewImage(true) //是否点击放大图片查看
                .start(this, 550); // 打开相册
    }

    private void showPermissionDialog() {
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setTipTitle(R.string.permission_error_title);
        dialog.setContentDes(R.string.permission_error_message);
        dialog.setBtnText(R.string.ok);
    }

    /**
     * Results other than RESULT_OK are ignored. The album branch returns early when there is no
     * data or the path list is empty, and otherwise uses only the first path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // tempFile's path string becomes a Uri; for "/sdcard/a.jpg", getPath in showPhoto
            // yields "/sdcard/a.jpg" again.
            showPhoto(Uri.parse(tempFile.toString()));
        } else if (requestCode == 550 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (paths == null || paths.size() == 0)
                return;
            showPhoto(Uri.parse(paths.get(0)));
        }
    }

    //保存并显示所选图片
    private void showPhoto(Uri uri) {
        // An empty path stops here, before the preference is written or the image loaded.
        String photoPath = uri.getPath();
        if (TextUtils.isEmpty(photoPath))
            return;
        // The preference key "uri" holds a file path, not a full Uri string.
        MySpUtils.putString("uri", photoPath);

        Glide.with(this).load(new File(photoPath)).into(ivFgChoosePicture);
    }

    /**
     * Checks name, age, sex and phone in that order; the first empty one shows its toast and
     * stops. With no network it returns silently. Otherwise it posts the form, saves locally and
     * navigates, all right after postForm returns; no response is read here.
     */
    private void saveOrderInfo() {
        //验证
        if (StringUtils.isEmptyString(userInfoData.orderName)) {
            ToastUtils.showShortToast(R.string.input_name);
        } else if (StringUtils.isEmptyString(userInfoData.orderAge)) {
            ToastUtils.showShortToast(R.string.input_age);
        } else if (StringUtils.isEmptyString(userInfoData.orderSex)) {
            ToastUtils.showShortToast(R.string.input_sex);
        } else if (StringUtils.isEmptyString(userInfoData.orderPhone)) {
            ToastUtils.showShortToast(R.string.input_phone);
        } else {
            if (!SystemUtils.isNetworkConnected(this))
                return;
            // LinkedHashMap keeps the parameters in insertion order in the form body.
            HashMap<String, Object> params = new LinkedHashMap<>();
            params.put("usernick", userInfoData.orderName);
            params.put("age", userInfoData.orderAge);
            params.put("sex", userInfoData.orderSex);
            params.put("phone", userInfoData.orderPhone);
            params.put("uuid", mUniquePsuedoID);
            // The city comes from onLocationSuccess and stays unset if location never succeeded.
            params.put("userge", userInfoData.city);
            params.put("phonelogo", 1);

            ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_ORDER_INFO);
            reqCommonDto.setMap(params);
            reqCommonDto.setReqCode(HttpContants.ORDER_INFO_CODE);
            OkhttpUtils.getInstance().postForm(reqCommonDto);
            MySpUtils.putString(MySpUtils.KEY_USER_NAME, userInfoData.orderName);
            // The whole UserInfoData, city included, is saved as Gson JSON under "orderInfo".
            MySpUtils.putString("orderInfo", new Gson().toJson(userInfoData));
            MySpUtils.putBoolean("isCommitInfo", true);
            MainActivity.start(this);
        }

    }

    /**
     * locationUtil is null when there was no network at creation, hence the check before stopping
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationUtil != null)
            locationUtil.stopLocation();
    }
}
