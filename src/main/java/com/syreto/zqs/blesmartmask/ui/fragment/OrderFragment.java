/*
 * Profile screen: shows the user's avatar, name, age, sex and phone, lets each be edited, stores
 * them in preferences and posts them to a server. onCreateView binds the views, then initView
 * restores the saved photo path and the JSON profile, fills the age and sex choices, and may start
 * a location lookup. Edits share one piece of state: viewId records which TextView the open dialog
 * or picker targets. The single confirm and pick callbacks switch on it to update userInfoData,
 * call saveOrderInfo and refresh the text. Photo choice goes through a permission step whose
 * result returns to accept, routed by applyType.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.LocationData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.bean.UserInfoData;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.ui.activity.AgreementActivity;
import com.syreto.zqs.blesmartmask.ui.activity.BaseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.FeedbackActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.ui.dialog.SelectDialog;
import com.syreto.zqs.blesmartmask.utils.CameraUtil;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class OrderFragment extends BaseFragment implements LocationUtil.OnLocationListener, DialogInterface.OnClickListener, OnItemPickListener<String>, SelectDialog.SelectDialogListener, Consumer<Boolean> {

    CircleImageView ivFgChoosePicture;
    TextView tvFgChoosePicture;
    TextView tvFgName;
    TextView tvFgAge;
    TextView tvFgSex;
    TextView tvFgPhone;

    LinearLayout mLlFgName;
    LinearLayout mLlFgAge;
    LinearLayout mLlFgSex;
    LinearLayout mLlFgPhone;

    /**
     * File the camera writes to. It is set when the camera is launched and read back when the
     * camera result arrives in onActivityResult.
     */
    private File tempFile;
    /**
     * initView fills this with the localized labels, male at index 0 and female at index 1.
     */
    private String[] sexs = new String[2];
    /**
     * After initView each slot holds its own index as text, "0" through "99". These strings are
     * the age picker's items.
     */
    private String[] ages = new String[100];

    /**
     * Id of the TextView being edited: tv_fg_name, tv_fg_phone, tv_fg_age or tv_fg_sex. onClick
     * and onItemPicked switch on it, so opening another editor changes where the next confirmation
     * lands.
     */
    private int viewId;

    /**
     * Camera comes first and album second. onItemClick relies on this order, mapping position 0 to
     * camera and position 1 to album.
     */
    private List<String> itemNames = new ArrayList<>();

    private CameraUtil cameraUtil;

    /**
     * Read from preferences in initView, and set to true in preferences by saveOrderInfo. Together
     * with the stored JSON it decides whether saved values are shown.
     */
    private boolean isCommitInfo;

    /**
     * Device identifier that is sent as "uuid" with each profile post.
     */
    private String mUniquePsuedoID;

    /**
     * Working copy of the profile. It is non-null after initView, edited in place, and serialized
     * by saveOrderInfo.
     */
    private UserInfoData userInfoData;

    TextView tvAppVersion;

    LinearLayout llAgreement;
    View agreementLine;
    LinearLayout llFeedback;
    View feedBackLine;

    private LocationUtil locationUtil;

    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private EditText mnameEdit;

    private RxPermissions rxPermissions;
    /**
     * 1 means a camera request and 2 an album request. accept reads it to decide what a granted
     * permission was for; any other value, including the initial 0, leads to showPermissionDialog.
     */
    private int applyType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        rxPermissions = new RxPermissions(this);
        // The agreement and feedback rows and their dividers are made visible only when
        // SystemUtils.isCn() is true. Otherwise they keep the visibility set in the layout.
        if (SystemUtils.isCn()) {
            llAgreement.setVisibility(View.VISIBLE);
            agreementLine.setVisibility(View.VISIBLE);
            llFeedback.setVisibility(View.VISIBLE);
            feedBackLine.setVisibility(View.VISIBLE);
        }

        tvAppVersion.setText("v" + Utils.getVersionName(getActivity()));
        mUniquePsuedoID = LocationUtil.getUniquePsuedoID();
        cameraUtil = new CameraUtil();
        // An empty stored path means no photo was chosen, so the default drawable is shown
        // instead.
        String uri = MySpUtils.getString("uri", "");
        if (!TextUtils.isEmpty(uri)) {
            Uri u = Uri.parse(uri);
            showPhoto(u);
        } else {
            ivFgChoosePicture.setImageResource(R.drawable.circle_elves_ball);
        }
        // Saved values are displayed only when the commit flag is set and the stored JSON yields
        // an object. Otherwise a fresh UserInfoData is used and the TextViews keep their layout
        // text.
        isCommitInfo = MySpUtils.getBoolean("isCommitInfo", false);
        userInfoData = GsonUtils.fromJson(MySpUtils.getString("orderInfo", ""), UserInfoData.class);
        if (isCommitInfo && userInfoData != null) {
            tvFgName.setText(userInfoData.orderName);
            tvFgAge.setText(userInfoData.orderAge);
            // The stored sex value is converted for display through Utils.getSexInternal.
            tvFgSex.setText(Utils.getSexInternal(getContext(), userInfoData.orderSex));
            tvFgPhone.setText(userInfoData.orderPhone);
        } else {
            userInfoData = new UserInfoData();
        }
        // Index i holds the string of i; for example, index 16 holds "16", which requestChoose
        // preselects.
        for (int i = 0; i < ages.length; i++) {
            ages[i] = i + "";
        }
        sexs[0] = getResources().getString(R.string.order_sex_man);
        sexs[1] = getResources().getString(R.string.order_sex_woman);
        //获取位置
        boolean networkConnected = SystemUtils.isNetworkConnected(getContext());
        // Location starts only when there is a network connection and the location permissions are
        // already granted. No permission request is made here.
        if (networkConnected) {
            locationUtil = new LocationUtil(this);
            boolean permission = ((BaseActivity) getActivity()).checkPermission(permissions);
            if (permission) {
                locationUtil.startLocation();
            }
        }

        // Clearing first keeps the list at exactly two entries if initView runs again for a
        // recreated view.
        itemNames.clear();
        itemNames.add(getResources().getString(R.string.camera));
        itemNames.add(getResources().getString(R.string.album));
    }


    @Override
    public void onLocationSuccess(LocationData locationData) {
        userInfoData.setCity(LocationUtil.locateAddress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // tempFile's string form is parsed as a Uri, so showPhoto gets its file path back from
            // getPath().
            CameraUtil.flushPciture(getActivity(), tempFile);
            showPhoto(Uri.parse(tempFile.toString()));
        }


        if (requestCode == 1314 && data != null) {
            //返回的图片路径。
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // A missing or empty selection leaves the current photo unchanged. Since the selector
            // runs in single mode, only the first path is used.
            if (paths == null || paths.size() == 0) {
                return;
            }
            showPhoto(Uri.parse(paths.get(0)));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String input = mnameEdit.getText().toString();
        switch (viewId) {
            case R.id.tv_fg_name:
                userInfoData.setOrderName(input);
                saveOrderInfo();
                tvFgName.setText(input);
                break;
            case R.id.tv_fg_phone:
                userInfoData.setOrderPhone(input);
                saveOrderInfo();
                tvFgPhone.setText(input);
                break;
        }
    }

    /**
     * Opens a text-input dialog titled with title for field id. Only tv_fg_phone switches the
     * keyboard to phone input. The fragment itself is the positive listener, so confirmation lands
     * in onClick; cancel does nothing.
     */
    public void rename(String title, int id) {
        viewId = id;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.myedit, null);
        mnameEdit = (EditText) view.findViewById(R.id.rename_edit);
        if (id == R.id.tv_fg_phone) {
            mnameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        TextView tv_rename_message = (TextView) view.findViewById(R.id.rename_message);
        tv_rename_message.setText(title);
        new AlertDialog.Builder(getContext())
                .setView(view)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.commit, this)
                .show();
    }

    /**
     * Saves uri.getPath() under "uri" before loading it, so initView restores the same file next
     * time. Glide loads from the file path rather than from the Uri.
     */
    private void showPhoto(Uri uri) {
        String path = uri.getPath();
        MySpUtils.putString("uri", path);
        Glide.with(this).load(new File(path)).into(ivFgChoosePicture);
        Timber.e("cameraon  ActivityResult: 这" + uri);
    }

    /**
     * Returns without saving when userInfoData.isNotEmpty() is false. Otherwise it posts the form
     * only when online, and then always stores the commit flag and the JSON. Offline edits
     * therefore stay local, and this method does not resend them later.
     */
    private void saveOrderInfo() {
        if (!userInfoData.isNotEmpty())
            return;
        boolean connected = SystemUtils.isNetworkConnected(getContext());
        if (connected) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("usernick", userInfoData.orderName);
            hashMap.put("age", userInfoData.orderAge);
            hashMap.put("sex", userInfoData.orderSex);
            hashMap.put("phone", userInfoData.orderPhone);
            hashMap.put("uuid", mUniquePsuedoID);
            hashMap.put("userge", userInfoData.city);
            hashMap.put("phonelogo", String.valueOf(1));

            ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_ORDER_INFO);
            reqCommonDto.setMap(hashMap);
            reqCommonDto.setReqCode(HttpContants.ORDER_INFO_CODE);
            OkhttpUtils.getInstance().postForm(reqCommonDto);
            // The stored user name is updated only together with a post.
            MySpUtils.putString(MySpUtils.KEY_USER_NAME, userInfoData.orderName);
        }
        MySpUtils.putBoolean("isCommitInfo", true);
        Gson gson = new Gson();
        MySpUtils.putString("orderInfo", gson.toJson(userInfoData));
    }

    /**
     * Builds the dialog every time, but shows it only while the activity is not finishing. The
     * caller receives it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Receives every click forwarded by the view injector. Each row opens an editor targeting the
     * TextView id that later callbacks switch on; for example, ll_fg_age opens the age picker for
     * tv_fg_age.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fg_choose_picture:
            case R.id.tv_fg_choose_picture:
                showDialog(this, itemNames);
                break;
            case R.id.ll_agreement:
                AgreementActivity.startAct(getActivity());
                break;
            case R.id.ll_feedBack:
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fg_name:
                rename(getResources().getString(R.string.change_name), R.id.tv_fg_name);
                break;
            case R.id.ll_fg_age:
                requestChoose(ages, R.string.change_age, R.id.tv_fg_age);
                break;
            case R.id.ll_fg_sex:
                requestChoose(sexs, R.string.change_sex, R.id.tv_fg_sex);
                break;
            case R.id.ll_fg_phone:
                rename(getResources().getString(R.string.change_phone), R.id.tv_fg_phone);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            camPermissionHandler();
        } else if (position == 1) {
            sdCardPermissionHandler();
        }
    }

    private void camPermissionHandler() {
        // With camera permission the camera opens at once. Otherwise, confirming the tip dialog
        // starts the request, and its result comes back to accept.
        if (havePermission(Manifest.permission.CAMERA)) {
            tempFile = cameraUtil.useFragmentCamera(this, 0);
        } else {
            CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
            commonTipsDialog.setTipTitle("温馨提示");
            commonTipsDialog.setContentDes("打开相机拍照需要申请相机权限");
            commonTipsDialog.setBtnText("确定");
            commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int tag) {
                    applyCamPermissions();
                }
            });
        }
    }

    private void sdCardPermissionHandler() {
        // Same flow as the camera case, but for READ_EXTERNAL_STORAGE, ending in openFileManger.
        if (havePermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openFileManger();
        } else {
            CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
            commonTipsDialog.setTipTitle("温馨提示");
            commonTipsDialog.setContentDes("打开相册需要申请手机SD卡权限");
            commonTipsDialog.setBtnText("确定");
            commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int tag) {
                    applySDPermissions();
                }
            });
        }
    }

    private void applyCamPermissions() {
        // applyType is set before subscribing so that accept knows this result belongs to the
        // camera.
        applyType = 1;
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(this);
    }

    private void applySDPermissions() {
        applyType = 2;
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this);
    }

    private void applyPermissions() {
        // Requests both permissions together without setting applyType, so accept acts on whatever
        // applyType was set last. RxPermissions emits true only when all requested permissions are
        // granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this);
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted && applyType == 1) {
            tempFile = cameraUtil.useFragmentCamera(this, 0);
        } else if (granted && applyType == 2) {
            openFileManger();
        } else {
            showPermissionDialog();
        }
    }

    private void openFileManger() {
        // Request code 1314 must match the check in onActivityResult.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .setViewImage(true) //是否点击放大图片查看
                .start(this, 1314); // 打开相册
    }

    private void showPermissionDialog() {
        // Configures a tip dialog with the permission error title, message and button text from
        // resources.
        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
        commonTipsDialog.setTipTitle(R.string.permission_error_title);
        commonTipsDialog.setContentDes(R.string.permission_error_message);
        commonTipsDialog.setBtnText(R.string.ok);
    }

    /**
     * Opens a non-looping single-column picker over names. this.viewId is set first because
     * onItemPicked switches on it. Sex preselects index 0 (the male label) and age preselects
     * index 16, which holds "16". The choice arrives in onItemPicked.
     */
    private void requestChoose(String[] names, int titleId, int viewId) {
        this.viewId = viewId;
        SinglePicker<String> picker = new SinglePicker<String>(getActivity(), names);
        picker.setCanLoop(false);//禁用循环
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(titleId);
        picker.setTitleTextColor(0xFF33B5E5);
        picker.setTitleTextSize(13);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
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
        switch (viewId) {
            case R.id.tv_fg_sex:
                picker.setSelectedIndex(0);
                break;
            case R.id.tv_fg_age:
                picker.setSelectedIndex(16);
                break;
        }
        picker.setOnItemPickListener(this);
        picker.show();
    }

    @Override
    public void onItemPicked(int index, String item) {
        switch (viewId) {
            case R.id.tv_fg_sex:
                userInfoData.setOrderSex(item);
                saveOrderInfo();
                tvFgSex.setText(item);
                break;
            case R.id.tv_fg_age:
                userInfoData.setOrderAge(item);
                saveOrderInfo();
                tvFgAge.setText(item);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationUtil != null)
            locationUtil.stopLocation();
        ButterKnife.reset(this);
    }
}
