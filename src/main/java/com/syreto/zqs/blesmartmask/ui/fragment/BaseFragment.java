/*
 * Gives fragments a permission check that reports granted below API 23, where runtime permissions
 * don't exist, and otherwise asks ContextCompat about the host activity.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class BaseFragment extends Fragment {

    /**
     * 是否有权限
     */
    public boolean havePermission(String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return (ContextCompat.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED);
    }

}
