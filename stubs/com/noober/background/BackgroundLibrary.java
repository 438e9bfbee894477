// Stand-in for BackgroundLibrary (com.noober.background): no layout uses its attributes, so the plain inflater is returned.
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

public class BackgroundLibrary {

    public static LayoutInflater inject(Context context) {
        return LayoutInflater.from(context);
    }
}
