/*
 * Untitled dialog fragment that asks the user to accept a safety guide and reports the answer
 * through OnAppSafetyGuideListener. Clicks reach onViewClicked through the view injector;
 * accepting reports true and closes the dialog, refusing reports false and leaves it open, and the
 * privacy link opens AgreementActivity on top.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.AgreementActivity;

public class AppSafetyGuideDialog extends AppCompatDialogFragment {

    private OnAppSafetyGuideListener onAppSafetyGuideListener;

    public static AppSafetyGuideDialog newInstance() {
        return new AppSafetyGuideDialog();
    }

    public AppSafetyGuideDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme of 0 lets the fragment pick the default theme for the no-title style.
        int style = AppCompatDialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        //不可取消
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_safety_guide, container, false);
        ButterKnife.inject(this, view);

        return view;
    }



    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_policy:
                AgreementActivity.startAct(getActivity());
                break;
            case R.id.tv_iKnow:
                // The listener must be set before the user taps accept or refuse, as it is called
                // without a null check.
                onAppSafetyGuideListener.OnAppSafetyGuide(true);
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_refuse:
                // The dialog stays open here unless the listener closes it.
                onAppSafetyGuideListener.OnAppSafetyGuide(false);
                break;
        }
    }


    public void setOnAppSafetyGuideListener(OnAppSafetyGuideListener onAppSafetyGuideListener) {
        this.onAppSafetyGuideListener = onAppSafetyGuideListener;
    }

    public interface OnAppSafetyGuideListener {
        void OnAppSafetyGuide(boolean agree);
    }

}
