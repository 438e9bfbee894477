// Stand-in for ImageSelector's StringUtils (com.donkingliang.imageselector), with getFileProvider for the app's FileProvider.
package com.donkingliang.imageselector.utils;

import android.content.Context;

public class StringUtils {

    public static boolean isNotEmptyString(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEmptyString(String s) {
        return !isNotEmptyString(s);
    }

    public static String getFileProvider(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
