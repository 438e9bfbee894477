/*
 * Plays one video in a player that starts on its own as soon as the screen opens. The source comes
 * from the videoUrl string resource: a value starting with "http" is passed as a network URL, and
 * any other value is treated as a raw resource name. Pause and resume follow the activity
 * lifecycle, and the shared player is released in onDestroy.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syreto.zqs.blesmartmask.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;


public class PresentationActivity extends BaseActivity {

    @InjectView(R.id.ib_back)
    ImageButton ibBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.video)
    StandardGSYVideoPlayer video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);
        ButterKnife.inject(this);
        initView();
    }


    private void initView() {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.presentation);
        video.getBackButton().setVisibility(View.GONE);
        String videoUrl = getString(R.string.videoUrl);
        if (!videoUrl.startsWith("http")) {
            String uri = "android.resource://" + getPackageName() + "/raw/" + videoUrl;
            video.setUp(uri, false, "");
        } else {
            video.setUp(videoUrl, true, "");
        }
        // Simulating a tap on the start button begins playback without user input.
        video.getStartButton().performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps playback from continuing while the screen is not in front; onResume
        // below resumes it.
        video.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video.onVideoResume();
    }

    @OnClick({R.id.ib_back, R.id.ib_menu})
    public void onViewClicked(View view) {
        // Only ib_back has a case, and it simply finishes this activity.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    public static void startAct(Context context) {
        context.startActivity(new Intent(context, PresentationActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player held by the shared GSYVideoManager instance, not just this
        // activity's view.
        GSYVideoManager.instance().releaseMediaPlayer();

    }
}
