// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that asks for permissions
// and hands the answer to the waiting emitter.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private ObservableEmitter<Boolean> emitter;

    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        // Only one emitter is kept, so an earlier request still waiting never emits, unlike the
        // library, which tracks each permission.
        this.emitter = emitter;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || emitter == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        ObservableEmitter<Boolean> e = emitter;
        emitter = null;
        e.onNext(granted);
        e.onComplete();
    }
}
