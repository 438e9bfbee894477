/*
 * Prepares process-wide state when the app process starts. It publishes the Application and a
 * main-thread Handler as statics, sets up preferences, screen density and logging, opens the
 * database, and starts the keep-alive service. The BLE SDK is set up here only when the check
 * below allows it. Otherwise initSDK is called later.
 */
package com.syreto.zqs.blesmartmask;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.syreto.zqs.blesmartmask.db.DaoManager;
import com.syreto.zqs.blesmartmask.service.ProcessMainService;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.ScreenManager;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;

import timber.log.Timber;

public class MyApplication extends Application {

    /**
     * Set first in onCreate, because DaoManager and ToastUtils read it through getApp().
     */
    private static MyApplication app;
    private static Handler handler;

    public static MyApplication getApp() {
        return app;
    }

    /**
     * A handler on the main looper.
     */
    public static Handler getHandle() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        handler = new Handler(Looper.getMainLooper());
        // Must run before the MySpUtils.getInt check below reads preferences.
        MySpUtils.init(this, "blesmartmask");
        ScreenManager.setDensity(this);
        // Checking the tree count keeps a second DebugTree from being planted, which would log
        // every message twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Opens the database now rather than on the first query.
        DaoManager.getInstance().getDaoSession();
        ProcessMainService.startService(this);
        // In China the SDKs wait until the safety guide is accepted (SplashActivity calls initSDK).
        if (!(SystemUtils.isCn() && MySpUtils.getInt("APPSAFETYGUIDE", 0) == 0)) {
            initSDK();
        }
    }

    public void initSDK() {
        BleManager.getInstance().init(this);
    }
}
