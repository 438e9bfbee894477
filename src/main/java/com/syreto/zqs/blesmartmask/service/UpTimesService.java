/*
 * Tracks device use during a course with a one-minute RxJava interval, which starts on create and
 * again on start or continue events. On every ninth tick it adds use time and use count in shared
 * preferences and posts EVENT_UP_DEVICE_INFO. Stop, end and pause events cancel the interval, and
 * mDelay carries an initial delay into the next restart.
 */
package com.syreto.zqs.blesmartmask.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class UpTimesService extends Service {

    public static final String NAME = "com.syreto.zqs.blesmartmask.service.UpTimesService";
    public static final int UPDATE_DELAY = 0;//更新延迟
    /**
     * Uploads fall on ticks divisible by this value, so ticks 9, 18 and onward, with the count
     * starting from 0 again after each restart.
     */
    public static final int UPDATE_INTERVAL = 9;//更新频率
    public static final int UPDATE_PERIOD = 1;//更新周期
    private Disposable mDisposable;
    /**
     * Initial delay in minutes for the next start(); it is zero at create and after stop or end,
     * and is otherwise set on each tick.
     */
    private int mDelay;
    private int index;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.e("UpTimesService 创建上传服务");
        EventBusUtil.register(this);
        mDelay = UPDATE_DELAY;
        start();
    }

    private void start() {
        // Cancels any running interval first, so repeated start events never leave two timers
        // counting.
        dispose();
        Observable.interval(mDelay, UPDATE_PERIOD, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Tick 0 arrives right after the initial delay and is skipped, which also
                        // keeps the division in toUploadData away from zero.
                        if (aLong == 0) {
                            return;
                        }
                        toUploadData(aLong);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void toUploadData(Long aLong) {
        // Worked values: tick 1 gives 9-9=0, tick 2 gives 9-4=5, tick 9 gives 9-1=8, and any tick
        // above 9 gives 9. This runs on every tick, before the upload check.
        mDelay = UPDATE_INTERVAL - (UPDATE_INTERVAL / aLong.intValue());
        if (aLong % UPDATE_INTERVAL != 0) {
            return;
        }

        Timber.e("UpTimesService  上传设备使用时间、次数aLong：" + aLong);
        int deviceNum = MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_NUM, -1);
        // Each upload adds 10 to the stored time; if the key is absent, the -1 default makes the
        // result 9.
        int deviceTime = MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_TIME, -1) + 10;

        // 每两次上传计一次使用次数
        index++;
        // index counts the uploads of this instance, so the use count rises on the second, fourth
        // and later even uploads.
        if (index % 2 == 0) {
            deviceNum++;
        }

        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_TIME, deviceTime);
        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_NUM, deviceNum);
        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_UP_DEVICE_INFO));
    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case Constants.EVENT_END_COURSE:
            case Constants.EVENT_STOP_COURSE:
                Timber.e("UpTimesService  停止UpTimesService的定时器");
                // Stop and end clear the delay, so the next start emits tick 0 at once; pause
                // keeps the delay last derived.
                mDelay = 0;
                dispose();
                break;
            case Constants.EVENT_START_COURSE:
            case Constants.EVENT_COUTINUTE_COURSE:
                Timber.e("UpTimesService   启动UpTimesService的定时器");
                start();
                break;
            case Constants.EVENT_PAUSE_COURSE:
                Timber.e("UpTimesService   暂停UpTimesService的定时器");
                dispose();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.e("UpTimesService onDestroy");
        // Unregisters from EventBus and disposes the interval subscription.
        EventBusUtil.unregister(this);
        dispose();
    }

}
