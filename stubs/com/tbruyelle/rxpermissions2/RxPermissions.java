// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permission requests as an Observable<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Fragment fragment;
    private final FragmentActivity activity;

    /**
     * Unlike the library, which defers its grant check until subscription, this stub checks every
     * permission as soon as request is called.
     */
    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    private FragmentActivity activity() {
        return activity != null ? activity : fragment.getActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one value: true only when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        if (granted) return Observable.just(true);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Unlike the library, which adds its headless fragment through a Fragment owner's
                // child fragment manager, this stub always uses the activity's manager.
                FragmentManager manager = activity().getSupportFragmentManager();
                RxPermissionsFragment headless = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
                if (headless == null) {
                    headless = new RxPermissionsFragment();
                    manager.beginTransaction().add(headless, TAG).commitNow();
                }
                headless.request(permissions, emitter);
            }
        });
    }
}
