/*
 * Feedback form with a 500-character budget. A text watcher updates the remaining-count label on
 * each change and trims input past the limit. The submit button posts the trimmed text as a form,
 * but only when it is non-empty and the network is up. The activity is its own request callback.
 * Success swaps the form for a confirmation and sets submitSuccess, after which the submit button
 * just closes the screen. An error only shows a toast.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements ReqCallBack {

    ImageButton ibBack;
    TextView tvTitle;
    TextView ibMenu;
    TextView useropinionTv;
    EditText useropinionEt;
    LinearLayout useropinionLl;
    TextView useropinionRemaining;
    Button useropinionSubmit;
    private boolean submitSuccess;
    /**
     * Character limit used both for the remaining count and for trimming.
     */
    private int MAX=500;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);
        initView();

    }

    private void initView() {

        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.feedback));
        useropinionEt.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textchangeTwo = getResources().getString(R.string.textchange_input_two);
                String textchangeOne = getResources().getString(R.string.textchange_input_one);
                // Example: with 120 characters typed, the label shows 380 between the two resource
                // strings. When the language setting is "ko-KR", a fixed Korean sentence after the
                // number replaces the label.
                String content = textchangeOne + (MAX - s.toString().length()) + textchangeTwo;
                if(ConstantUtils.lauguage.equals("ko-KR")){
                    content = (MAX - s.toString().length()) + "자 입력할수 있습니다." ;
                }
                useropinionRemaining.setText(content);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                selectionStart = useropinionEt.getSelectionStart();
                selectionEnd = useropinionEt.getSelectionEnd();
                // Over the limit: deletes the character just before the cursor, writes the text
                // back and restores the cursor to its saved end position.
                if (temp.length() > MAX) {
                    ToastUtils.showShortToast(R.string.textchange_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    useropinionEt.setText(editable);
                    useropinionEt.setSelection(tempSelection);
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.useropinion_submit:
                // After a successful send the same button closes the screen, so a second tap never
                // resubmits.
                if(submitSuccess){
                    finish();
                    return;
                }
                String feedback = useropinionEt.getText().toString().trim();
                if (feedback == null || feedback.length()<=0 || feedback == ""){
                    ToastUtils.showShortToast(R.string.feedback_message);
                    return;
                }
                // Without a network only a toast is shown. The text stays in the field so the user
                // can retry.
                if(!SystemUtils.isNetworkConnected(this)){
                    ToastUtils.showShortToast(R.string.unnet_message);
                    return;
                }
                feedBack(feedback);
                break;
        }
    }

    private void feedBack(String feedback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedback",feedback);
        ReqCommonDto dto = new ReqCommonDto(HttpContants.URL_FEED_BACK);
        dto.setReqCode(HttpContants.FEED_BACK);
        dto.setMap(params);
        dto.setCallback(this);
        OkhttpUtils.getInstance().postForm(dto);
    }

    @Override
    public void onSuccess(int requestCode, String resultJson) {
        useropinionTv.setVisibility(View.VISIBLE);
        useropinionRemaining.setVisibility(View.GONE);
        useropinionLl.setVisibility(View.GONE);
        useropinionSubmit.setBackgroundResource(R.color.blue);
        useropinionSubmit.setText(getResources().getString(R.string.submitted_successfully));
        submitSuccess = true;
        hindSoftInputForces();

    }

    @Override
    public void onError(int requestCode, IOException e) {
        // submitSuccess stays false on error, so tapping submit again retries the send.
        ToastUtils.showShortToast(R.string.error_message);
    }
}
