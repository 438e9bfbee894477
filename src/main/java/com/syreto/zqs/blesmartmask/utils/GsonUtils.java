/*
 * Parses JSON into a class with Gson and reports failure as null instead of throwing.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import timber.log.Timber;

public class GsonUtils {

    /**
     * Null for empty or unparsable JSON.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson per call, so nothing is shared between threads.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            Timber.e("GsonUtils  bad json: " + e);
            return null;
        }
    }
}
