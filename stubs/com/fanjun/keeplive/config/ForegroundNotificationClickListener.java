// Stand-in for KeepLive's ForegroundNotificationClickListener: told when the foreground notification is tapped.
package com.fanjun.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
